// Stand-in for Forge's loader paths, which no reachable registry serves. The game folder is the working directory.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
	CONFIGDIR;

	/** config/ in the game folder. */
	public Path get() {
		return Path.of("config").toAbsolutePath();
	}
}
