// Stand-in for the game's command source: who runs a command, at what permission level, on which server; the game itself cannot be had here.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public final class class_2168 {
	private final MinecraftServer server;
	private final int permissionLevel;
	private final Consumer<String> feedbackOutput;
	private final Consumer<String> failureOutput;

	/** The host's part: a source with its server, its permission level and where its messages go. */
	public class_2168(MinecraftServer server, int permissionLevel, Consumer<String> feedbackOutput, Consumer<String> failureOutput) {
		this.server = server;
		this.permissionLevel = permissionLevel;
		this.feedbackOutput = feedbackOutput;
		this.failureOutput = failureOutput;
	}

	public boolean hasPermissionLevel(int level) {
		return permissionLevel >= level;
	}

	/** The source's server. */
	public MinecraftServer method_9211() {
		return server;
	}

	/** Sends feedback; the flag (tell the operators too) has no one else to reach here. */
	public void method_9226(Supplier<class_2561> message, boolean broadcastToOperators) {
		feedbackOutput.accept(message.get().toString());
	}

	/** Sends a failure message. */
	public void method_9213(class_2561 message) {
		failureOutput.accept(message.toString());
	}
}
