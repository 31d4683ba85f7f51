/*
 * Turns a map of raw string settings into a PathSpeedSettings value, replacing blank, malformed or
 * out-of-range entries with defaults or clamped values and passing each substitution to a
 * ParseProblemReporter. parseSettings reads the speed multiplier first because it becomes the
 * multiplier for every boost block entry written without "=value". The boost block list is split
 * on commas, and each entry is normalized to a lower-case namespaced id, checked against the
 * resource-location character set and stored in insertion order.
 */
package dev.welvotra.pathspeed.config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class PathSpeedSettingsParser
{
    /**
     * These are the keys parseSettings looks up and also the keys of DEFAULTS, so hasKnownKey
     * accepts these five and no others.
     */
    public static final String SPEED_KEY = "speedMultiplier";
    public static final String BOOST_BLOCKS_KEY = "boostBlocks";
    public static final String AIRBORNE_KEY = "boostWhileAirborne";
    public static final String AIRBORNE_REACH_KEY = "airborneBoostReach";
    public static final String AIRBORNE_SPRINT_KEY = "airborneBoostRequiresSprint";
    public static final double DEFAULT_SPEED_MULTIPLIER = 1.5;
    /**
     * One range serves both the base multiplier and every per-block override, since
     * getReportedClampedMultiplier also calls getClampedSpeedMultiplier.
     */
    public static final double MIN_SPEED_MULTIPLIER = 1.0;
    public static final double MAX_SPEED_MULTIPLIER = 5.0;
    public static final String VANILLA_BOOST_BLOCK = "minecraft:dirt_path";
    // Bare ids use the base speed multiplier; an "=value" suffix overrides it for that block.
    public static final String DEFAULT_BOOST_BLOCKS = String.join(", ",
            VANILLA_BOOST_BLOCK,
            "mcwpaths:dirt_path_block",
            "mcwpaths:gravel_path_block",
            "mcwpaths:podzol_path_block",
            "mcwpaths:sand_path_block",
            "mcwpaths:red_sand_path_block",
            "immersiveengineering:concrete=1.7",
            "immersiveengineering:concrete_tile=1.7",
            "immersivepetroleum:asphalt=2.0");
    public static final boolean DEFAULT_BOOST_WHILE_AIRBORNE = true;
    /**
     * Reach is clamped into 0..16 by getClampedAirborneBoostReach, so "20" becomes 16 and "-1"
     * becomes 0, each with a report.
     */
    public static final int DEFAULT_AIRBORNE_BOOST_REACH = 4;
    public static final int MIN_AIRBORNE_BOOST_REACH = 0;
    public static final int MAX_AIRBORNE_BOOST_REACH = 16;
    public static final boolean DEFAULT_AIRBORNE_BOOST_REQUIRES_SPRINT = false;

    /**
     * Prefixed to ids without a colon, so "dirt_path" becomes "minecraft:dirt_path".
     */
    private static final String DEFAULT_NAMESPACE = "minecraft";
    /**
     * DEFAULTS and DEFAULT_SETTINGS are built in textual order during class initialization;
     * DEFAULT_BOOST_BLOCKS comes from String.join and is not a compile-time constant, so it has to
     * stay declared above both.
     */
    private static final Map<String, String> DEFAULTS = createDefaults();
    // Built from the same default constants as DEFAULTS.
    public static final PathSpeedSettings DEFAULT_SETTINGS = new PathSpeedSettings(
            getDefaultBoostBlockMultipliers(DEFAULT_SPEED_MULTIPLIER),
            DEFAULT_BOOST_WHILE_AIRBORNE,
            DEFAULT_AIRBORNE_BOOST_REACH,
            DEFAULT_AIRBORNE_BOOST_REQUIRES_SPRINT);

    private PathSpeedSettingsParser()
    {
    }

    /**
     * The map is unmodifiable and keeps insertion order, so callers see the keys in declaration
     * order and cannot change them.
     */
    public static Map<String, String> getDefaults()
    {
        return DEFAULTS;
    }

    public static Set<String> getKnownKeys()
    {
        return DEFAULTS.keySet();
    }

    public static boolean hasKnownKey(String key)
    {
        return DEFAULTS.containsKey(key);
    }

    /**
     * A key missing from values yields null, which every getter treats as blank and answers with
     * its default without a report. For example, speedMultiplier "2" with boostBlocks "dirt_path,
     * foo:bar=3" gives {minecraft:dirt_path=2.0, foo:bar=3.0}.
     */
    public static PathSpeedSettings parseSettings(Map<String, String> values, ParseProblemReporter reporter)
    {
        double defaultMultiplier = getSpeedMultiplier(values.get(SPEED_KEY), reporter);
        return new PathSpeedSettings(
                getBoostBlockMultipliers(values.get(BOOST_BLOCKS_KEY), defaultMultiplier, reporter),
                getBoolean(AIRBORNE_KEY, values.get(AIRBORNE_KEY), DEFAULT_BOOST_WHILE_AIRBORNE, reporter),
                getAirborneBoostReach(values.get(AIRBORNE_REACH_KEY), reporter),
                getBoolean(AIRBORNE_SPRINT_KEY,
                        values.get(AIRBORNE_SPRINT_KEY), DEFAULT_AIRBORNE_BOOST_REQUIRES_SPRINT, reporter));
    }

    /**
     * Blank input returns 1.5 silently; unparseable or non-finite input reports and returns 1.5;
     * anything else is clamped into 1..5. For example " 2 " gives 2.0 and "7.5" gives 5.0 with a
     * report.
     */
    static double getSpeedMultiplier(String rawValue, ParseProblemReporter reporter)
    {
        if (isBlank(rawValue))
            return DEFAULT_SPEED_MULTIPLIER;

        double parsed;

        try
        {
            parsed = Double.parseDouble(rawValue.trim());
        }
        catch (NumberFormatException exception)
        {
            reporter.reportProblem(SPEED_KEY, rawValue, Double.toString(DEFAULT_SPEED_MULTIPLIER));
            return DEFAULT_SPEED_MULTIPLIER;
        }

        // Double.parseDouble accepts "NaN" and "Infinity", and NaN would pass through Math.max and
        // Math.min unchanged, so these have to be caught before clamping.
        if (!Double.isFinite(parsed))
        {
            reporter.reportProblem(SPEED_KEY, rawValue, Double.toString(DEFAULT_SPEED_MULTIPLIER));
            return DEFAULT_SPEED_MULTIPLIER;
        }

        double clamped = getClampedSpeedMultiplier(parsed);
        // Only a value that clamping changed is reported: "0.5" reports "1.0", while "1.5" stays
        // silent.
        if (clamped != parsed)
            reporter.reportProblem(SPEED_KEY, rawValue, Double.toString(clamped));

        return clamped;
    }

    static double getClampedSpeedMultiplier(double value)
    {
        return Math.min(Math.max(value, MIN_SPEED_MULTIPLIER), MAX_SPEED_MULTIPLIER);
    }

    /**
     * Only integers parse here, so "2.5" reports and falls back to 4.
     */
    static int getAirborneBoostReach(String rawValue, ParseProblemReporter reporter)
    {
        if (isBlank(rawValue))
            return DEFAULT_AIRBORNE_BOOST_REACH;

        int parsed;

        try
        {
            parsed = Integer.parseInt(rawValue.trim());
        }
        catch (NumberFormatException exception)
        {
            reporter.reportProblem(AIRBORNE_REACH_KEY, rawValue, Integer.toString(DEFAULT_AIRBORNE_BOOST_REACH));
            return DEFAULT_AIRBORNE_BOOST_REACH;
        }

        return getReportedClampedAirborneBoostReach(rawValue, parsed, reporter);
    }

    private static int getReportedClampedAirborneBoostReach(String rawValue, int reach, ParseProblemReporter reporter)
    {
        int clamped = getClampedAirborneBoostReach(reach);
        if (clamped != reach)
            reporter.reportProblem(AIRBORNE_REACH_KEY, rawValue, Integer.toString(clamped));

        return clamped;
    }

    static int getClampedAirborneBoostReach(int value)
    {
        return Math.min(Math.max(value, MIN_AIRBORNE_BOOST_REACH), MAX_AIRBORNE_BOOST_REACH);
    }

    /**
     * Matches "true" or "false" after trimming, ignoring case; anything else, such as "yes",
     * reports and returns the default.
     */
    static boolean getBoolean(String key, String rawValue, boolean defaultValue, ParseProblemReporter reporter)
    {
        if (isBlank(rawValue))
            return defaultValue;

        String normalized = rawValue.trim().toLowerCase(Locale.ROOT);
        if (normalized.equals("true"))
            return true;
        if (normalized.equals("false"))
            return false;

        reporter.reportProblem(key, rawValue, Boolean.toString(defaultValue));
        return defaultValue;
    }

    /**
     * A block listed twice keeps its first position but takes the later multiplier, because
     * LinkedHashMap.put replaces the value without reordering. If no entry survives, as with ",,
     * ,", the whole list is reported and the defaults are used.
     */
    static Map<String, Double> getBoostBlockMultipliers(String rawValue, double defaultMultiplier, ParseProblemReporter reporter)
    {
        if (isBlank(rawValue))
            return getDefaultBoostBlockMultipliers(defaultMultiplier);

        Map<String, Double> parsed = new LinkedHashMap<>();

        for (String entry : rawValue.split(","))
            addBoostBlockEntry(parsed, entry, defaultMultiplier, reporter);

        if (parsed.isEmpty())
        {
            reporter.reportProblem(BOOST_BLOCKS_KEY, rawValue, DEFAULT_BOOST_BLOCKS);
            return getDefaultBoostBlockMultipliers(defaultMultiplier);
        }

        return Collections.unmodifiableMap(parsed);
    }

    // Parses DEFAULT_BOOST_BLOCKS without reporting anything: that string is known-valid input.
    static Map<String, Double> getDefaultBoostBlockMultipliers(double defaultMultiplier)
    {
        Map<String, Double> parsed = new LinkedHashMap<>();

        for (String entry : DEFAULT_BOOST_BLOCKS.split(","))
            addBoostBlockEntry(parsed, entry, defaultMultiplier, (key, rawValue, usedInstead) -> {});

        return Collections.unmodifiableMap(parsed);
    }

    /**
     * The namespace part of a normalized block id, or "" for an id without one.
     */
    public static String getBlockIdNamespace(String normalizedId)
    {
        // A colon at index 0 also yields "", so ":stone" has no namespace.
        int separator = normalizedId.indexOf(':');
        return separator <= 0 ? "" : normalizedId.substring(0, separator);
    }

    /**
     * The entry is split at its first '=', so "a=b=c" reads as id "a" with multiplier "b=c", which
     * then fails to parse and is reported. Example: " Dirt_Path=1.7" stores minecraft:dirt_path as
     * 1.7.
     */
    private static void addBoostBlockEntry(Map<String, Double> target, String entry, double defaultMultiplier, ParseProblemReporter reporter)
    {
        int separator = entry.indexOf('=');
        String rawBlockId = separator < 0 ? entry : entry.substring(0, separator);
        String blockId = getNormalizedBlockId(rawBlockId);

        // An entry with a multiplier but no block id is reported; a blank entry is skipped silently.
        if (blockId.isEmpty())
        {
            if (separator >= 0)
                reporter.reportProblem(BOOST_BLOCKS_KEY, entry.trim(), "nothing (the entry has no block id)");

            return;
        }

        if (!isAcceptedBlockId(entry, separator, rawBlockId, blockId, reporter))
            return;

        // Null, not "", marks an entry without '=', which getBlockMultiplier treats differently
        // from an empty override.
        String rawMultiplier = separator < 0 ? null : entry.substring(separator + 1);
        target.put(blockId, getBlockMultiplier(blockId, rawMultiplier, defaultMultiplier, reporter));
    }

    private static boolean isAcceptedBlockId(String entry, int separator, String rawBlockId, String blockId,
            ParseProblemReporter reporter)
    {
        // A comma used as a decimal point splits "dirt_path=1,5" into "dirt_path=1" and "5"; the
        // "5" would become "minecraft:5", which passes isValidBlockId because digits are allowed,
        // so bare numbers are rejected here first.
        if (separator < 0 && isNumber(rawBlockId))
        {
            reporter.reportProblem(BOOST_BLOCKS_KEY, entry.trim(),
                    "nothing (a bare number is not a block id - write a decimal point, e.g. 'dirt_path=1.5', not 'dirt_path=1,5')");
            return false;
        }

        if (!isValidBlockId(blockId))
        {
            reporter.reportProblem(BOOST_BLOCKS_KEY, entry.trim(),
                    "nothing (not a valid block id - expected namespace:path using only a-z, 0-9, '_', '-', '.' and '/')");
            return false;
        }

        return true;
    }

    /**
     * A valid id is namespace:path using the resource-location character set; only the path
     * may contain '/'.
     */
    public static boolean isValidBlockId(String normalizedId)
    {
        int separator = normalizedId.indexOf(':');
        // Rejects an id with no colon, a leading colon or a trailing colon; ':' is not an allowed
        // character, so a second colon fails in isResourceLocationPart.
        if (separator <= 0 || separator == normalizedId.length() - 1)
            return false;

        return isResourceLocationPart(normalizedId.substring(0, separator), false)
                && isResourceLocationPart(normalizedId.substring(separator + 1), true);
    }

    private static boolean isResourceLocationPart(String part, boolean isPath)
    {
        for (int index = 0; index < part.length(); index++)
        {
            char character = part.charAt(index);
            // && binds tighter than ||, so '/' is accepted only when isPath is true.
            boolean isAllowed = character >= 'a' && character <= 'z'
                    || character >= '0' && character <= '9'
                    || character == '_' || character == '-' || character == '.'
                    || isPath && character == '/';

            if (!isAllowed)
                return false;
        }

        return true;
    }

    private static boolean isNumber(String rawValue)
    {
        try
        {
            Double.parseDouble(rawValue.trim());
            return true;
        }
        catch (NumberFormatException exception)
        {
            return false;
        }
    }

    private static double getBlockMultiplier(String blockId, String rawMultiplier, double defaultMultiplier, ParseProblemReporter reporter)
    {
        // No '=' in the entry, so the base multiplier applies without a report.
        if (rawMultiplier == null)
            return defaultMultiplier;

        // A present but empty multiplier is reported and falls back to the default.
        if (isBlank(rawMultiplier))
        {
            reporter.reportProblem(BOOST_BLOCKS_KEY, blockId + "=", Double.toString(defaultMultiplier));
            return defaultMultiplier;
        }

        try
        {
            double multiplier = Double.parseDouble(rawMultiplier.trim());
            if (Double.isFinite(multiplier))
                return getReportedClampedMultiplier(blockId + "=" + rawMultiplier, multiplier, reporter);
        }
        catch (NumberFormatException exception)
        {
        }

        // Reached both from a NumberFormatException and from a parsed value that is not finite,
        // such as "NaN".
        reporter.reportProblem(BOOST_BLOCKS_KEY, blockId + "=" + rawMultiplier, Double.toString(defaultMultiplier));
        return defaultMultiplier;
    }

    /**
     * For example "asphalt=9" is clamped to 5.0 and reported with the raw entry text.
     */
    private static double getReportedClampedMultiplier(String rawEntry, double multiplier, ParseProblemReporter reporter)
    {
        double clamped = getClampedSpeedMultiplier(multiplier);
        if (clamped != multiplier)
            reporter.reportProblem(BOOST_BLOCKS_KEY, rawEntry, Double.toString(clamped));

        return clamped;
    }

    /**
     * Blank input gives "", which addBoostBlockEntry reads as an entry with no block id.
     * Locale.ROOT keeps lower-casing independent of the system locale, so "Dirt_Path" always
     * becomes "minecraft:dirt_path".
     */
    public static String getNormalizedBlockId(String rawValue)
    {
        if (isBlank(rawValue))
            return "";

        String trimmed = rawValue.trim().toLowerCase(Locale.ROOT);
        return trimmed.indexOf(':') >= 0 ? trimmed : DEFAULT_NAMESPACE + ":" + trimmed;
    }

    private static boolean isBlank(String value)
    {
        return value == null || value.isBlank();
    }

    /**
     * Holds each default in string form, such as "1.5", "true" and "4", matching what
     * parseSettings accepts.
     */
    private static Map<String, String> createDefaults()
    {
        Map<String, String> defaults = new LinkedHashMap<>();
        defaults.put(SPEED_KEY, Double.toString(DEFAULT_SPEED_MULTIPLIER));
        defaults.put(BOOST_BLOCKS_KEY, DEFAULT_BOOST_BLOCKS);
        defaults.put(AIRBORNE_KEY, Boolean.toString(DEFAULT_BOOST_WHILE_AIRBORNE));
        defaults.put(AIRBORNE_REACH_KEY, Integer.toString(DEFAULT_AIRBORNE_BOOST_REACH));
        defaults.put(AIRBORNE_SPRINT_KEY, Boolean.toString(DEFAULT_AIRBORNE_BOOST_REQUIRES_SPRINT));
        return Collections.unmodifiableMap(defaults);
    }

    /**
     * Receives the setting key, the offending raw text and a description of what was used in its
     * place; getDefaultBoostBlockMultipliers passes a no-op lambda.
     */
    @FunctionalInterface
    public interface ParseProblemReporter
    {
        void reportProblem(String key, String rawValue, String usedInstead);
    }
}
