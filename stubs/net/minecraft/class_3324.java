// Stand-in for the game's list of the players on a server; the game itself cannot be had here.
package net.minecraft;

import java.util.List;

public final class class_3324 {
	private final List<class_3222> players;

	public class_3324(List<class_3222> players) {
		this.players = List.copyOf(players);
	}

	/** The players. */
	public List<class_3222> method_14571() {
		return players;
	}
}
