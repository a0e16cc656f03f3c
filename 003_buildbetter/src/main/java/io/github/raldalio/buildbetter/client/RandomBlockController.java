package io.github.raldalio.buildbetter.client;

import io.github.raldalio.buildbetter.mixin.BlockItemAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class RandomBlockController {

    private static boolean enabled = false;
    private static List<SlotWeight> slotWeights = new ArrayList<>();

    /**
     * EMPTY_SLOT marks a pool entry meaning "place nothing". pickRandomSlot also returns -1 when
     * the total weight is not positive.
     */
    public static final int EMPTY_SLOT = -1;
    /**
     * NO_PICK means no pick is pending. It is kept distinct from EMPTY_SLOT so isNextEmpty stays
     * false.
     */
    private static final int NO_PICK = -2;
    private static int nextSlot = NO_PICK;

    public static void toggle() {
        enabled = !enabled;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            if (enabled) {
                // The hotbar is auto-filled only when the pool is empty, using slots 0-8 holding a
                // block item, each with weight 1. An existing pool is kept across toggles.
                if (slotWeights.isEmpty()) {
                    List<SlotWeight> auto = new ArrayList<>();
                    for (int i = 0; i < 9; i++) {
                        ItemStack stack = mc.player.getInventory().getItem(i);
                        if (!stack.isEmpty() && stack.getItem() instanceof BlockItem) {
                            auto.add(new SlotWeight(i, 1));
                        }
                    }
                    slotWeights = auto;
                }
                ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.random.enabled"));
                // A slot is picked straight away so the first placement already uses a random
                // slot.
                pickAndApplyNext();
            } else {
                ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.random.disabled"));
                nextSlot = NO_PICK;
            }
        }
    }

    public static void setEnabled(boolean value) {
        enabled = value;
        if (!value) nextSlot = NO_PICK;
    }

    public static void pickAndApplyNext() {
        Minecraft mc = Minecraft.getInstance();
        if (!isEnabled() || mc.player == null) {
            nextSlot = NO_PICK;
            return;
        }

        nextSlot = pickRandomSlot(mc.player.getRandom());
        // Only a real slot changes the selection. An EMPTY_SLOT pick leaves the selected slot as
        // it is.
        if (nextSlot >= 0) {
            mc.player.getInventory().setSelectedSlot(nextSlot);
        }
    }

    public static boolean isNextEmpty() {
        return nextSlot == EMPTY_SLOT;
    }

    public static boolean isEnabled() {
        // Enabled with an empty pool counts as disabled.
        return enabled && !slotWeights.isEmpty();
    }

    public static boolean isEnabledRaw() {
        return enabled;
    }

    public static List<SlotWeight> getSlotWeights() {
        return slotWeights;
    }

    public static void setSlotWeights(List<SlotWeight> weights) {
        // The pool is copied on set, but getSlotWeights hands out the live list.
        slotWeights = new ArrayList<>(weights);
    }

    public static int getTotalWeight() {
        int total = 0;
        for (SlotWeight sw : slotWeights) {
            total += sw.weight();
        }
        return total;
    }

    /**
     * Weighted pick, for example weights [3, 1] give a total of 4. Rolls 0-2 return the first slot
     * and roll 3 returns the second.
     */
    public static int pickRandomSlot(RandomSource random) {
        int totalWeight = getTotalWeight();
        if (totalWeight <= 0) return -1;

        int roll = random.nextInt(totalWeight);
        int cumulative = 0;
        for (SlotWeight sw : slotWeights) {
            cumulative += sw.weight();
            if (roll < cumulative) {
                return sw.slot();
            }
        }
        // This is reached only if the running sum never exceeds the roll, which cannot happen when
        // all weights are non-negative.
        return slotWeights.getLast().slot();
    }

    /**
     * Each entry is {block state id, weight}, and an EMPTY_SLOT entry maps to id 0. Slots not
     * holding a block item are dropped. States are resolved as if placed on top of the block under
     * the player.
     */
    public static List<int[]> resolveWeightedBlockStates(LocalPlayer player) {
        List<int[]> result = new ArrayList<>();
        for (SlotWeight sw : slotWeights) {
            if (sw.slot() == EMPTY_SLOT) {
                result.add(new int[]{0, sw.weight()});
                continue;
            }
            ItemStack stack = player.getInventory().getItem(sw.slot());
            if (stack.getItem() instanceof BlockItem blockItem) {
                var syntheticHit = new BlockHitResult(
                        Vec3.atCenterOf(player.blockPosition().below()),
                        Direction.UP, player.blockPosition().below(), false);
                var ctx = new BlockPlaceContext(
                        player, InteractionHand.MAIN_HAND, stack, syntheticHit);
                BlockState state = ((BlockItemAccessor) blockItem).invokeGetPlacementState(ctx);
                if (state == null) {
                    state = blockItem.getBlock().defaultBlockState();
                }
                state = BlockStateCycler.applyOverrides(state);
                result.add(new int[]{Block.getId(state), sw.weight()});
            }
        }
        return result;
    }

    public static boolean isSlotInPool(int slot) {
        for (SlotWeight sw : slotWeights) {
            if (sw.slot() == slot) return true;
        }
        return false;
    }

    public static int getActiveSlotCount() {
        return slotWeights.size();
    }

    public record SlotWeight(int slot, int weight) {}
}
