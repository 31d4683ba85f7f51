// Stand-in for the game's command tree; the game itself cannot be had here.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.function.Predicate;

public final class class_2170 {
	/** The operator permission level. */
	public static final int field_31839 = 2;

	private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

	/** The dispatcher of this command tree. */
	public CommandDispatcher<class_2168> method_9235() {
		return dispatcher;
	}

	/** A literal command node builder. */
	public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
		return LiteralArgumentBuilder.literal(literal);
	}

	/** Passes a source at that permission level or above. */
	public static Predicate<class_2168> method_71774(int level) {
		return source -> source.hasPermissionLevel(level);
	}
}
