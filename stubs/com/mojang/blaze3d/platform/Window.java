// Stand-in for Minecraft's Window: 1920x1080 at GUI scale 3.
package com.mojang.blaze3d.platform;

public final class Window {
    /**
     * These values are fixed here. In Minecraft they follow the window size and GUI scale.
     */
    public int getGuiScaledWidth() {
        return 640;
    }

    public int getGuiScaledHeight() {
        return 360;
    }
}
