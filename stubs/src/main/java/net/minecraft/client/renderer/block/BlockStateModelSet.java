// Stand-in for Minecraft's BlockStateModelSet: the model of each block state; air has none, every other state is
// drawn as a full cube.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

public class BlockStateModelSet {
    // Corners: bit 1 = high x, bit 2 = high y, bit 4 = high z; per face in Direction order, counter-clockwise.
    private static final int[][] FACES = {
            {5, 4, 0, 1}, {3, 2, 6, 7}, {1, 0, 2, 3}, {4, 5, 7, 6}, {0, 4, 6, 2}, {5, 1, 3, 7}};
    private static final float[] UVS = {1, 0, 0, 0, 0, 1, 1, 1};
    private static final BlockStateModel EMPTY = List::of;
    private static final BlockStateModel CUBE = cube();

    public BlockStateModel get(BlockState state) {
        return state.isAir() ? EMPTY : CUBE;
    }

    private static BlockStateModel cube() {
        List<BakedQuad> quads = new ArrayList<>();
        for (Direction face : Direction.values()) {
            Vector3f[] corners = new Vector3f[4];
            for (int i = 0; i < 4; i++) {
                int c = FACES[face.ordinal()][i];
                corners[i] = new Vector3f(c & 1, c >> 1 & 1, c >> 2 & 1);
            }
            quads.add(new BakedQuad(corners, UVS, face));
        }
        List<BakedQuad> all = List.copyOf(quads);
        return () -> all;
    }
}
