// Stand-in for Minecraft's SignBlock: a sign of a wood type, standing (turned in sixteenths) or on a wall (facing out).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.WoodType;

public class SignBlock extends Block {
    private final WoodType type;

    public SignBlock(WoodType type, Properties properties) {
        super(properties);
        this.type = type;
    }

    public WoodType type() {
        return type;
    }

    public float getYRotationDegrees(BlockState state) {
        if (state.hasProperty(BlockStateProperties.ROTATION_16)) {
            return state.getValue(BlockStateProperties.ROTATION_16) * 22.5f;
        }
        return state.getValue(BlockStateProperties.HORIZONTAL_FACING).toYRot();
    }
}
