/*
 * Injects into MinecraftServer so PathSpeedFabricHandler reloads its config after loadLevel
 * finishes and updates every player's speed at the end of each tickServer call.
 */
package dev.welvotra.pathspeed.mixin;

import dev.welvotra.pathspeed.PathSpeedFabricHandler;

import java.util.function.BooleanSupplier;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public abstract class MinecraftServerMixin
{
    /**
     * At TAIL the level is already loaded; the value returned by method_27050 for
     * class_5218.field_24188 is handed to reloadConfigForWorld.
     */
    @Inject(method = "loadLevel", at = @At("TAIL"))
    private void pathspeed$onLoadLevel(CallbackInfo callbackInfo)
    {
        PathSpeedFabricHandler.reloadConfigForWorld(((MinecraftServer) (Object) this).method_27050(class_5218.field_24188));
    }

    @Inject(method = "tickServer", at = @At("TAIL"))
    private void pathspeed$onTickServer(BooleanSupplier hasTimeLeft, CallbackInfo callbackInfo)
    {
        // The (Object) cast lets the mixin class refer to itself as the MinecraftServer it is
        // applied to.
        PathSpeedFabricHandler.updateAllPlayerSpeeds((MinecraftServer) (Object) this);
    }
}
