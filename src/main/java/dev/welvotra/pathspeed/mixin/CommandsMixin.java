package dev.welvotra.pathspeed.mixin;

import dev.welvotra.pathspeed.PathSpeedFabricCommands;

import net.minecraft.class_2170;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2170.class)
public abstract class CommandsMixin
{
    /**
     * Registers the commands each time the game builds its command tree, as RegisterCommandsEvent
     * does on Forge and NeoForge.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void pathspeed$onInit(CallbackInfo callbackInfo)
    {
        PathSpeedFabricCommands.register(((class_2170) (Object) this).method_9235());
    }
}
