// Stand-in for the game's block position; the game itself cannot be had here.
package net.minecraft;

public record class_2338(int x, int y, int z) {
	/** The position that many blocks below this one. */
	public class_2338 method_10087(int blocks) {
		return new class_2338(x, y - blocks, z);
	}
}
