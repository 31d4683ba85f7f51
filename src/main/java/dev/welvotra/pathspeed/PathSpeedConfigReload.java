package dev.welvotra.pathspeed;

import dev.welvotra.pathspeed.config.PathSpeedConfig;
import dev.welvotra.pathspeed.config.PathSpeedSettings;
import dev.welvotra.pathspeed.config.PathSpeedSettingsParser;
import dev.welvotra.pathspeed.platform.PathSpeedPlatform;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reloads {@link PathSpeedConfig} and re-checks its block ids against the {@link PathSpeedPlatform},
 * returning the result as a {@link Report}.
 */
public final class PathSpeedConfigReload {
	private static final Logger LOGGER = LoggerFactory.getLogger(PathSpeedCommon.MOD_NAME);

	private PathSpeedConfigReload() {
	}

	/**
	 * What a reload concluded, with the lists made immutable once here.
	 *
	 * @param isEveryFileRead   false when a config file could not be fully read
	 * @param problems          everything reported by the config load plus configured blocks that do not exist
	 * @param absentModBlockIds blocks whose namespace belongs to no installed mod
	 */
	public record Report(
			boolean isEveryFileRead,
			List<String> problems,
			List<String> absentModBlockIds
	) {
		/**
		 * Copies both lists, so later changes to the caller's lists cannot alter the report, and
		 * callers cannot modify it. A null list throws a NullPointerException from the copy.
		 */
		public Report {
			problems = Collections.unmodifiableList(new ArrayList<>(problems));
			absentModBlockIds = Collections.unmodifiableList(new ArrayList<>(absentModBlockIds));
		}

		public boolean hasProblems() {
			return !problems.isEmpty();
		}
	}

	/** Reloads the config for the world and logs every problem found. */
	public static Report reloadForServer(Path worldDirectory, PathSpeedPlatform platform) {
		// False means a file could not be fully read. The block check below still runs against
		// whatever settings this load left in place.
		boolean isEveryFileRead = PathSpeedConfig.reloadForServer(worldDirectory);

		List<String> problems = new ArrayList<>(PathSpeedConfig.getLastLoadProblems());
		BlockCheck blockCheck = getLoggedBlockCheck(PathSpeedConfig.getSettings(), platform);
		problems.addAll(blockCheck.problems());

		return new Report(isEveryFileRead, problems, blockCheck.absentModBlockIds());
	}

	private record BlockCheck(List<String> problems, List<String> absentModBlockIds) {
	}

	/** Runs the block check and logs its findings; a failure is logged and yields an empty check. */
	private static BlockCheck getLoggedBlockCheck(PathSpeedSettings settings, PathSpeedPlatform platform) {
		try {
			BlockCheck blockCheck = getBlockCheck(settings, platform);
			logProblems(blockCheck.problems());
			logAbsentMods(blockCheck.absentModBlockIds());
			return blockCheck;
		} catch (RuntimeException | LinkageError failure) {
			LOGGER.error("{} could not check its configured blocks against the block registry.", PathSpeedCommon.MOD_NAME, failure);
			// A failed check contributes no problems and no absent ids, so the report can look
			// clean. Only the log shows the failure.
			return new BlockCheck(List.of(), List.of());
		}
	}

	/**
	 * Checks each configured block id against the block registry: an unknown id in an installed
	 * namespace is a problem, one in a namespace no installed mod provides is only noted as absent.
	 */
	private static BlockCheck getBlockCheck(PathSpeedSettings settings, PathSpeedPlatform platform) {
		List<String> problems = new ArrayList<>();
		List<String> absent = new ArrayList<>();
		// Fetched once for the whole loop, not once per id.
		Set<String> namespaces = platform.getRegisteredBlockNamespaces();

		for (String blockId : settings.boostBlockMultipliers().keySet()) {
			// A registered block needs no further check, whatever its namespace.
			if (platform.hasRegisteredBlock(blockId)) {
				continue;
			}

			// An unknown id is a problem only if its namespace already has registered blocks. Ids
			// from other namespaces are just noted as absent.
			if (namespaces.contains(PathSpeedSettingsParser.getBlockIdNamespace(blockId))) {
				problems.add("no block '" + blockId + "' exists in this game - check the spelling, or install the mod that adds it");
			} else {
				absent.add(blockId);
			}
		}
		return new BlockCheck(problems, absent);
	}

	private static void logAbsentMods(List<String> absentBlockIds) {
		// Nothing is logged when every configured block is present.
		if (absentBlockIds.isEmpty()) {
			return;
		}

		LOGGER.info(
				"{} ignoring {} configured block(s) from mods that are not installed "
						+ "(check for a misspelled namespace if you expected one of these to work): {}",
				PathSpeedCommon.MOD_NAME, absentBlockIds.size(), absentBlockIds
		);
	}

	private static void logProblems(List<String> problems) {
		// Each problem gets its own warn line, prefixed with the mod name.
		problems.forEach(problem -> LOGGER.warn("{} {}", PathSpeedCommon.MOD_NAME, problem));
	}
}
