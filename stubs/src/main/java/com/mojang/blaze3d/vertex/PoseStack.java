// Stand-in for Minecraft's PoseStack (placeholder until the render stand-ins are written).
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
