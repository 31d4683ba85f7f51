// Stand-in for NeoForge's player tick events, which no reachable registry serves.
package net.neoforged.neoforge.event.tick;

import net.minecraft.class_3222;
import net.neoforged.bus.api.Event;

public abstract class PlayerTickEvent extends Event {
	private final class_3222 player;

	protected PlayerTickEvent(class_3222 player) {
		this.player = player;
	}

	public class_3222 getEntity() {
		return player;
	}

	/** Posted after each player's tick. */
	public static class Post extends PlayerTickEvent {
		public Post(class_3222 player) {
			super(player);
		}
	}
}
