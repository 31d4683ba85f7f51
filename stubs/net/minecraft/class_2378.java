// Stand-in for the game's registry of ids and the things they name; the game itself cannot be had here.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class class_2378<T> {
	private final Map<class_2960, T> entriesById = new LinkedHashMap<>();
	private final Map<T, class_2960> idsByEntry = new HashMap<>();

	/** The host's part: registers an entry under its id and hands the entry back. */
	public T register(class_2960 id, T entry) {
		entriesById.put(id, entry);
		idsByEntry.put(entry, id);
		return entry;
	}

	/** The id of an entry, or null for one that was never registered. */
	public class_2960 method_10221(T entry) {
		return idsByEntry.get(entry);
	}

	public boolean method_10250(class_2960 id) {
		return entriesById.containsKey(id);
	}

	public Set<class_2960> method_10235() {
		return Set.copyOf(entriesById.keySet());
	}
}
