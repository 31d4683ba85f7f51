// Stand-in for the game's built-in registries; the game itself cannot be had here.
package net.minecraft;

public final class class_7923 {
	/** The block registry, holding air from the start. */
	public static final class_2378<class_2248> field_41175 = new class_2378<>();

	static {
		field_41175.register(class_2960.method_60655("minecraft", "air"), class_2248.AIR);
	}

	private class_7923() {
	}
}
