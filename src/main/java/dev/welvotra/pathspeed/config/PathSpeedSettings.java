package dev.welvotra.pathspeed.config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Immutable server config values used by movement and commands.
 *
 * @param boostBlockMultipliers block id to multiplier map, with {@code 1.0} meaning no boost
 */
public record PathSpeedSettings(
        Map<String, Double> boostBlockMultipliers,
        boolean boostWhileAirborne,
        int airborneBoostReach,
        boolean airborneBoostRequiresSprint
) {

    public PathSpeedSettings {
        // Copies the map, keeping its order, so later changes to the caller's map cannot reach the
        // settings. A null map throws here.
        boostBlockMultipliers = Collections.unmodifiableMap(new LinkedHashMap<>(boostBlockMultipliers));
    }

    /**
     * Returns the additive movement boost amount (the multiplier above {@code 1.0}) for a block id,
     * or {@code null} when the block is not configured. {@code 0.0} means no boost.
     */
    public Double getBoostAmountOrNull(String blockId) {
        if (blockId == null) {
            return null;
        }
        Double multiplier = boostBlockMultipliers.get(blockId);
        // Multipliers below 1.0 give no boost rather than a slowdown. For example, 1.4 gives 0.4
        // and 0.8 gives 0.0.
        return multiplier == null ? null : Math.max(0.0, multiplier - 1.0);
    }

    /** Returns true if the block id is listed as a boost block, even at {@code 1.0}. */
    public boolean hasBoostBlockId(String blockId) {
        // Separates a block listed at 1.0 from an unlisted one. For those two,
        // getBoostAmountOrNull returns 0.0 and null.
        return blockId != null && boostBlockMultipliers.containsKey(blockId);
    }
}
