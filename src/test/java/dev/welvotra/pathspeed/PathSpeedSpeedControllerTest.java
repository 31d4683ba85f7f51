/*
 * Runs the per-player speed update on the example's walker, with configs written to a temporary
 * folder. It checks that the modifier follows the config and the player's position. It also checks
 * that a platform whose every call throws leaves the modifier as it was and only logs.
 */
package dev.welvotra.pathspeed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.welvotra.pathspeed.config.PathSpeedConfig;
import dev.welvotra.pathspeed.example.PathSpeedExample;
import dev.welvotra.pathspeed.platform.PathSpeedPlatform;
import dev.welvotra.pathspeed.platform.PathSpeedPlatforms;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PathSpeedSpeedControllerTest {
	@TempDir
	Path gameDirectory;

	private void loadConfig(String text) throws Exception {
		Path configDirectory = Files.createDirectories(gameDirectory.resolve("config"));
		Files.writeString(configDirectory.resolve("pathspeed-server.properties"), text);
		PathSpeedConfig.setConfigDirectory(configDirectory);
		PathSpeedConfig.reloadForServer(gameDirectory.resolve("world"));
	}

	private static class_3222 walker() {
		// A fresh server is built for each test, so no modifier carries over between tests. Player
		// 0 is walker, grounded with its feet at y 65 and the dirt path at depth 1, y 64.
		return PathSpeedExample.makeServer(Path.of("world")).method_3760().method_14571().get(0);
	}

	@Test
	void theModifierIsAppliedOnAConfiguredBlockReplacedWhenTheAmountChangesAndRemovedOffIt() throws Exception {
		class_3222 walker = walker();
		loadConfig("boostBlocks=dirt_path=1.5\n");
		PathSpeedSpeedController.updatePlayerSpeed(walker, PathSpeedPlatforms.PLATFORM);
		assertEquals(0.5, PathSpeedExample.getBoostAmountOrNull(walker));

		loadConfig("boostBlocks=dirt_path=2.0\n");
		PathSpeedSpeedController.updatePlayerSpeed(walker, PathSpeedPlatforms.PLATFORM);
		assertEquals(1.0, PathSpeedExample.getBoostAmountOrNull(walker));

		// At y 70 the grounded scan reaches only y 70 and y 69, which are both air, so the
		// modifier is removed.
		walker.setPosition(new class_2338(0, 70, 0));
		PathSpeedSpeedController.updatePlayerSpeed(walker, PathSpeedPlatforms.PLATFORM);
		assertNull(PathSpeedExample.getBoostAmountOrNull(walker));
	}

	@Test
	void aFailureWhileUpdatingAPlayerIsLoggedNotThrownAndLeavesTheSpeedUntouched() throws Exception {
		class_3222 walker = walker();
		loadConfig("boostBlocks=dirt_path=1.5\n");
		PathSpeedSpeedController.updatePlayerSpeed(walker, PathSpeedPlatforms.PLATFORM);
		// Every method of this proxy throws, so the first platform call the update makes fails.
		PathSpeedPlatform failingPlatform = (PathSpeedPlatform) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {PathSpeedPlatform.class}, (proxy, method, arguments) -> {
					throw new IllegalStateException("the block lookup broke");
				});
		PrintStream standardError = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Standard error is captured so the log can be read. The finally block restores it even if
		// the update throws.
		System.setErr(new PrintStream(log, true));
		try {
			walker.setPosition(new class_2338(0, 70, 0));
			PathSpeedSpeedController.updatePlayerSpeed(walker, failingPlatform);
		} finally {
			System.setErr(standardError);
		}

		// Off the path, a working update would have removed the modifier. It still reads 0.5
		// through the working platform, so the failed update changed nothing.
		assertEquals(0.5, PathSpeedExample.getBoostAmountOrNull(walker));
		assertTrue(log.toString().contains("failed to update the speed of walker"), log.toString());
	}
}
