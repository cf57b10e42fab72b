// Stand-in for Minecraft's GuiGraphicsExtractor (the renderer): records each draw call as a line.
package net.minecraft.client.gui;

import java.util.*;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class GuiGraphicsExtractor {
    public final List<String> lines = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
        lines.add(String.format("fill %d %d %d %d %08X", x1, y1, x2, y2, color));
    }

    /**
     * The font and shadow flag are ignored here; the call is only recorded, not drawn as the
     * game's renderer does.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        lines.add(String.format("text %d %d %08X %s", x, y, color, text));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void blitSprite(Identifier sprite, int x, int y, int width, int height) {
        lines.add(String.format("sprite %d %d %s", x, y, sprite));
    }
}
