// Stand-in for the game's server: a world folder and its players; the game itself cannot be had here.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

public class MinecraftServer {
	private final Path worldDirectory;
	private final class_3324 playerList;

	public MinecraftServer(Path worldDirectory, List<class_3222> players) {
		this.worldDirectory = worldDirectory;
		this.playerList = new class_3324(players);
	}

	/** The player list. */
	public class_3324 method_3760() {
		return playerList;
	}

	/** A path inside the world folder. */
	public Path method_27050(class_5218 resource) {
		return worldDirectory.resolve(resource.relativePath()).normalize();
	}

	/** The same, under its Forge name. */
	public Path m_129843_(class_5218 resource) {
		return method_27050(resource);
	}

	/** The same, under its NeoForge name. */
	public Path getWorldPath(class_5218 resource) {
		return method_27050(resource);
	}
}
