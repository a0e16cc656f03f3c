// Stand-in for Minecraft's SubmitNodeStorage: keeps what is submitted during a frame and renders it all into a
// buffer source afterwards, in submission order.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.rendertype.RenderType;

public class SubmitNodeStorage implements SubmitNodeCollector {
    private record Node(PoseStack.Pose pose, RenderType type, CustomGeometryRenderer renderer) {
    }

    private final List<Node> nodes = new ArrayList<>();

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType type, CustomGeometryRenderer renderer) {
        nodes.add(new Node(poseStack.last().copy(), type, renderer));
    }

    /** Host side: runs every stored renderer (and any it submits meanwhile), then forgets them. */
    public void renderAll(MultiBufferSource.BufferSource buffers) {
        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            node.renderer().render(node.pose(), buffers.getBuffer(node.type()));
        }
        nodes.clear();
    }
}
