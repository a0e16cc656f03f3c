// Stand-in for Minecraft's Window: a fixed 854x480 window at GUI scale 2 (427x240 scaled); nothing is shown.
package com.mojang.blaze3d.platform;

public class Window {
    private final long handle = 1L;
    private final int width = 854;
    private final int height = 480;
    private final int guiScale = 2;

    public long handle() {
        return handle;
    }

    public int getGuiScaledWidth() {
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }
}
