/*
 * Reworks the multiplayer tab list: it widens entries, decides whether head space is reserved,
 * fades heads, and replaces the vanilla ping icon with a ping value and signal bars. Every hook
 * reads BeldaRixClient.CONFIG when it runs, so config changes show on the next frame.
 */
package com.beldarix.mixin;

import com.beldarix.PingConfig;
import com.beldarix.BeldaRixClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.entity.player.PlayerSkin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerTabOverlay.class)
public abstract class PlayerTabOverlayMixin {
    // Widens each tab list column to leave room for the ping text and bars.
    @Redirect(
            method = "extractRenderState",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/Font;width(Lnet/minecraft/network/chat/FormattedText;)I")
    )
    private int beldarix$expandTabWidth(Font font, FormattedText text) {
        // Applies to every Font.width(FormattedText) call inside extractRenderState, so each text
        // measured there grows by 54 pixels.
        return font.width(text) + 54;
    }

    // Head space is reserved only when the tab display is enabled and heads are requested.
    @Redirect(
            method = "extractRenderState",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/ClientPacketListener;onlineMode()Z")
    )
    private boolean beldarix$allowVanillaHeadSpace(ClientPacketListener connection) {
        PingConfig config = BeldaRixClient.CONFIG;
        // Replaces the vanilla online-mode check, so the server's actual mode no longer affects
        // head space.
        return config.tab.enabled && config.tab.showHeads;
    }

    // Fades each player's head by the configured head opacity.
    @Redirect(
            method = "extractRenderState",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/components/PlayerFaceExtractor;extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/world/entity/player/PlayerSkin;IIIZZI)V")
    )
    private void beldarix$fadeHead(GuiGraphicsExtractor graphics, PlayerSkin skin, int x, int y, int size, boolean hat, boolean upsideDown, int color) {
        // Percent clamped to 0..100, then scaled to an alpha byte; for example, 50 gives
        // 50*255/100 = 127.
        int headAlpha = Math.max(0, Math.min(100, BeldaRixClient.CONFIG.tab.headOpacity)) * 255 / 100;
        // Keeps the incoming RGB and swaps only its alpha byte.
        PlayerFaceExtractor.extractRenderState(graphics, skin, x, y, size, hat, upsideDown, (color & 0x00FFFFFF) | (headAlpha << 24));
    }

    /**
     * Runs before the vanilla icon code; when the tab display is disabled it returns without
     * cancelling, so the vanilla icon still draws.
     */
    @Inject(method = "extractPingIcon", at = @At("HEAD"), cancellable = true)
    private void beldarix$renderPingValue(
            GuiGraphicsExtractor graphics,
            int width,
            int x,
            int y,
            PlayerInfo info,
            CallbackInfo callbackInfo
    ) {
        PingConfig config = BeldaRixClient.CONFIG;
        if (!config.tab.enabled) {
            return;
        }

        callbackInfo.cancel();
        int ping = BeldaRixClient.pingFor(Minecraft.getInstance(), info);
        int color = config.tabColorFor(ping) | 0xFF000000;
        int backgroundAlpha = Math.max(0, Math.min(100, config.tab.backgroundOpacity)) * 255 / 100;
        int right = x + width + 10;
        // Layout is right to left: right edge 10 px past the slot, 20 px for bars, a 4 px gap,
        // then text. For x=100, width=80 and a 30 px value, right=190, barsRight=170,
        // pingLeft=136.
        int valueWidth = config.tab.showValue ? Minecraft.getInstance().font.width(ping + " ms") : 0;
        int barsRight = right - 20;
        int pingLeft = barsRight - 4 - valueWidth;

        if (backgroundAlpha > 0) {
            // Only the alpha byte is set, so the box is black, spanning 2 px left of the text to 1
            // px past the right edge.
            graphics.fill(pingLeft - 2, y - 1, right + 1, y + 10, backgroundAlpha << 24);
        }

        if (config.tab.showValue) {
            int pingAlpha = Math.max(0, Math.min(100, config.tab.pingOpacity)) * 255 / 100;
            graphics.text(Minecraft.getInstance().font, ping + " ms", pingLeft, y, (color & 0x00FFFFFF) | (pingAlpha << 24), true);
        }

        if (config.tab.showIndicator) {
            // Receives the raw opacity percent, not the scaled alpha.
            BeldaRixClient.drawSignal(graphics, barsRight, y + 8, config.tabBarCountFor(ping), color, config.tab.pingOpacity);
        }
    }
}
