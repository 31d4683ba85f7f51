package dev.welvotra.pathspeed;

import dev.welvotra.pathspeed.config.PathSpeedConfig;
import dev.welvotra.pathspeed.event.ForgePathSpeedHandler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Forge entry point. Minimal orchestration only: set the config directory,
 * register the tick/lifecycle handler on the {@code MinecraftForge.EVENT_BUS}, and log init.
 */
@Mod(PathSpeedCommon.MOD_ID)
public class PathSpeedForge {

    private static final Logger LOGGER = LoggerFactory.getLogger(PathSpeedCommon.MOD_NAME);

    public PathSpeedForge() {
        // Set before the handler is registered, so config loads triggered by its events resolve
        // against Forge's config directory.
        PathSpeedConfig.setConfigDirectory(FMLPaths.CONFIGDIR.get());
        MinecraftForge.EVENT_BUS.register(new ForgePathSpeedHandler());

        LOGGER.info("{} initialized on Forge", PathSpeedCommon.MOD_NAME);
    }
}
