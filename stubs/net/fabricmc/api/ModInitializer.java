// Stand-in for Fabric Loader's mod entry point, which no reachable registry serves.
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
