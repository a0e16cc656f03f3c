package io.github.raldalio.buildbetter.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.HoneycombItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.WeatheringCopper;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Determines whether the player's main hand would consume a right-click
 * interaction, preventing the offhand from also firing.
 */
public final class InteractionHelper {

    /**
     * Static helpers only; never instantiated.
     */
    private InteractionHelper() {}

    /**
     * Returns true when the main hand holds something that would consume the
     * right-click (so the offhand input must be suppressed to avoid double
     * placement). Covers:
     * <ul>
     *   <li>Any item with a use-animation, except food the player can't eat right now</li>
     *   <li>Buckets (fill/place/clear fluids)</li>
     *   <li>Hoes tilling, shovels flattening or putting out lit campfires,
     *       axes stripping, scraping or removing wax - item-on-block interactions</li>
     * </ul>
     */
    public static boolean mainHandWouldBlockOffhand(ItemStack mainHandStack, ClientLevel level,
                                                     HitResult targetHit) {
        // An empty main hand never consumes the click, so the offhand may act.
        if (mainHandStack.isEmpty()) return false;

        // Any item with a use animation takes the click. Food is the exception: when the player
        // can't eat it now, the offhand may act. canAlwaysEat lets always-edible food block even
        // on a full hunger bar.
        if (mainHandStack.getUseAnimation() != ItemUseAnimation.NONE) {
            FoodProperties food = mainHandStack.get(DataComponents.FOOD);
            if (food != null) {
                // With no local player, food is treated as consuming the click.
                LocalPlayer local = Minecraft.getInstance().player;
                if (local != null && !local.canEat(food.canAlwaysEat())) {
                    return false;
                }
            }
            return true;
        }

        Item mainItem = mainHandStack.getItem();

        // Buckets block whatever is targeted, including a miss.
        if (mainItem instanceof BucketItem) return true;

        // Tool checks need a real block hit and a level; otherwise hoes, shovels and axes never
        // block.
        if (targetHit instanceof BlockHitResult blockHit && blockHit.getType() != HitResult.Type.MISS
                && level != null) {
            BlockState targetState = level.getBlockState(blockHit.getBlockPos());
            Block targetBlock = targetState.getBlock();

            if (mainItem instanceof HoeItem && HoeItem.TILLABLES.containsKey(targetBlock)) return true;
            if (mainItem instanceof ShovelItem) {
                if (ShovelItem.FLATTENABLES.containsKey(targetBlock)) return true;
                // An unlit campfire does nothing with a shovel, so the offhand still fires.
                if (targetBlock instanceof CampfireBlock && targetState.getValue(CampfireBlock.LIT)) return true;
            }
            if (mainItem instanceof AxeItem) {
                if (AxeItem.STRIPPABLES.containsKey(targetBlock)) return true;
                // A present previous stage means the copper block can be scraped.
                if (WeatheringCopper.getPrevious(targetState).isPresent()) return true;
                if (HoneycombItem.WAX_OFF_BY_BLOCK.get().containsKey(targetBlock)) return true;
            }
        }

        return false;
    }
}
