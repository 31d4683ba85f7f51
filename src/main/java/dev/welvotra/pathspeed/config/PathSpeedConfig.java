package dev.welvotra.pathspeed.config;

import dev.welvotra.pathspeed.PathSpeedCommon;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads and serves the server side PathSpeed configuration.
 *
 * <p>The {@code config} directory location is supplied through {@link #setConfigDirectory(Path)}
 * before any settings are first requested.</p>
 *
 * <p>There is one config file, {@code pathspeed-server.properties}, read from the global
 * {@code config} directory. If a per world file exists under the {@code serverconfig}
 * subdirectory of the world folder, its non-blank values take precedence over the global file
 * key by key.</p>
 *
 * <p>A value that cannot be used, and a key that is not known, is reported in the server log and
 * in {@link #getLastLoadProblems()}, which is empty on a clean load. A reload keeps the previously
 * loaded global values when reading the config file fails, and an unreadable world override falls
 * back to the global config.</p>
 */
public final class PathSpeedConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger(PathSpeedCommon.MOD_NAME);
    private static final String CONFIG_FILE_NAME = "pathspeed-server.properties";
    /** The per-world config directory inside each world folder. */
    private static final String WORLD_CONFIG_SUBDIR = "serverconfig";
    private static final Path FALLBACK_CONFIG_DIR = Paths.get("config");

    /**
     * All mutable state is volatile, so getSettings can read it without taking the class lock.
     */
    private static volatile Path configDirectory;
    private static volatile Path worldConfigDirectory;
    private static volatile PathSpeedSettings settings = PathSpeedSettingsParser.DEFAULT_SETTINGS;
    private static volatile boolean loadAttempted;
    /** The last global config contents that were known to read successfully, for error recovery. */
    private static volatile Map<String, String> lastGoodGlobalValues;
    /** A human readable summary of the most recent load's problems. Empty on a clean load. */
    private static volatile List<String> lastLoadProblems = List.of();

    private PathSpeedConfig() {
    }

    /**
     * Sets the directory used to find and create the config file. Call before first settings access.
     */
    public static void setConfigDirectory(Path directory) {
        PathSpeedConfig.configDirectory = directory;
    }

    /**
     * Returns settings loaded from the config file, or fallback values if it cannot be read.
     */
    public static PathSpeedSettings getSettings() {
        // Fast path without the lock. loadOnce checks the flag again under the lock, so concurrent
        // first callers load only once.
        if (!loadAttempted) {
            loadOnce();
        }
        return settings;
    }

    /**
     * Note the per world config location, then load (again) and return whether every file was read.
     */
    public static synchronized boolean reloadForServer(Path worldDirectory) {
        // A null world directory clears any earlier world override, so only the global file
        // applies on this load.
        worldConfigDirectory = worldDirectory == null ? null : worldDirectory.resolve(WORLD_CONFIG_SUBDIR).normalize();
        LoadedSettings loaded = getLoadedSettings();
        settings = loaded.settings();
        lastLoadProblems = loaded.problems();
        // Set after settings and lastLoadProblems. A caller that sees the flag through the
        // volatile read also sees the new settings.
        loadAttempted = true;
        return loaded.isEveryFileRead();
    }

    /**
     * Returns the problems found during the most recent load. Empty on a clean load.
     */
    public static List<String> getLastLoadProblems() {
        return lastLoadProblems;
    }

    private static synchronized void loadOnce() {
        // Another thread may have finished a load while this one waited for the lock.
        if (loadAttempted) {
            return;
        }
        LoadedSettings loaded = getLoadedSettings();
        settings = loaded.settings();
        lastLoadProblems = loaded.problems();
        loadAttempted = true;
    }

    private static LoadedSettings getLoadedSettings() {
        Path globalFile = getGlobalConfigFile();
        FileValues global = getGlobalValues(globalFile);

        Path worldFile = getWorldConfigFile();
        FileValues world = getWorldValues(worldFile);

        Map<String, String> globalValues = global.values();
        // Starts from a copy of the global values, so the map kept in lastGoodGlobalValues is
        // never changed. Keys that appear only in the world file are added after the global keys.
        Map<String, String> effective = new LinkedHashMap<>(globalValues);
        // Record where each effective value came from, so an invalid value can be traced to its file.
        Map<String, Path> valueSources = new LinkedHashMap<>();
        for (String key : globalValues.keySet()) {
            valueSources.put(key, globalFile);
        }
        Map<String, String> worldValues = world.values();
        worldValues.forEach((key, value) -> {
            // A blank world value does not override. For example, a global value of 1.5 with a
            // blank world entry for the same key still gives 1.5.
            if (value != null && !value.isBlank()) {
                effective.put(key, value);
                valueSources.put(key, worldFile);
            }
        });
        // Used only for the log message. It is true when at least one world value actually
        // overrode.
        boolean hasWorldOverride = worldValues.values().stream().anyMatch(value -> value != null && !value.isBlank());

        // Report every key that is not understood and every value that could not be used, each in
        // the log and in the list returned for the /pathspeed reply.
        List<String> problems = new ArrayList<>();
        // Runs on the merged map, so an unknown key in either file is reported once and attributed
        // to the file whose value won.
        addUnknownKeyProblems(effective, valueSources, problems);
        PathSpeedSettings parsed = PathSpeedSettingsParser.parseSettings(effective, (key, rawValue, usedInstead) -> {
            problems.add(getProblemDescription(key, rawValue, usedInstead));
            LOGGER.warn(
                    "Invalid {} value '{}' in {}. Using {}.",
                    key,
                    rawValue,
                    valueSources.getOrDefault(key, globalFile).toAbsolutePath(),
                    usedInstead
            );
        });
        // Log the file path and the values that change behaviour in one message.
        LOGGER.info(
                "{} loaded config from {}{}: {} ({} blocks), {}={}, {}={}, {}={}",
                PathSpeedCommon.MOD_NAME,
                globalFile.toAbsolutePath(),
                hasWorldOverride && worldFile != null ? " overridden by " + worldFile.toAbsolutePath() : "",
                PathSpeedSettingsParser.BOOST_BLOCKS_KEY,
                parsed.boostBlockMultipliers().size(),
                PathSpeedSettingsParser.AIRBORNE_KEY,
                parsed.boostWhileAirborne(),
                PathSpeedSettingsParser.AIRBORNE_REACH_KEY,
                parsed.airborneBoostReach(),
                PathSpeedSettingsParser.AIRBORNE_SPRINT_KEY,
                parsed.airborneBoostRequiresSprint()
        );
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("{} effective boost blocks: {}", PathSpeedCommon.MOD_NAME, parsed.boostBlockMultipliers());
        }
        // False if either file failed to read, even though usable settings were still produced.
        // The problems list cannot be modified by callers.
        return new LoadedSettings(parsed, global.isRead() && world.isRead(), Collections.unmodifiableList(problems));
    }

    private static String getProblemDescription(String key, String rawValue, String usedInstead) {
        return key + ": '" + rawValue + "' is not valid, using " + usedInstead;
    }

    private record FileValues(Map<String, String> values, boolean isRead) {
    }

    private record LoadedSettings(PathSpeedSettings settings, boolean isEveryFileRead, List<String> problems) {
    }

    private static FileValues getGlobalValues(Path globalFile) {
        try {
            // A missing global file is created with defaults before reading. If that write fails,
            // the catch below applies the fallback values.
            if (Files.notExists(globalFile)) {
                PathSpeedPropertiesFile.writeDefaults(globalFile, PathSpeedSettingsParser.getDefaults());
            }
            Map<String, String> values = PathSpeedPropertiesFile.readValues(globalFile);
            // A failure to append missing keys is only logged. The read still counts as
            // successful.
            selfHealMissingKeys(globalFile, values);
            // Updated only after a successful read, so later failures can fall back to these
            // values.
            lastGoodGlobalValues = values;
            return new FileValues(values, true);
        } catch (IOException | RuntimeException exception) {
            return new FileValues(getFallbackGlobalValues(globalFile, exception), false);
        }
    }

    private static Map<String, String> getFallbackGlobalValues(Path globalFile, Throwable failure) {
        Map<String, String> lastGood = lastGoodGlobalValues;
        // Defaults are used only when no read has ever succeeded since startup or the last reset.
        if (lastGood != null) {
            LOGGER.error("Failed to re-read {}; keeping the last good config.", globalFile.toAbsolutePath(), failure);
            return lastGood;
        }
        LOGGER.error("Failed to read {}. Using defaults.", globalFile.toAbsolutePath(), failure);
        return PathSpeedSettingsParser.getDefaults();
    }

    private static FileValues getWorldValues(Path worldFile) {
        // A missing or unconfigured world file is not a failure. It yields no overrides and counts
        // as read.
        if (worldFile == null || Files.notExists(worldFile)) {
            return new FileValues(Map.of(), true);
        }

        try {
            return new FileValues(PathSpeedPropertiesFile.readValues(worldFile), true);
        } catch (IOException | RuntimeException exception) {
            LOGGER.warn("Could not read per-world override {}; using the global config instead.", worldFile.toAbsolutePath(), exception);
            // Unlike a missing file, an unreadable one is marked as not read, so reloadForServer
            // returns false.
            return new FileValues(Map.of(), false);
        }
    }

    private static Path getWorldConfigFile() {
        Path directory = worldConfigDirectory;
        return directory == null ? null : directory.resolve(CONFIG_FILE_NAME);
    }

    private static void selfHealMissingKeys(Path file, Map<String, String> values) {
        try {
            PathSpeedPropertiesFile.appendMissingKeys(file, PathSpeedSettingsParser.getDefaults(), values);
        } catch (IOException exception) {
            LOGGER.warn("Could not write missing defaults back to {}: {}", file.toAbsolutePath(), exception.toString());
        }
    }

    /**
     * Reports every key the files used that the mod does not know - a misspelled setting name is
     * otherwise ignored without a word - in the log and in the list returned for the /pathspeed reply.
     */
    private static void addUnknownKeyProblems(Map<String, String> values, Map<String, Path> valueSources, List<String> problems) {
        for (String key : values.keySet()) {
            if (PathSpeedSettingsParser.hasKnownKey(key)) {
                continue;
            }
            problems.add("unknown setting '" + key + "' (known settings: " + String.join(", ", PathSpeedSettingsParser.getKnownKeys()) + ")");
            Path source = valueSources.get(key);
            LOGGER.warn(
                    "{} ignoring unknown config key '{}'{} (known keys: {})",
                    PathSpeedCommon.MOD_NAME,
                    key,
                    source == null ? "" : " in " + source.toAbsolutePath(),
                    PathSpeedSettingsParser.getKnownKeys()
            );
        }
    }

    /**
     * Returns the global server config file path.
     */
    static Path getGlobalConfigFile() {
        Path directory = configDirectory;
        // Without a configured directory, the relative path resolves against the process working
        // directory.
        return (directory != null ? directory : FALLBACK_CONFIG_DIR).resolve(CONFIG_FILE_NAME);
    }

    /**
     * Clears cached state so tests can reload from a fresh {@link #setConfigDirectory(Path)}.
     */
    static synchronized void resetForTesting() {
        configDirectory = null;
        worldConfigDirectory = null;
        settings = PathSpeedSettingsParser.DEFAULT_SETTINGS;
        loadAttempted = false;
        lastGoodGlobalValues = null;
        lastLoadProblems = List.of();
    }
}
