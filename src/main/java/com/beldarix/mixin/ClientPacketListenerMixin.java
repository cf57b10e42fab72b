/*
 * Runs at the start of the client's pong handler and passes each pong's echoed request time to
 * BeldaRixClient.onOwnPong. It never cancels, so the game's own handling still follows.
 */
package com.beldarix.mixin;

import com.beldarix.BeldaRixClient;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.ping.ClientboundPongResponsePacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public abstract class ClientPacketListenerMixin {
    // Hands the answer to our own ping request to the HUD's measured ping.
    @Inject(method = "handlePongResponse", at = @At("HEAD"))
    private void beldarix$measureOwnPing(ClientboundPongResponsePacket packet, CallbackInfo callbackInfo) {
        BeldaRixClient.onOwnPong(packet.time());
    }
}
