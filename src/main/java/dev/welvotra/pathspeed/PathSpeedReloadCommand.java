package dev.welvotra.pathspeed;

import com.mojang.brigadier.CommandDispatcher;

import dev.welvotra.pathspeed.config.PathSpeedConfig;
import dev.welvotra.pathspeed.config.PathSpeedSettings;
import dev.welvotra.pathspeed.platform.PathSpeedCommandPlatform;
import dev.welvotra.pathspeed.platform.PathSpeedPlatform;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_5218;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@code /pathspeed reload} command. Registration is loader-agnostic;
 * {@link PathSpeedCommandPlatform} supplies who may run the command and how the confirmation is delivered.
 */
public final class PathSpeedReloadCommand {
	private static final Logger LOGGER = LoggerFactory.getLogger(PathSpeedCommon.MOD_NAME);

	/** How many configured blocks to name in the confirmation before summarising the rest. */
	private static final int SUMMARY_BLOCK_LIMIT = 5;
	/** How many problems to name in line before summarising the rest. */
	private static final int SUMMARY_PROBLEM_LIMIT = 5;

	/** Command result values, as the dispatcher's command result: 1 for success and 0 for failure. */
	private static final int SUCCESS = 1;
	private static final int FAILURE = 0;

	private PathSpeedReloadCommand() {
	}

	public static void register(
			CommandDispatcher<class_2168> dispatcher,
			PathSpeedCommandPlatform commandPlatform,
			PathSpeedPlatform platform
	) {
		// The requires predicate gates the root node, so sources that fail it cannot reach reload
		// either.
		dispatcher.register(class_2170.method_9247("pathspeed")
				.requires(commandPlatform.getOperatorPredicate())
				.then(class_2170.method_9247("reload")
						.executes(context -> reloadConfig(context.getSource(), commandPlatform, platform))));
	}

	private static int reloadConfig(class_2168 source, PathSpeedCommandPlatform commandPlatform, PathSpeedPlatform platform) {
		try {
			// Runtime exceptions and linkage errors from the reload or from building the message
			// are caught below, so they never reach the dispatcher.
			Outcome outcome = getReloadOutcome(source.method_9211().method_27050(class_5218.field_24188), platform);
			// Failures go to the issuer as failure feedback. Success goes through the command
			// platform, which decides how it is delivered.
			if (!outcome.isSuccess()) {
				source.method_9213(class_2561.method_43470(outcome.message()));
				return FAILURE;
			}

			commandPlatform.sendSuccess(source, class_2561.method_43470(outcome.message()));
			return SUCCESS;
		} catch (RuntimeException | LinkageError failure) {
			// Tell the issuer the reload did not happen and where to look, and log why.
			LOGGER.error("{} could not reload its config on command.", PathSpeedCommon.MOD_NAME, failure);
			source.method_9213(class_2561.method_43470("PathSpeed could not reload its config; see the server log."));
			return FAILURE;
		}
	}

	/**
	 * What one reload command decided: success is sent as normal feedback, failure is sent back to the
	 * issuer as a failure message.
	 */
	record Outcome(boolean isSuccess, String message) {
	}

	static Outcome getReloadOutcome(Path worldDirectory, PathSpeedPlatform platform) {
		PathSpeedConfigReload.Report report = PathSpeedConfigReload.reloadForServer(worldDirectory, platform);

		// A partial read fails the command even when no problems were recorded, and the settings
		// summary is left out.
		if (!report.isEveryFileRead()) {
			return new Outcome(false,
					"PathSpeed could not fully read its config; some changes may not have applied."
							+ " See the server log for the reason." + getProblemSuffix(report));
		}

		String summary = getReloadSummary(PathSpeedConfig.getSettings());
		// Any problem makes the outcome a failure. Absent-mod blocks alone do not.
		return new Outcome(!report.hasProblems(),
				summary + getAbsentModSuffix(report) + getProblemSuffix(report));
	}

	/** A short account of what the config now does, with an overflow note for long lists. */
	private static String getReloadSummary(PathSpeedSettings settings) {
		Map<String, Double> blocks = settings.boostBlockMultipliers();
		// Names the first five entries in the map's iteration order. For example, 8 blocks show
		// five entries, then " (+3 more, see the server log)".
		String listed = blocks.entrySet().stream()
				.limit(SUMMARY_BLOCK_LIMIT)
				.map(entry -> entry.getKey() + "=" + entry.getValue())
				.collect(Collectors.joining(", "));
		return "PathSpeed config reloaded: " + blocks.size() + " boost block(s): " + listed
				+ getOverflowNote(blocks.size(), SUMMARY_BLOCK_LIMIT);
	}

	/** Absent-mod blocks are noted without counting against a clean reload. */
	private static String getAbsentModSuffix(PathSpeedConfigReload.Report report) {
		int absentCount = report.absentModBlockIds().size();
		return absentCount == 0 ? "" : " (" + absentCount + " block(s) are from mods you do not have; see the log)";
	}

	/** Lists the problems in the message, capped at a few with an overflow note. */
	private static String getProblemSuffix(PathSpeedConfigReload.Report report) {
		if (!report.hasProblems()) {
			return "";
		}

		List<String> problems = report.problems();
		// For example, 7 problems show five, joined by "; ", then " (+2 more, see the server
		// log)".
		String listed = problems.stream().limit(SUMMARY_PROBLEM_LIMIT).collect(Collectors.joining("; "));
		return " PROBLEMS (" + problems.size() + "): " + listed + getOverflowNote(problems.size(), SUMMARY_PROBLEM_LIMIT);
	}

	private static String getOverflowNote(int total, int shown) {
		// Empty when the total fits, so exactly 5 of 5 adds nothing.
		return total > shown ? " (+" + (total - shown) + " more, see the server log)" : "";
	}
}
