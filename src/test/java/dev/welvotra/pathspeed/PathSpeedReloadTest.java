/*
 * Drives the reload command and its report against a temporary config folder. Only a boostBlocks
 * line is written, so every other setting keeps its default. The tests cover the permission gate,
 * the split of unknown ids into problems and absent mod blocks, the cutting of long lists, and an
 * unreadable file.
 */
package dev.welvotra.pathspeed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.welvotra.pathspeed.config.PathSpeedConfig;
import dev.welvotra.pathspeed.platform.PathSpeedPlatforms;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PathSpeedReloadTest {
	@TempDir
	Path gameDirectory;
	Path globalFile;

	@BeforeEach
	void useFreshConfigDirectory() throws Exception {
		// The config folder is static state, so each test points it at its own temporary folder
		// before any reload reads it.
		PathSpeedConfig.setConfigDirectory(gameDirectory.resolve("config"));
		globalFile = Files.createDirectories(gameDirectory.resolve("config")).resolve("pathspeed-server.properties");
	}

	private PathSpeedReloadCommand.Outcome reloadWith(String boostBlocks) throws Exception {
		Files.writeString(globalFile, "boostBlocks=" + boostBlocks + "\n");
		return PathSpeedReloadCommand.getReloadOutcome(gameDirectory.resolve("world"), PathSpeedPlatforms.PLATFORM);
	}

	@Test
	void anOperatorGetsTheSummaryAndASourceBelowTheOperatorLevelIsRefused() throws Exception {
		Files.writeString(globalFile, "boostBlocks=air=2.0\n");
		CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
		PathSpeedReloadCommand.register(dispatcher, PathSpeedPlatforms.COMMAND_PLATFORM, PathSpeedPlatforms.PLATFORM);
		MinecraftServer server = new MinecraftServer(gameDirectory.resolve("world"), List.of());
		List<String> feedback = new ArrayList<>();

		assertEquals(1, dispatcher.execute("pathspeed reload", new class_2168(server, 2, feedback::add, feedback::add)));
		assertEquals(List.of("PathSpeed config reloaded: 1 boost block(s): minecraft:air=2.0"), feedback);
		// At level 1 the requirement fails, so the stub dispatcher treats the command as unknown
		// and throws. The feedback size staying at 1 shows the command never ran, while level 2
		// above was enough.
		assertThrows(CommandSyntaxException.class,
				() -> dispatcher.execute("pathspeed reload", new class_2168(server, 1, feedback::add, feedback::add)));
		assertEquals(1, feedback.size());
	}

	@Test
	void anUnknownIdInARegisteredNamespaceIsAProblemAndOneInAnotherNamespaceIsOnlyAbsent() throws Exception {
		Files.writeString(globalFile, "boostBlocks=minecraft:no_such_block, othermod:thing, air\n");
		PathSpeedConfigReload.Report report = PathSpeedConfigReload.reloadForServer(gameDirectory.resolve("world"), PathSpeedPlatforms.PLATFORM);

		assertTrue(report.isEveryFileRead());
		// Only the unknown id in the minecraft namespace is a problem. The othermod id is listed
		// as absent instead, and the file still counts as fully read.
		assertEquals(1, report.problems().size());
		assertTrue(report.problems().get(0).startsWith("no block 'minecraft:no_such_block' exists"), report.problems().get(0));
		assertEquals(List.of("othermod:thing"), report.absentModBlockIds());
	}

	@Test
	void absentModBlocksAloneStillSucceed() throws Exception {
		PathSpeedReloadCommand.Outcome outcome = reloadWith("othermod:thing");
		assertTrue(outcome.isSuccess());
		// An id without a value takes the default speed multiplier, 1.5. Absent mod blocks only
		// add a note and do not make the reload fail.
		assertEquals("PathSpeed config reloaded: 1 boost block(s): othermod:thing=1.5"
				+ " (1 block(s) are from mods you do not have; see the log)", outcome.message());
	}

	@Test
	void problemsAndBlocksPastFiveGetTheOverflowNote() throws Exception {
		// The seven unregistered minecraft ids give seven blocks and seven problems. Each list
		// shows five entries and notes the other two.
		PathSpeedReloadCommand.Outcome outcome = reloadWith("a, b, c, d, e, f, g");
		assertFalse(outcome.isSuccess());
		assertTrue(outcome.message().startsWith("PathSpeed config reloaded: 7 boost block(s): minecraft:a=1.5, "), outcome.message());
		assertTrue(outcome.message().contains("minecraft:e=1.5 (+2 more, see the server log) PROBLEMS (7): no block 'minecraft:a'"), outcome.message());
		assertTrue(outcome.message().endsWith("install the mod that adds it (+2 more, see the server log)"), outcome.message());
	}

	@Test
	void aPartialReadFailsWithoutTheSummary() throws Exception {
		// A folder in the global file's place exists but cannot be read as a file.
		Files.createDirectory(globalFile);
		PathSpeedReloadCommand.Outcome outcome = PathSpeedReloadCommand.getReloadOutcome(gameDirectory.resolve("world"), PathSpeedPlatforms.PLATFORM);

		assertFalse(outcome.isSuccess());
		assertTrue(outcome.message().startsWith("PathSpeed could not fully read its config"), outcome.message());
		// A partial read gives only the failure text, with no block summary after it.
		assertFalse(outcome.message().contains("config reloaded"), outcome.message());
	}
}
