// Stand-in for Forge's event that hands out the command tree being built, which no reachable registry serves.
package net.minecraftforge.event;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_2168;

public class RegisterCommandsEvent {
	private final CommandDispatcher<class_2168> dispatcher;

	public RegisterCommandsEvent(CommandDispatcher<class_2168> dispatcher) {
		this.dispatcher = dispatcher;
	}

	public CommandDispatcher<class_2168> getDispatcher() {
		return dispatcher;
	}
}
