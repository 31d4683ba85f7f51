// Stand-in for the game's save path inside a world folder; the game itself cannot be had here.
package net.minecraft;

public class class_5218 {
	/** The world's root folder. */
	public static final class_5218 field_24188 = new class_5218(".");

	private final String relativePath;

	protected class_5218(String relativePath) {
		this.relativePath = relativePath;
	}

	public String relativePath() {
		return relativePath;
	}
}
