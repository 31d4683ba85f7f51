// Stand-in for the game's save path under its Forge and NeoForge name; the game itself cannot be had here.
package net.minecraft.world.level.storage;

import net.minecraft.class_5218;

public final class LevelResource extends class_5218 {
	/** The world's root folder, under its Forge name. */
	public static final LevelResource f_78182_ = new LevelResource(".");
	/** The world's root folder, under its NeoForge name. */
	public static final LevelResource ROOT = f_78182_;

	private LevelResource(String relativePath) {
		super(relativePath);
	}
}
