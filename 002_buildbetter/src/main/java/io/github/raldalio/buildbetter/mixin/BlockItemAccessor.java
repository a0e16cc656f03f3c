/*
 * Exposes BlockItem's protected getPlacementState so code outside BlockItem can ask which block
 * state an item would place for a placement context.
 */
package io.github.raldalio.buildbetter.mixin;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(BlockItem.class)
public interface BlockItemAccessor {

    @Invoker("getPlacementState")
    BlockState invokeGetPlacementState(BlockPlaceContext ctx);
}
