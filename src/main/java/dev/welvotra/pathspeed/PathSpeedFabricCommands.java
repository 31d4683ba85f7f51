/*
 * Fabric command hook that registers /pathspeed reload. It gives the shared command the Fabric
 * platforms, which decide operator access and carry out the reload.
 */
package dev.welvotra.pathspeed;

import com.mojang.brigadier.CommandDispatcher;

import dev.welvotra.pathspeed.platform.PathSpeedPlatforms;

import net.minecraft.class_2168;

public final class PathSpeedFabricCommands {
	private PathSpeedFabricCommands() {
	}

	public static void register(CommandDispatcher<class_2168> dispatcher) {
		PathSpeedReloadCommand.register(
				dispatcher,
				PathSpeedPlatforms.COMMAND_PLATFORM,
				PathSpeedPlatforms.PLATFORM
		);
	}
}
