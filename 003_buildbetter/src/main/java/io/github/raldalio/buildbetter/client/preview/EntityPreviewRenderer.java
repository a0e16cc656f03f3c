package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Extension of {@link PreviewRenderer} for entity-type items (item frames, minecarts, paintings).
 * <p>
 * Unlike block previews which are anchored to a block position,
 * entity preview positions are calculated by the renderer itself
 * and return arbitrary {@link Vec3} positions.
 */
public interface EntityPreviewRenderer extends PreviewRenderer {

    boolean canRender(Item heldItem);

    /**
     * Calculates the position where this entity would be previewed placed.
     *
     * @param mc     the Minecraft instance for accessing hit results
     * @param player the local player
     * @return the entity placement position, or null if not in a valid mode
     */
    @Nullable Vec3 getPlacementPosition(Minecraft mc, Player player);

    boolean canPlaceAt(Minecraft mc, Vec3 position);

    /**
     * Renders the preview of this entity at the given position.
     *
     * @param poseStack the pose stack for rendering caller may push/pop as needed
     * @param cameraPos the camera position offset
     * @param position  the entity placement position
     * @param player    the local player
     * @param heldItem  the held item
     * @param canPlace  whether placement is valid
     */
    void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, Vec3 position, Player player, Item heldItem, boolean canPlace);
}
