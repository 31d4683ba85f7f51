package dev.welvotra.pathspeed.example;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.welvotra.pathspeed.PathSpeedFabric;
import dev.welvotra.pathspeed.PathSpeedFabricCommands;
import dev.welvotra.pathspeed.PathSpeedFabricHandler;
import dev.welvotra.pathspeed.PathSpeedForge;
import dev.welvotra.pathspeed.PathSpeedNeoForge;
import dev.welvotra.pathspeed.platform.PathSpeedPlatforms;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_5218;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Does the host's part, in the game's and the loader's place: starts the mod as one loader does, makes a
 * server with a world and four players, loads the level, builds the command tree, ticks, and runs each
 * line of standard input as a console command. Mixins are not woven here, so on Fabric it calls what
 * each injection calls.
 */
public final class PathSpeedExample {
	/** The console's permission level. */
	private static final int CONSOLE_PERMISSION_LEVEL = 4;

	private PathSpeedExample() {
	}

	/** A started server as one loader runs it: its command tree and one tick. */
	public record Host(CommandDispatcher<class_2168> dispatcher, Runnable tick) {
	}

	public static void main(String[] args) throws IOException {
		MinecraftServer server = makeServer(Path.of("world"));
		Host host = start(args.length > 0 ? args[0] : "fabric", server);
		tickAndPrint(host, server);

		class_2168 console = new class_2168(server, CONSOLE_PERMISSION_LEVEL,
				feedback -> System.out.println("> " + feedback), failure -> System.out.println("> failed: " + failure));
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			try {
				System.out.println("> result " + host.dispatcher().execute(line, console));
			} catch (CommandSyntaxException exception) {
				System.out.println("> failed: " + exception.getMessage());
			}
			tickAndPrint(host, server);
		}
	}

	/**
	 * A server with its world folder and four players: walker standing on a dirt path, stroller on stone,
	 * jumper airborne and sprinting three blocks above a dirt path, and rider riding over a dirt path.
	 */
	public static MinecraftServer makeServer(Path worldDirectory) {
		class_2248 stone = registerBlock("stone");
		registerBlock("gravel");
		class_2248 dirtPath = registerBlock("dirt_path");

		class_1937 level = new class_1937();
		level.setBlock(new class_2338(0, 64, 0), dirtPath);
		level.setBlock(new class_2338(2, 64, 0), stone);
		level.setBlock(new class_2338(4, 64, 0), dirtPath);
		level.setBlock(new class_2338(6, 64, 0), dirtPath);
		return new MinecraftServer(worldDirectory, List.of(
				new ServerPlayer("walker", level, new class_2338(0, 65, 0)).setOnGround(true),
				new ServerPlayer("stroller", level, new class_2338(2, 65, 0)).setOnGround(true),
				new ServerPlayer("jumper", level, new class_2338(4, 67, 0)).setSprinting(true),
				new ServerPlayer("rider", level, new class_2338(6, 65, 0)).setRiding(true)));
	}

	private static class_2248 registerBlock(String path) {
		return class_7923.field_41175.register(class_2960.method_60655("minecraft", path), new class_2248());
	}

	/** Starts the mod as the loader does, loads the level and builds the command tree. */
	public static Host start(String loader, MinecraftServer server) {
		switch (loader) {
			case "fabric" -> {
				new PathSpeedFabric().onInitialize();
				// What MinecraftServerMixin's loadLevel injection calls.
				PathSpeedFabricHandler.reloadConfigForWorld(server.method_27050(class_5218.field_24188));
				// What CommandsMixin's injection into the command tree's constructor calls.
				class_2170 commands = new class_2170();
				PathSpeedFabricCommands.register(commands.method_9235());
				// What MinecraftServerMixin's tickServer injection calls.
				return new Host(commands.method_9235(), () -> PathSpeedFabricHandler.updateAllPlayerSpeeds(server));
			}
			case "forge" -> {
				new PathSpeedForge();
				MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.server.ServerStartingEvent(server));
				CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
				MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.RegisterCommandsEvent(dispatcher));
				return new Host(dispatcher, () -> server.method_3760().method_14571().forEach(player -> {
					MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, LogicalSide.SERVER, player));
					MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, LogicalSide.SERVER, player));
				}));
			}
			case "neoforge" -> {
				new PathSpeedNeoForge(BusBuilder.builder().build(), new ModContainer());
				NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.server.ServerStartingEvent(server));
				CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
				NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.RegisterCommandsEvent(dispatcher));
				return new Host(dispatcher, () -> server.method_3760().method_14571()
						.forEach(player -> NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player))));
			}
			default -> throw new IllegalArgumentException("No such loader: " + loader + " (fabric, forge or neoforge)");
		}
	}

	/** The amount of the path speed modifier a player holds, or null. */
	public static Double getBoostAmountOrNull(class_3222 player) {
		return PathSpeedPlatforms.PLATFORM.getAppliedBoostAmountOrNull(player.method_5996(class_5134.field_23719));
	}

	private static void tickAndPrint(Host host, MinecraftServer server) {
		host.tick().run();
		for (class_3222 player : server.method_3760().method_14571()) {
			Double amount = getBoostAmountOrNull(player);
			System.out.println(player.method_5820() + ": " + (amount == null ? "no path speed modifier" : "path speed modifier " + amount));
		}
	}
}
