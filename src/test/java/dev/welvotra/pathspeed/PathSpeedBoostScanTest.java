/*
 * Checks the boost scan without a world: a column maps a depth below the feet to a block id, and
 * settings are built directly. The expected amounts are the block's multiplier minus one, so
 * gravel at 3.0 gives 2.0 and dirt path at 1.5 gives 0.5.
 */
package dev.welvotra.pathspeed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.welvotra.pathspeed.config.PathSpeedSettings;

import java.util.Map;
import java.util.function.IntFunction;

import org.junit.jupiter.api.Test;

class PathSpeedBoostScanTest {
	/**
	 * The two multipliers differ so that an amount shows which block was found: 2.0 means gravel
	 * and 0.5 means dirt path.
	 */
	private static final Map<String, Double> PATHS = Map.of("minecraft:dirt_path", 1.5, "minecraft:gravel", 3.0);

	/** A column of air with gravel at one depth below the feet. */
	private static IntFunction<String> column(int gravelDepth) {
		return depth -> depth == gravelDepth ? "minecraft:gravel" : "minecraft:air";
	}

	private static Double scan(PathSpeedSettings settings, boolean isOnGround, boolean isSprinting, IntFunction<String> column) {
		return PathSpeedBoostScan.getBoostAmountOrNull(settings, isOnGround, isSprinting, column);
	}

	@Test
	void aGroundedScanReachesDepthOneOnlyAndTheNearestBlockWins() {
		// As the later tests use them, the arguments after the map are: airborne boost on,
		// airborne reach 4, no sprint needed while airborne.
		PathSpeedSettings settings = new PathSpeedSettings(PATHS, true, 4, false);
		assertEquals(2.0, scan(settings, true, false, column(1)));
		assertNull(scan(settings, true, false, column(2)));
		// Dirt path at depth 0 with gravel below it gives 0.5, not 2.0, so the shallowest match
		// decides.
		assertEquals(0.5, scan(settings, true, false, depth -> depth == 0 ? "minecraft:dirt_path" : "minecraft:gravel"));
	}

	@Test
	void theAirborneSwitchSprintRequirementAndReachDecide() {
		assertNull(scan(new PathSpeedSettings(PATHS, false, 4, false), false, true, column(1)));
		PathSpeedSettings sprintOnly = new PathSpeedSettings(PATHS, true, 4, true);
		assertNull(scan(sprintOnly, false, false, column(1)));
		// Reach 4 covers depths 0 to 4: gravel at depth 4 counts, and at depth 5 it does not.
		// These settings are built directly, so the parser's clamping does not apply to them.
		assertEquals(2.0, scan(sprintOnly, false, true, column(4)));
		assertNull(scan(sprintOnly, false, true, column(5)));
		// A negative reach checks no block, not even the feet position.
		assertNull(scan(new PathSpeedSettings(PATHS, true, -1, false), false, true, column(0)));
	}

	@Test
	void spectatingRidingOrGlidingPlayersAreNotEligible() {
		assertTrue(PathSpeedBoostScan.isPlayerEligibleForBoost(false, false, false));
		assertFalse(PathSpeedBoostScan.isPlayerEligibleForBoost(true, false, false));
		assertFalse(PathSpeedBoostScan.isPlayerEligibleForBoost(false, true, false));
		assertFalse(PathSpeedBoostScan.isPlayerEligibleForBoost(false, false, true));
	}

	@Test
	void amountsWithinEpsilonAreKeptAndOthersReplacedAppliedOrRemoved() {
		// A difference of 1e-8 is kept and one of 1e-4 is replaced, so the tolerance lies between
		// the two. A wanted amount of 0.0 means removal.
		assertEquals(PathSpeedBoostAction.KEEP, PathSpeedBoostAction.getRequiredAction(0.2, 0.20000001));
		assertEquals(PathSpeedBoostAction.REPLACE, PathSpeedBoostAction.getRequiredAction(0.2, 0.2001));
		assertEquals(PathSpeedBoostAction.APPLY, PathSpeedBoostAction.getRequiredAction(null, 0.5));
		assertEquals(PathSpeedBoostAction.REMOVE, PathSpeedBoostAction.getRequiredAction(0.5, 0.0));
		assertEquals(PathSpeedBoostAction.KEEP, PathSpeedBoostAction.getRequiredAction(null, null));
	}
}
