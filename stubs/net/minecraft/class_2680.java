// Stand-in for the game's block state; the game itself cannot be had here.
package net.minecraft;

public final class class_2680 {
	private final class_2248 block;

	public class_2680(class_2248 block) {
		this.block = block;
	}

	public class_2248 method_26204() {
		return block;
	}
}
