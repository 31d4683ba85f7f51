// Stand-in for the game's server-side player under its Forge and NeoForge name; the game itself cannot be had here.
package net.minecraft.server.level;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

public class ServerPlayer extends class_3222 {
	public ServerPlayer(String name, class_1937 level, class_2338 position) {
		super(name, level, position);
	}
}
