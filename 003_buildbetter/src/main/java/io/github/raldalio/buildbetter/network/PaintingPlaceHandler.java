/*
 * Handles a client's painting-place request on the server. It requires that the player holds a
 * painting, that the direction is horizontal, that the clicked block is in reach and the target
 * cell is usable, and that the named variant is in the placeable tag. If all of that holds, it
 * spawns the painting where it survives and uses one item outside creative mode. A request that
 * fails a check returns without placing anything; only the hand, direction and variant failures
 * are logged.
 */
package io.github.raldalio.buildbetter.network;

import io.github.raldalio.buildbetter.BuildbetterMod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.PaintingVariantTags;
import net.minecraft.world.entity.decoration.painting.Painting;
import net.minecraft.world.entity.decoration.painting.PaintingVariant;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.gameevent.GameEvent;

public class PaintingPlaceHandler {
    public static void handle(PaintingPlacePayload payload, ServerPlayer player) {
        ServerLevel level = player.level();
        ItemStack itemStack;

        // When both hands hold paintings, the main hand wins. The stack shrunk at the end is
        // whichever hand was chosen here.
        if (player.getMainHandItem().is(Items.PAINTING)) {
            itemStack = player.getMainHandItem();
        } else if (player.getOffhandItem().is(Items.PAINTING)) {
            itemStack = player.getOffhandItem();
        } else {
            BuildbetterMod.LOGGER.warn("Player {} tried painting place without holding a painting", player.getName().getString());
            return;
        }

        Direction direction = Direction.from3DDataValue(payload.directionId());
        // Up and down are rejected, so only the four horizontal faces can take a painting.
        if (direction.getAxis().isVertical()) {
            BuildbetterMod.LOGGER.warn("Player {} tried painting place with vertical direction", player.getName().getString());
            return;
        }

        BlockPos clickedPos = payload.clickedPos();
        // The painting goes into the neighbouring cell on the clicked face. For example, clicking
        // (0, 64, 0) with NORTH places it at (0, 64, -1).
        BlockPos placePos = clickedPos.relative(direction);

        // Reach is measured to the clicked block with 1.0 blocks of slack. Use permission is
        // checked at the target cell for the chosen face and stack.
        if (!player.isWithinBlockInteractionRange(clickedPos, 1.0) || !player.mayUseItemAt(placePos, direction, itemStack)) {
            return;
        }

        Registry<PaintingVariant> registry =
                level.registryAccess().lookupOrThrow(Registries.PAINTING_VARIANT);

        Holder<PaintingVariant> variantHolder = null;
        // Variants are matched by registry identifier within the PLACEABLE tag only, so a variant
        // outside the tag is rejected the same way as an unknown one. The loop stops at the first
        // match.
        for (Holder<PaintingVariant> h : registry.getTagOrEmpty(PaintingVariantTags.PLACEABLE)) {
            if (h.unwrapKey().map(k -> k.identifier().equals(payload.variantId())).orElse(false)) {
                variantHolder = h;
                break;
            }
        }

        if (variantHolder == null) {
            BuildbetterMod.LOGGER.warn("Player {} tried painting place with unknown variant: {}", player.getName().getString(), payload.variantId());
            return;
        }

        Painting painting =
                new Painting(level, placePos, direction, variantHolder);

        // If the painting cannot stay at that spot, nothing is spawned and no item is used.
        if (!painting.survives()) {
            return;
        }

        // The sound and the ENTITY_PLACE game event fire before the entity is added to the level.
        painting.playPlacementSound();
        level.gameEvent(player, GameEvent.ENTITY_PLACE, painting.blockPosition());
        level.addFreshEntity(painting);

        // Creative players keep their stack; everyone else loses exactly one painting, and only
        // after a successful spawn.
        if (!player.isCreative()) {
            itemStack.shrink(1);
        }
    }
}
