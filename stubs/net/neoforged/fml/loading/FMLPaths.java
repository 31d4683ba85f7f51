// Stand-in for NeoForge's loader paths, which no reachable registry serves. The game folder is the working directory.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
	CONFIGDIR;

	/** config/ in the game folder. */
	public Path get() {
		return Path.of("config").toAbsolutePath();
	}
}
