/*
 * Routes Forge bus events to shared speed and config code, always passing the same
 * PathSpeedPlatforms.PLATFORM. Player ticks update that player's speed, server start reloads
 * config, and command registration adds the reload command. The handler keeps no state of its own.
 */
package dev.welvotra.pathspeed.event;

import dev.welvotra.pathspeed.PathSpeedConfigReload;
import dev.welvotra.pathspeed.PathSpeedReloadCommand;
import dev.welvotra.pathspeed.PathSpeedSpeedController;
import dev.welvotra.pathspeed.platform.PathSpeedPlatforms;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ForgePathSpeedHandler {

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in both phases and on both sides, so this keeps one update per tick,
        // on the server only.
        if (event.phase != TickEvent.Phase.END || event.side.isClient()) {
            return;
        }
        if (event.player instanceof ServerPlayer serverPlayer) {
            PathSpeedSpeedController.updatePlayerSpeed(serverPlayer, PathSpeedPlatforms.PLATFORM);
        }
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Config is reloaded from the path this server resolves for the given level resource.
        PathSpeedConfigReload.reloadForServer(event.getServer().m_129843_(LevelResource.f_78182_),
                PathSpeedPlatforms.PLATFORM);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // The reload command gets both the command-side and the general platform objects.
        PathSpeedReloadCommand.register(event.getDispatcher(), PathSpeedPlatforms.COMMAND_PLATFORM,
                PathSpeedPlatforms.PLATFORM);
    }
}
