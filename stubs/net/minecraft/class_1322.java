// Stand-in for the game's attribute modifier; the game itself cannot be had here. No attribute value is computed here, so the operation is not kept.
package net.minecraft;

public final class class_1322 {
	private final class_2960 id;
	private final double amount;

	public class_1322(class_2960 id, double amount, class_1323 operation) {
		this.id = id;
		this.amount = amount;
	}

	public class_2960 id() {
		return id;
	}

	/** The amount. */
	public double comp_2449() {
		return amount;
	}

	/** How a modifier's amount is applied. */
	public enum class_1323 {
		/** Adds the amount times the base value. */
		field_6331
	}
}
