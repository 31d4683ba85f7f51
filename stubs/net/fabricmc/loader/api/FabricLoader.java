// Stand-in for Fabric Loader, which no reachable registry serves. The game folder is the working directory.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	private FabricLoader() {
	}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	/** config/ in the game folder. */
	public Path getConfigDir() {
		return Path.of("config").toAbsolutePath();
	}
}
