// Stand-in for Minecraft's PlayerFaceExtractor: records a player's head as a line.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.player.PlayerSkin;

public final class PlayerFaceExtractor {
    public static void extractRenderState(GuiGraphicsExtractor graphics, PlayerSkin skin, int x, int y, int size, boolean hat, boolean upsideDown, int color) {
        graphics.lines.add(String.format("head %d %d %d %08X %s", x, y, size, color, skin.texture()));
    }
}
