// Stand-in for the game's attribute list; the game itself cannot be had here.
package net.minecraft;

public final class class_5134 {
	/** The movement speed attribute. */
	public static final class_5134 field_23719 = new class_5134();

	private class_5134() {
	}
}
