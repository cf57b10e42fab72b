// Stand-in for Minecraft's tab list, in one column.
package net.minecraft.client.gui.components;

import java.util.List;

import net.fabricmc.loader.impl.launch.knot.KnotClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class PlayerTabOverlay {
    private final Minecraft minecraft;

    public PlayerTabOverlay(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int screenWidth) {
        ClientPacketListener connection = minecraft.getConnection();
        // Players are drawn in list order, unsorted. Vanilla sorts them by game mode, team and
        // name.
        List<PlayerInfo> players = connection.getListedOnlinePlayers();
        int nameWidth = 0;
        for (PlayerInfo info : players) {
            // Bare profile names are used. Vanilla measures and draws each player's display name.
            Component name = Component.literal(info.getProfile().name());
            nameWidth = Math.max(nameWidth, KnotClient.redirect(this, "extractRenderState", "Lnet/minecraft/client/gui/Font;width(Lnet/minecraft/network/chat/FormattedText;)I", () -> minecraft.font.width(name), minecraft.font, name));
        }
        boolean heads = KnotClient.redirect(this, "extractRenderState", "Lnet/minecraft/client/multiplayer/ClientPacketListener;onlineMode()Z", connection::onlineMode, connection);
        int width = Math.min((heads ? 9 : 0) + nameWidth + 13, screenWidth - 50);
        int left = screenWidth / 2 - width / 2;
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo info = players.get(i);
            int y = 10 + i * 9;
            if (heads) {
                KnotClient.redirect(this, "extractRenderState", "Lnet/minecraft/client/gui/components/PlayerFaceExtractor;extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/world/entity/player/PlayerSkin;IIIZZI)V", () -> {
                    PlayerFaceExtractor.extractRenderState(graphics, info.getSkin(), left, y, 8, true, false, -1);
                    return null;
                }, graphics, info.getSkin(), left, y, 8, true, false, -1);
            }
            graphics.text(minecraft.font, info.getProfile().name(), left + (heads ? 9 : 0), y, -1, true);
            extractPingIcon(graphics, width, left, y, info);
        }
    }

    protected void extractPingIcon(GuiGraphicsExtractor graphics, int width, int x, int y, PlayerInfo info) {
        if (KnotClient.inject(this, "extractPingIcon", graphics, width, x, y, info)) return;
        int latency = info.getLatency();
        String icon = latency < 0 ? "unknown" : latency < 150 ? "5" : latency < 300 ? "4" : latency < 600 ? "3" : latency < 1000 ? "2" : "1";
        graphics.blitSprite(Identifier.fromNamespaceAndPath("minecraft", "icon/ping_" + icon), x + width - 11, y, 10, 8);
    }
}
