package dev.welvotra.pathspeed;

import dev.welvotra.pathspeed.config.PathSpeedSettings;
import dev.welvotra.pathspeed.platform.PathSpeedPlatform;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

/**
 * Resolves whether a player should be boosted right now and by how much, using
 * {@link PathSpeedPlatform} for loader-specific lookups and {@link PathSpeedBoostScan} for the scan rules.
 */
public final class PathSpeedBoostRules {
	private PathSpeedBoostRules() {
	}

	/**
	 * The boost amount to apply for {@code player}, or {@code null} when no mod speed should
	 * be applied this tick.
	 */
	public static Double getBoostAmountOrNull(
			class_3222 player,
			PathSpeedPlatform platform,
			PathSpeedSettings settings
	) {
		// An ineligible player gets null. The controller turns that into removing any boost still
		// applied.
		if (!PathSpeedBoostScan.isPlayerEligibleForBoost(
				player.method_7325(),
				player.method_5765(),
				player.method_6128()
		)) {
			return null;
		}

		class_1937 level = platform.getPlayerLevel(player);
		// Without a level, no block can be looked up, so the player is treated as unboosted.
		if (level == null) {
			return null;
		}

		class_2338 feetPos = player.method_24515();
		return PathSpeedBoostScan.getBoostAmountOrNull(
				settings,
				platform.isPlayerOnGround(player),
				player.method_5624(),
				depth -> platform.getBlockIdOrNull(level.method_8320(feetPos.method_10087(depth)))
		);
	}
}
