/*
 * Connects Fabric server calls to the shared speed update and config reload, using the Fabric
 * platform.
 */
package dev.welvotra.pathspeed;

import dev.welvotra.pathspeed.platform.PathSpeedPlatforms;

import java.nio.file.Path;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class PathSpeedFabricHandler {
	private PathSpeedFabricHandler() {
	}

	public static void updateAllPlayerSpeeds(MinecraftServer server) {
		for (class_3222 player : server.method_3760().method_14571()) {
			// Errors are caught inside for each player, so one failure does not stop the loop.
			PathSpeedSpeedController.updatePlayerSpeed(player, PathSpeedPlatforms.PLATFORM);
		}
	}

	public static void reloadConfigForWorld(Path worldDirectory) {
		// The returned report is ignored because the reload has already logged its problems.
		PathSpeedConfigReload.reloadForServer(worldDirectory, PathSpeedPlatforms.PLATFORM);
	}
}
