/*
 * Calls each parser function directly and records every report as key|raw value|value used
 * instead, so each test checks both the result and the report. The cases cover clamping,
 * non-finite numbers, list splitting, id checks, booleans and integer overflow.
 */
package dev.welvotra.pathspeed.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PathSpeedSettingsParserTest {
	private final List<String> problems = new ArrayList<>();
	private final PathSpeedSettingsParser.ParseProblemReporter reporter =
			(key, rawValue, usedInstead) -> problems.add(key + "|" + rawValue + "|" + usedInstead);

	private Map<String, Double> blocks(String rawValue) {
		// 1.5 is the multiplier given to ids listed without a value of their own.
		return PathSpeedSettingsParser.getBoostBlockMultipliers(rawValue, 1.5, reporter);
	}

	@Test
	void multipliersOutOfRangeAreClampedAndReported() {
		assertEquals(5.0, PathSpeedSettingsParser.getSpeedMultiplier("7", reporter));
		// Speed multipliers are clamped to the range 1.0 to 5.0. The report keeps the raw text
		// with its spaces, while parsing trims them.
		assertEquals(1.0, PathSpeedSettingsParser.getSpeedMultiplier(" 0.5 ", reporter));
		assertEquals(Map.of("minecraft:gravel", 5.0), blocks("gravel=9"));
		assertEquals(List.of("speedMultiplier|7|5.0", "speedMultiplier| 0.5 |1.0", "boostBlocks|minecraft:gravel=9|5.0"), problems);
	}

	@Test
	void nanAndInfinitiesFallBackToTheDefaultInsteadOfBeingClamped() {
		assertEquals(1.5, PathSpeedSettingsParser.getSpeedMultiplier("NaN", reporter));
		assertEquals(1.5, PathSpeedSettingsParser.getSpeedMultiplier("Infinity", reporter));
		// For a block, -Infinity falls back to the 1.5 default rather than to the clamp floor.
		assertEquals(Map.of("minecraft:gravel", 1.5), blocks("gravel=-Infinity"));
		assertEquals(3, problems.size());
	}

	@Test
	void aDecimalCommaLeavesABareNumberThatIsRejected() {
		// The comma splits the entry in two. dirt_path=1 is kept at the floor of 1.0, and the lone
		// 5 is rejected as a bare number.
		assertEquals(Map.of("minecraft:dirt_path", 1.0), blocks("dirt_path=1,5"));
		assertEquals(1, problems.size());
		assertTrue(problems.get(0).startsWith("boostBlocks|5|nothing (a bare number"), problems.get(0));
	}

	@Test
	void invalidIdsAreRejectedAndAllEntriesRejectedGiveTheDefaultList() {
		// Stone is accepted as minecraft:stone with no report. The three problems are bad id!,
		// mod: and =2.
		assertEquals(Map.of("minecraft:stone", 1.5), blocks("Stone, bad id!, mod:, =2"));
		assertEquals(3, problems.size());

		problems.clear();
		assertEquals(PathSpeedSettingsParser.getDefaultBoostBlockMultipliers(1.5), blocks("bad id!, 5"));
		// When every entry fails, the last report names the whole raw value and gives the default
		// list as the value used instead.
		assertEquals("boostBlocks|bad id!, 5|" + PathSpeedSettingsParser.DEFAULT_BOOST_BLOCKS, problems.get(problems.size() - 1));
	}

	@Test
	void booleansAcceptTrueAndFalseInAnyCaseAndReportAnythingElse() {
		assertTrue(PathSpeedSettingsParser.getBoolean("boostWhileAirborne", " TRUE ", false, reporter));
		assertFalse(PathSpeedSettingsParser.getBoolean("boostWhileAirborne", "False", true, reporter));
		assertTrue(PathSpeedSettingsParser.getBoolean("boostWhileAirborne", "yes", true, reporter));
		assertEquals(List.of("boostWhileAirborne|yes|true"), problems);
	}

	@Test
	void aReachBeyondIntRangeFallsBackToTheDefaultAndOneOutOfRangeIsClamped() {
		// A value too large for an int falls back to the default of 4. In-range integers are
		// clamped to 0 through 16.
		assertEquals(4, PathSpeedSettingsParser.getAirborneBoostReach("99999999999", reporter));
		assertEquals(16, PathSpeedSettingsParser.getAirborneBoostReach("17", reporter));
		assertEquals(0, PathSpeedSettingsParser.getAirborneBoostReach("-1", reporter));
		assertEquals(List.of("airborneBoostReach|99999999999|4", "airborneBoostReach|17|16", "airborneBoostReach|-1|0"), problems);
	}
}
