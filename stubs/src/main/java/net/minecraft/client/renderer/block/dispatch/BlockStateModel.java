// Stand-in for Minecraft's BlockStateModel: the quads a block state is drawn with.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.client.resources.model.geometry.BakedQuad;

public interface BlockStateModel {
    List<BakedQuad> quads();
}
