// Stand-in for Minecraft's BlockTags: the block tags the mod asks about.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> RAILS = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("rails"));
    public static final TagKey<Block> CUSHION_USES_COLLISION_SHAPE =
            TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("cushion_uses_collision_shape"));
}
