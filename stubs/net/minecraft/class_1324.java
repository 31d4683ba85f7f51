// Stand-in for the game's attribute instance, which holds modifiers by id; the game itself cannot be had here.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1324 {
	private final Map<class_2960, class_1322> modifiers = new HashMap<>();

	/** The modifier with that id, or null. */
	public class_1322 method_6199(class_2960 id) {
		return modifiers.get(id);
	}

	/** Adds a modifier; one whose id is already held is refused. */
	public void method_26835(class_1322 modifier) {
		if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
			throw new IllegalArgumentException("Modifier is already applied on this attribute: " + modifier.id());
		}
	}

	public void method_6200(class_2960 id) {
		modifiers.remove(id);
	}
}
