// Stand-in for the game's resource id ("namespace:path"); the game itself cannot be had here.
package net.minecraft;

import java.util.Objects;

public final class class_2960 {
	private final String namespace;
	private final String path;

	private class_2960(String namespace, String path) {
		this.namespace = namespace;
		this.path = path;
	}

	/** The id namespace:path; throws for parts outside the id character set. */
	public static class_2960 method_60655(String namespace, String path) {
		class_2960 id = method_12829(namespace + ":" + path);
		if (id == null) {
			throw new IllegalArgumentException("Not a valid id: " + namespace + ":" + path);
		}
		return id;
	}

	/** Parses "namespace:path" ("path" alone is in minecraft), or null for a string that is no valid id. */
	public static class_2960 method_12829(String text) {
		int separator = text.indexOf(':');
		String namespace = separator < 0 ? "minecraft" : text.substring(0, separator);
		String path = text.substring(separator + 1);
		return isValidPart(namespace, false) && isValidPart(path, true) ? new class_2960(namespace, path) : null;
	}

	private static boolean isValidPart(String part, boolean isPath) {
		return !part.isEmpty() && part.chars().allMatch(character -> character >= 'a' && character <= 'z'
				|| character >= '0' && character <= '9' || "_-.".indexOf(character) >= 0 || isPath && character == '/');
	}

	public String method_12836() {
		return namespace;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof class_2960 id && namespace.equals(id.namespace) && path.equals(id.path);
	}

	@Override
	public int hashCode() {
		return Objects.hash(namespace, path);
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
