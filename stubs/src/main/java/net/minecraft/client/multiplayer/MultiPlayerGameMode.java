// Stand-in for Minecraft's MultiPlayerGameMode: what using an item on a block and breaking a block do. A block with a
// menu opens it (a plain screen with its name) unless the player sneaks; else a block item places its block (unless the
// block clicked is beyond the player's reach, which the server refuses); anything else does nothing here.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.getItemInHand(hand);
        if (!player.isWithinBlockInteractionRange(hit.getBlockPos(), 1.0)) {
            return InteractionResult.FAIL;
        }
        MenuProvider menu = player.level().getBlockState(hit.getBlockPos()).getMenuProvider(player.level(), hit.getBlockPos());
        if (menu != null && !player.isShiftKeyDown()) {
            Minecraft.getInstance().setScreen(new Screen(menu.getDisplayName()));
            return InteractionResult.SUCCESS;
        }
        if (stack.getItem() instanceof BlockItem blockItem) {
            return blockItem.place(new BlockPlaceContext(player, hand, stack, hit));
        }
        return InteractionResult.PASS;
    }

    /** Breaks the block at once, as a creative player does. */
    public boolean destroyBlock(LocalPlayer player, BlockPos pos) {
        if (!player.isCreative() || player.level().getBlockState(pos).isAir()) {
            return false;
        }
        return player.level().setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }
}
