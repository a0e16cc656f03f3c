// Stand-in for Fabric API's LevelRenderContext: what a level-render callback gets for the frame.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.LevelRenderState;

public interface LevelRenderContext {
    SubmitNodeCollector submitNodeCollector();

    LevelRenderState levelState();

    PoseStack poseStack();
}
