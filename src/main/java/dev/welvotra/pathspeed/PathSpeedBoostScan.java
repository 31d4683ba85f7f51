package dev.welvotra.pathspeed;

import dev.welvotra.pathspeed.config.PathSpeedSettings;

import java.util.function.IntFunction;

/**
 * The block scan rules shared by both loaders. Depends on no loader API.
 */
public final class PathSpeedBoostScan {
	/** How many blocks below the feet a grounded player's scan reaches. */
	private static final int GROUND_SCAN_DEPTH = 1;

	private PathSpeedBoostScan() {
	}

	/** Whether a player may have a boost applied: never while they spectate, ride, or glide. */
	public static boolean isPlayerEligibleForBoost(
			boolean isPlayerSpectating,
			boolean isPlayerRiding,
			boolean isPlayerGliding
	) {
		return !isPlayerSpectating && !isPlayerRiding && !isPlayerGliding;
	}

	/**
	 * The boost amount for a player, or {@code null} when no mod speed should be applied.
	 * {@code getBlockIdBelowFeetOrNull} yields the block id that many blocks below the feet position,
	 * where {@code 0} is the feet position itself.
	 */
	public static Double getBoostAmountOrNull(
			PathSpeedSettings settings,
			boolean isPlayerOnGround,
			boolean isPlayerSprinting,
			IntFunction<String> getBlockIdBelowFeetOrNull
	) {
		if (isPlayerOnGround) {
			// A grounded player checks only depths 0 and 1. The airborne settings do not apply to
			// them.
			return getNearestBoostAmountOrNull(settings, getBlockIdBelowFeetOrNull, GROUND_SCAN_DEPTH);
		}

		return getAirborneBoostAmountOrNull(settings, isPlayerSprinting, getBlockIdBelowFeetOrNull);
	}

	/**
	 * The airborne rules: gated by their own setting, optionally only while sprinting, and scanning
	 * down to the configured reach.
	 */
	private static Double getAirborneBoostAmountOrNull(
			PathSpeedSettings settings,
			boolean isPlayerSprinting,
			IntFunction<String> getBlockIdBelowFeetOrNull
	) {
		if (!settings.boostWhileAirborne()) {
			return null;
		}
		// The sprint requirement applies only while airborne.
		if (settings.airborneBoostRequiresSprint() && !isPlayerSprinting) {
			return null;
		}

		return getNearestBoostAmountOrNull(settings, getBlockIdBelowFeetOrNull, settings.airborneBoostReach());
	}

	/** Scans from the feet downward and returns the first configured boost found within {@code maxDepth}. */
	private static Double getNearestBoostAmountOrNull(
			PathSpeedSettings settings,
			IntFunction<String> getBlockIdBelowFeetOrNull,
			int maxDepth
	) {
		// The bound is inclusive, so a maxDepth of 3 checks four blocks, depths 0 to 3. A negative
		// reach checks none and yields null.
		for (int depth = 0; depth <= maxDepth; depth++) {
			// The nearest configured block wins, even when a deeper one has a larger amount. A
			// null id is passed to the settings as it is.
			Double amount = settings.getBoostAmountOrNull(getBlockIdBelowFeetOrNull.apply(depth));
			if (amount != null) {
				return amount;
			}
		}
		return null;
	}
}
