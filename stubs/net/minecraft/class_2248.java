// Stand-in for the game's block; the game itself cannot be had here. A block is known by its registry id.
package net.minecraft;

public final class class_2248 {
	public static final class_2248 AIR = new class_2248();
}
