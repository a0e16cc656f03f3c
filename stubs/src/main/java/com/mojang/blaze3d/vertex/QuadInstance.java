// Stand-in for Minecraft's QuadInstance: the per-vertex colours and the light and overlay of a quad being drawn.
package com.mojang.blaze3d.vertex;

import java.util.Arrays;

public class QuadInstance {
    private final int[] colors = new int[4];
    private int lightCoords;
    private int overlayCoords;

    public QuadInstance() {
        Arrays.fill(colors, -1);
    }

    public int getColor(int vertex) {
        return colors[vertex];
    }

    public void setColor(int vertex, int argb) {
        colors[vertex] = argb;
    }

    public int getLightCoords() {
        return lightCoords;
    }

    public void setLightCoords(int packedLight) {
        this.lightCoords = packedLight;
    }

    public int getOverlayCoords() {
        return overlayCoords;
    }

    public void setOverlayCoords(int packedOverlay) {
        this.overlayCoords = packedOverlay;
    }
}
