/*
 * Bridges NeoForge game events to the shared path-speed code. After each player tick it updates
 * that server player's speed. On server start it reloads the config for that world's save folder.
 * On command registration it adds the reload command. Each handler passes the platform objects
 * held in PathSpeedPlatforms.
 */
package dev.welvotra.pathspeed.event;

import dev.welvotra.pathspeed.PathSpeedConfigReload;
import dev.welvotra.pathspeed.PathSpeedReloadCommand;
import dev.welvotra.pathspeed.PathSpeedSpeedController;
import dev.welvotra.pathspeed.platform.PathSpeedPlatforms;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class NeoForgePathSpeedHandler {

    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        // Client-side player copies fail this check, so speed is changed only on the server.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            PathSpeedSpeedController.updatePlayerSpeed(serverPlayer, PathSpeedPlatforms.PLATFORM);
        }
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // The world save root lets the reload find settings tied to this world.
        PathSpeedConfigReload.reloadForServer(event.getServer().getWorldPath(LevelResource.ROOT), PathSpeedPlatforms.PLATFORM);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        PathSpeedReloadCommand.register(event.getDispatcher(), PathSpeedPlatforms.COMMAND_PLATFORM, PathSpeedPlatforms.PLATFORM);
    }
}
