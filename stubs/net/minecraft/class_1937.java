// Stand-in for the game's level (a world's blocks); the game itself cannot be had here.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {
	private final Map<class_2338, class_2680> states = new HashMap<>();

	/** The host's part: places a block at a position. */
	public void setBlock(class_2338 position, class_2248 block) {
		states.put(position, new class_2680(block));
	}

	/** The block state at a position; air where nothing was placed. */
	public class_2680 method_8320(class_2338 position) {
		return states.getOrDefault(position, new class_2680(class_2248.AIR));
	}
}
