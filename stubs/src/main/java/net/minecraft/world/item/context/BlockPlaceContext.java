// Stand-in for Minecraft's BlockPlaceContext: a player placing the held block against a hit face. The block goes
// into the clicked block when that can be replaced, else next to it.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class BlockPlaceContext {
    private final Player player;
    private final ItemStack stack;
    private final BlockHitResult hit;
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.player = player;
        this.stack = stack;
        this.hit = hit;
        this.relativePos = hit.getBlockPos().relative(hit.getDirection());
        this.replaceClicked = getLevel().getBlockState(hit.getBlockPos()).canBeReplaced();
    }

    public Level getLevel() {
        return player.level();
    }

    public Player getPlayer() {
        return player;
    }

    public ItemStack getItemInHand() {
        return stack;
    }

    public Vec3 getClickLocation() {
        return hit.getLocation();
    }

    public BlockPos getClickedPos() {
        return replaceClicked ? hit.getBlockPos() : relativePos;
    }

    /** The face the block is placed against (up when it replaces the clicked block). */
    public Direction getClickedFace() {
        return replaceClicked ? Direction.UP : hit.getDirection();
    }

    public boolean canPlace() {
        return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced();
    }

    /** The horizontal direction the player faces. */
    public Direction getHorizontalDirection() {
        return Direction.fromYRot(player.getYRot());
    }
}
