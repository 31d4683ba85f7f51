// Stand-in for Forge's tick events, which no reachable registry serves.
package net.minecraftforge.event;

import net.minecraft.class_3222;
import net.minecraftforge.fml.LogicalSide;

public class TickEvent {
	public enum Phase {
		START,
		END
	}

	public final Phase phase;
	public final LogicalSide side;

	protected TickEvent(Phase phase, LogicalSide side) {
		this.phase = phase;
		this.side = side;
	}

	/** A player's tick, posted at START and at END on each logical side. */
	public static class PlayerTickEvent extends TickEvent {
		public final class_3222 player;

		public PlayerTickEvent(Phase phase, LogicalSide side, class_3222 player) {
			super(phase, side);
			this.player = player;
		}
	}
}
