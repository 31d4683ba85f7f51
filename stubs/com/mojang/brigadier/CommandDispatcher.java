// Stand-in for Brigadier's dispatcher, which no reachable registry serves: keeps literal command trees and runs typed input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CommandDispatcher<S> {
	private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

	/** Registers a tree; one under the same root literal replaces it. */
	public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
		roots.put(command.getLiteral(), command);
		return command;
	}

	/**
	 * Runs input such as "pathspeed reload" for a source and returns the command's result. A node whose
	 * requirement the source fails is as unknown to it as a missing one.
	 */
	public int execute(String input, S source) throws CommandSyntaxException {
		LiteralArgumentBuilder<S> node = null;
		for (String word : input.trim().split("\\s+")) {
			node = node == null ? roots.get(word) : node.getChild(word);
			if (node == null || !node.getRequirement().test(source)) {
				throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
			}
		}
		if (node.getCommand() == null) {
			throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
		}
		return node.getCommand().run(new CommandContext<>(source));
	}
}
