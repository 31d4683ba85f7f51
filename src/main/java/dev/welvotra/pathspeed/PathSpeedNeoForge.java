/*
 * NeoForge entry point: the loader builds this class at startup, and it points the config at the
 * loader's config folder, hooks the game-event handler onto the global NeoForge bus, and logs that
 * startup finished.
 */
package dev.welvotra.pathspeed;

import dev.welvotra.pathspeed.config.PathSpeedConfig;
import dev.welvotra.pathspeed.event.NeoForgePathSpeedHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(PathSpeedCommon.MOD_ID)
public class PathSpeedNeoForge {

    private static final Logger LOGGER = LoggerFactory.getLogger(PathSpeedCommon.MOD_NAME);

    public PathSpeedNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        // Set in the constructor, so the folder is already in place when a later server start
        // triggers the config reload.
        PathSpeedConfig.setConfigDirectory(FMLPaths.CONFIGDIR.get());
        // Goes on the global game bus, which carries player ticks, server start and command
        // registration.
        NeoForge.EVENT_BUS.register(new NeoForgePathSpeedHandler());
        LOGGER.info("{} initialized on NeoForge", PathSpeedCommon.MOD_NAME);
    }
}
