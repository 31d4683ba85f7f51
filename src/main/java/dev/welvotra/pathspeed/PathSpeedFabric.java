/*
 * This is the Fabric entry point. On initialization it gives PathSpeedConfig the loader's config
 * directory, then logs a startup line. World directories are passed in separately on each reload.
 */
package dev.welvotra.pathspeed;

import dev.welvotra.pathspeed.config.PathSpeedConfig;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PathSpeedFabric implements ModInitializer {
	private static final Logger LOGGER = LoggerFactory.getLogger(PathSpeedCommon.MOD_NAME);

	@Override
	public void onInitialize() {
		PathSpeedConfig.setConfigDirectory(FabricLoader.getInstance().getConfigDir());
		LOGGER.info("{} initialized on Fabric", PathSpeedCommon.MOD_NAME);
	}
}
