/*
 * Measures the local player's own round-trip time and draws it as a HUD box placed before the chat
 * layer. Each client tick sends a ping request at most once per second, and onOwnPong turns a
 * pong's echoed send time into milliseconds stored in ownPing. pingFor prefers that measured value
 * for the local player and otherwise uses the tab-list latency. renderHud then takes a color and
 * bar count from CONFIG and draws the text and a five-bar signal through drawSignal.
 */
package com.beldarix;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.ping.ServerboundPingRequestPacket;
import net.minecraft.util.Util;

public final class BeldaRixClient implements ClientModInitializer {
    public static final PingConfig CONFIG = PingConfig.load();
    private static long lastPingRequest;
    /**
     * -1 means no pong has been measured yet. It is volatile so that a write from onOwnPong on any
     * thread is seen by pingFor.
     */
    private static volatile int ownPing = -1;

    @Override
    public void onInitializeClient() {
        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT, BeldaRix.id("ping_hud"), (graphics, tickCounter) -> renderHud(graphics, tickCounter));
        ClientTickEvents.END_CLIENT_TICK.register(client -> tickOwnPing(client));
    }

    private static void tickOwnPing(Minecraft client) {
        if (client.getConnection() == null) return;
        long now = Util.getMillis();
        // Sends at most one request per 1000 ms, and the packet carries now so the reply can be
        // timed against it.
        if (now - lastPingRequest < 1_000L) return;
        lastPingRequest = now;
        client.getConnection().send(new ServerboundPingRequestPacket(now));
    }

    public static void onOwnPong(long sentAt) {
        // The elapsed time is clamped to 0..Integer.MAX_VALUE before the int cast, so a send time
        // later than now gives 0 rather than a negative ping.
        ownPing = (int) Math.max(0L, Math.min(Integer.MAX_VALUE, Util.getMillis() - sentAt));
    }

    public static int pingFor(Minecraft client, PlayerInfo info) {
        // The measured value is used only for the local player's own entry, and only once a pong
        // has set it; otherwise the server-reported latency is used, with negatives shown as 0.
        if (client.player != null && info.getProfile().id().equals(client.player.getUUID()) && ownPing >= 0) return ownPing;
        return Math.max(0, info.getLatency());
    }

    private static void renderHud(GuiGraphicsExtractor graphics, DeltaTracker tickCounter) {
        if (!CONFIG.hud.enabled) return;
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.getConnection() == null) return;
        PlayerInfo info = client.getConnection().getPlayerInfo(client.player.getUUID());
        if (info == null) return;
        int ping = pingFor(client, info);
        // hudX and hudY are percentages of the free space. On a 320x240 scaled window with hudX 50
        // and hudY 1, x = (320-62)*50/100 = 129 and y = (240-12)*1/100 = 2.
        int x = Math.max(0, (client.getWindow().getGuiScaledWidth() - 62) * CONFIG.hud.hudX / 100);
        int y = Math.max(0, (client.getWindow().getGuiScaledHeight() - 12) * CONFIG.hud.hudY / 100);
        int color = CONFIG.hudColorFor(ping) | 0xFF000000;
        // The opacity percent is clamped to 0..100 and scaled to an alpha byte (50 gives 127),
        // which then replaces the color's alpha in argb.
        int alpha = Math.max(0, Math.min(100, CONFIG.hud.pingOpacity)) * 255 / 100;
        int argb = (color & 0x00FFFFFF) | (alpha << 24);
        int textWidth = CONFIG.hud.showValue ? client.font.width(ping + " ms") : 0;
        int extras = CONFIG.hud.showIndicator ? 20 : 0;
        int bgAlpha = Math.max(0, Math.min(100, CONFIG.hud.backgroundOpacity)) * 255 / 100;
        // Draws a black box with alpha bgAlpha, 12 pixels tall and at least 45 wide. With the
        // value hidden and the indicator shown, its width is max(45, 0+20+8) = 45.
        graphics.fill(x - 3, y - 2, x + Math.max(45, textWidth + extras + 8), y + 10, bgAlpha << 24);
        if (CONFIG.hud.showValue) {
            graphics.text(client.font, Component.literal(ping + " ms"), x, y, argb, true);
        }
        if (CONFIG.hud.showIndicator) {
            drawSignal(graphics, x + textWidth + 5, y + 8, CONFIG.hudBarCountFor(ping), argb, CONFIG.hud.pingOpacity);
        }
    }

    /**
     * Draws five bars, each 2 pixels wide, at x, x+2 … x+8, rising from 2 to 6 pixels tall. The
     * first lit bars use argb at the given opacity and the rest use dark gray at the same alpha,
     * so lit 3 colors bars 0–2. Each bar's right column uses the darkened color and sits one pixel
     * lower.
     */
    public static void drawSignal(GuiGraphicsExtractor graphics, int x, int bottom, int lit, int argb, int opacity) {
        int a = Math.max(0, Math.min(100, opacity)) * 255 / 100;
        int light = (argb & 0x00FFFFFF) | (a << 24);
        int shade = darken(light);
        int off = (a << 24) | 0x3A3A3A;
        for (int i = 0; i < 5; i++) {
            int top = 2 + i;
            int column = x + i * 2; boolean on = i < lit;
            graphics.fill(column, bottom - top - 1, column + 1, bottom - 1, on ? light : off);
            graphics.fill(column + 1, bottom - top, column + 2, bottom, on ? shade : off);
        }
    }

    /**
     * Scales each RGB channel to two-thirds and keeps alpha, so 0xFF becomes 0xAA.
     */
    private static int darken(int argb) {
        int r = ((argb >> 16) & 0xFF) * 2 / 3, g = ((argb >> 8) & 0xFF) * 2 / 3, b = (argb & 0xFF) * 2 / 3;
        return (argb & 0xFF000000) | (r << 16) | (g << 8) | b;
    }
}
