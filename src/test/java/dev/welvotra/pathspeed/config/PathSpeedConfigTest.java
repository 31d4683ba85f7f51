/*
 * Checks two-file config loading in a temporary game folder: a global file under config/ and a
 * per-world override under world/serverconfig/. Reload creates and fills in the global file and
 * reads both files. It keeps the last good settings when a file cannot be read. The tests also pin
 * how problems are collected and how the file's own text is preserved.
 */
package dev.welvotra.pathspeed.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PathSpeedConfigTest {
	@TempDir
	Path gameDirectory;
	Path globalFile;
	Path worldFile;

	@BeforeEach
	void useFreshDirectories() {
		// The loaded settings and problems are static, so they are reset here so that one test's
		// values cannot leak into the next.
		PathSpeedConfig.resetForTesting();
		PathSpeedConfig.setConfigDirectory(gameDirectory.resolve("config"));
		globalFile = gameDirectory.resolve("config/pathspeed-server.properties");
		worldFile = gameDirectory.resolve("world/serverconfig/pathspeed-server.properties");
	}

	private boolean reload() {
		return PathSpeedConfig.reloadForServer(gameDirectory.resolve("world"));
	}

	private void write(Path file, String text) throws Exception {
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
	}

	@Test
	void serverStartCreatesTheGlobalFileWithDefaultsAndTheWorldFileOverridesIt() throws Exception {
		assertTrue(reload());
		assertEquals(PathSpeedSettingsParser.getDefaults(), PathSpeedPropertiesFile.readValues(globalFile));
		assertEquals(PathSpeedSettingsParser.DEFAULT_SETTINGS, PathSpeedConfig.getSettings());

		write(worldFile, "boostBlocks=stone=2.0\nairborneBoostReach=2\n");
		assertTrue(reload());
		assertEquals(Map.of("minecraft:stone", 2.0), PathSpeedConfig.getSettings().boostBlockMultipliers());
		assertEquals(2, PathSpeedConfig.getSettings().airborneBoostReach());
		// The world file sets only two keys, so boostWhileAirborne still comes from the global
		// defaults, where it is true.
		assertTrue(PathSpeedConfig.getSettings().boostWhileAirborne());
	}

	@Test
	void blankWorldValuesDoNotOverrideAndUnknownKeysAreReported() throws Exception {
		write(globalFile, "speedMultiplier=2.0\nboostBlocks=gravel\nspeedMultiplyer=3\n");
		write(worldFile, "boostBlocks=  \n");
		// A blank value in the world file counts as unset. A misspelled key is reported as a
		// problem but does not make reload fail.
		assertTrue(reload());

		// Gravel has no value of its own, so it takes the global speedMultiplier, 2.0.
		assertEquals(Map.of("minecraft:gravel", 2.0), PathSpeedConfig.getSettings().boostBlockMultipliers());
		List<String> problems = PathSpeedConfig.getLastLoadProblems();
		assertEquals(1, problems.size());
		assertTrue(problems.get(0).startsWith("unknown setting 'speedMultiplyer'"), problems.get(0));
	}

	@Test
	void missingKeysAreAppendedAfterTheUntouchedTextAndAByteOrderMarkIsDropped() throws Exception {
		// The text starts with a byte order mark, uses CRLF and has no final newline, so the
		// appended keys must start on a new line.
		String existing = "\uFEFF# mine\r\nboostBlocks=gravel";
		write(globalFile, existing);
		assertTrue(reload());

		String healed = Files.readString(globalFile);
		// The existing bytes stay as they were, mark included. The empty problem list shows the
		// mark was skipped on reading, so the first line was still read as a comment.
		assertTrue(healed.startsWith(existing + System.lineSeparator()), healed);
		assertTrue(healed.contains("speedMultiplier=1.5") && healed.contains("airborneBoostRequiresSprint=false"), healed);
		assertFalse(healed.substring(existing.length()).contains("boostBlocks"), healed);
		assertEquals(Map.of("minecraft:gravel", 1.5), PathSpeedConfig.getSettings().boostBlockMultipliers());
		assertEquals(List.of(), PathSpeedConfig.getLastLoadProblems());

		// A byte that is not UTF-8, such as an 'é' saved as Latin-1, stays as it was.
		byte[] latin1 = "# caf\u00e9\nboostBlocks=gravel\n".getBytes(StandardCharsets.ISO_8859_1);
		Files.write(globalFile, latin1);
		assertTrue(reload());
		// Only the leading bytes are compared, because the missing keys are appended after them.
		assertArrayEquals(latin1, Arrays.copyOf(Files.readAllBytes(globalFile), latin1.length));
	}

	@Test
	void anUnreadableGlobalFileKeepsTheLastGoodValues() throws Exception {
		write(globalFile, "boostBlocks=gravel\n");
		assertTrue(reload());

		Files.delete(globalFile);
		// A folder in the file's place exists but cannot be read as a file.
		Files.createDirectory(globalFile);
		// Reload returns false, and the settings remain the gravel list from the previous good
		// load.
		assertFalse(reload());
		assertEquals(Map.of("minecraft:gravel", 1.5), PathSpeedConfig.getSettings().boostBlockMultipliers());
	}
}
