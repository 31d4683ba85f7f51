/*
 * Starts the mod under each loader through the example host and ticks once. It then checks that
 * the global config file was written and that walker, on a dirt path, gets 0.5, the default 1.5
 * minus one. Stroller, on stone, gets no modifier, and an operator's reload lists the nine default
 * boost blocks with dirt path first.
 */
package dev.welvotra.pathspeed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.welvotra.pathspeed.example.PathSpeedExample;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class PathSpeedLoaderStartTest {
	@TempDir
	Path worldDirectory;

	@ParameterizedTest
	@ValueSource(strings = {"fabric", "forge", "neoforge"})
	void eachLoaderStartsTheModThatBoostsPathsAndAnswersReload(String loader) throws Exception {
		// The loaders' config folder is config/ in the working directory, the tests' game folder.
		Files.deleteIfExists(Path.of("config", "pathspeed-server.properties"));
		MinecraftServer server = PathSpeedExample.makeServer(worldDirectory);

		PathSpeedExample.Host host = PathSpeedExample.start(loader, server);
		host.tick().run();

		assertTrue(Files.exists(Path.of("config", "pathspeed-server.properties")));
		List<class_3222> players = server.method_3760().method_14571();
		assertEquals(0.5, PathSpeedExample.getBoostAmountOrNull(players.get(0)));
		assertNull(PathSpeedExample.getBoostAmountOrNull(players.get(1)));
		List<String> feedback = new ArrayList<>();
		assertEquals(1, host.dispatcher().execute("pathspeed reload", new class_2168(server, 4, feedback::add, feedback::add)));
		// Both success and failure text go into feedback, so entry 0 is the first message the
		// command sent.
		assertTrue(feedback.get(0).startsWith("PathSpeed config reloaded: 9 boost block(s): minecraft:dirt_path=1.5"), feedback.get(0));
	}
}
