package io.github.raldalio.buildbetter.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Shared interaction helpers for the client controllers.
 */
public final class InteractionHelper {

    private InteractionHelper() {}

    /**
     * Returns whether using the main-hand item would consume the right-click, so the offhand
     * would not get to act.
     */
    public static boolean mainHandWouldBlockOffhand(ItemStack mainHandStack, ClientLevel level, HitResult hitResult) {
        // An empty main hand never blocks the offhand.
        if (mainHandStack.isEmpty()) return false;

        // Items with a use animation consume the right-click, except food the player
        // currently can't eat.
        if (mainHandStack.getUseAnimation() != ItemUseAnimation.NONE) {
            FoodProperties food = mainHandStack.get(DataComponents.FOOD);
            if (food != null) {
                LocalPlayer player = Minecraft.getInstance().player;
                // Food the player cannot eat right now does not block. If there is no player, food
                // counts as blocking.
                if (player != null && !player.canEat(food.canAlwaysEat())) return false;
            }
            return true;
        }

        Item item = mainHandStack.getItem();
        // Buckets block whether or not a block is targeted.
        if (item instanceof BucketItem) return true;

        if (hitResult instanceof BlockHitResult blockHit && blockHit.getType() != HitResult.Type.MISS) {
            // With no level, a block hit does not count as blocking.
            if (level == null) return false;
            // Items with a BLOCK_TRANSFORMER component act on the targeted block.
            if (mainHandStack.has(DataComponents.BLOCK_TRANSFORMER)) return true;
        }

        return false;
    }
}
