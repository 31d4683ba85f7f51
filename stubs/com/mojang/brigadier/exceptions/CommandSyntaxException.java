// Stand-in for Brigadier's error for input that reaches no command, which no reachable registry serves.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
	public CommandSyntaxException(String message) {
		super(message);
	}
}
