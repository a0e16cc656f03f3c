/*
 * Implements the hold-mode controller for NUDGE by forwarding activation, cancel and nudges to
 * FreePlacementController's static hold state. Scrolling with Ctrl or Alt cycles painting size and
 * variant, or block-state values and properties. It never reports itself active and consumes no
 * use or attack events. Its HUD draws hold hints plus the current painting or block-state
 * selection, stacking lines upward from the given y.
 */
package io.github.raldalio.buildbetter.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.raldalio.buildbetter.client.render.PreviewSink;
import io.github.raldalio.buildbetter.client.ui.HudUtils;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

/**
 * Hold-mode controller for {@link HoldMode#NUDGE}.
 * Delegates entirely to {@link FreePlacementController} and adds
 * mode-specific content to the HUD.
 */
public class NudgeHoldModeController implements HoldModeController {

    /**
     * Activation toggles: toggleHold releases the hold when an override is already active.
     */
    @Override public void onActivate() { FreePlacementController.toggleHold(); }
    @Override public void cancel()     { FreePlacementController.release();    }
    /**
     * Nothing to do here: FreePlacementController.tick, called each tick from KeyBindings, already
     * releases a hold that went out of sync.
     */
    @Override public void tick()       { /* no-op */ }

    @Override
    public boolean onScroll(int direction, boolean ctrl, boolean alt, boolean shift) {
        // A plain scroll is not consumed, so the game still handles it.
        if (!ctrl && !alt) return false;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return false;
        boolean hasPainting = mc.player.getMainHandItem().is(Items.PAINTING)
                || mc.player.getOffhandItem().is(Items.PAINTING);

        // Paintings win over blocks: if either hand holds a painting, block-state cycling is
        // skipped. With both modifiers held, Alt wins and the size changes.
        if (hasPainting) {
            if (alt) {
                PaintingVariantCycler.onScrollSize(direction);
            } else if (ctrl) {
                PaintingVariantCycler.onScrollVariant(direction);
            }
            // Always true here, because the check at the top guarantees Ctrl or Alt is held.
            return ctrl || alt;
        }

        boolean hasBlockItem = mc.player.getMainHandItem().getItem() instanceof BlockItem
                || mc.player.getOffhandItem().getItem() instanceof BlockItem;
        if (!hasBlockItem) return false;
        // Alt picks which property is being cycled; Ctrl alone steps the value of the current
        // property.
        if (alt) {
            BlockStateCycler.cycleProperty(direction);
        } else {
            BlockStateCycler.onScroll(direction);
        }
        return true;
    }

    @Override
    public boolean canNudge() { return FreePlacementController.isHeld(); }

    @Override
    public void nudge(int dRight, int dForward, int dUp) {
        FreePlacementController.nudge(dRight, dForward, dUp);
    }

    @Override
    public void nudgeAll(int dRight, int dForward, int dUp) {
        // NUDGE mode has no group; nudges the main placed item
        FreePlacementController.nudge(dRight, dForward, dUp);
    }

    @Override public boolean onUseItem()           { return false; }
    @Override public boolean onAttack()            { return false; }
    @Override public boolean shouldSuppressUse()   { return false; }
    @Override public boolean shouldSuppressAttack(){ return false; }
    /**
     * Reports inactive even while a block is held, so this mode never claims input ownership.
     */
    @Override public boolean isActive()           { return false; }
    @Override public boolean suppressesBlockPreview() { return false; }

    @Override
    public void renderWorld(PoseStack poseStack, PreviewSink sink, Vec3 cam) {
        // No mode-specific geometry to render
    }

    @Override
    public int renderHud(GuiGraphics graphics, Minecraft mc, int screenWidth, int y) {
        boolean showPreview = PlacementManager.shouldShowPreview();
        boolean holdingBlock = mc.player.getMainHandItem().getItem() instanceof BlockItem
                || mc.player.getOffhandItem().getItem() instanceof BlockItem;
        boolean holdingPainting = mc.player.getMainHandItem().is(Items.PAINTING)
                || mc.player.getOffhandItem().is(Items.PAINTING);
        // With the preview off, or nothing placeable in either hand, nothing is drawn and y comes
        // back unchanged, as the interface contract asks.
        if (!showPreview || !(holdingBlock || holdingPainting)) return y;

        String h = HudUtils.keyName(KeyBindings.HOLD_PLACEMENT);

        // Each line is drawn at y and y then drops by LINE_HEIGHT, so later lines appear above
        // earlier ones.
        if (FreePlacementController.isHeld()) {
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.nudge_arrows").getString(), screenWidth, y); y -= HudUtils.LINE_HEIGHT;
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.release_hold", h).getString(), screenWidth, y); y -= HudUtils.LINE_HEIGHT;
        } else {
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.hold_preview", h).getString(), screenWidth, y); y -= HudUtils.LINE_HEIGHT;
        }

        // Returning here keeps block-state lines from ever showing beside painting lines, matching
        // the painting-first order in onScroll.
        if (holdingPainting) {
            String sizeName = PaintingVariantCycler.getSelectedSizeName();
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.painting_size", sizeName).getString(), screenWidth, y); y -= HudUtils.LINE_HEIGHT;

            if (PaintingVariantCycler.getSelectedVariant() != null) {
                String variantName = PaintingVariantCycler.getSelectedVariantName();
                HudUtils.drawRightAligned(graphics, mc,
                        Component.translatable("buildbetter.hud.painting_variant", variantName).getString(), screenWidth, y); y -= HudUtils.LINE_HEIGHT;
            }
            return y;
        }

        List<Property<?>> properties = BlockStateCycler.getProperties();
        if (!properties.isEmpty()) {
            int idx = BlockStateCycler.getActivePropertyIndex();
            // A stale index from an item with more properties falls back to the first one; for
            // example, index 3 with two properties shows property 0.
            if (idx >= properties.size()) idx = 0;
            Property<?> activeProp = properties.get(idx);
            String valName = HudUtils.getValueName(activeProp);
            // The change-property hint appears only when there is more than one property to switch
            // between.
            if (properties.size() > 1) {
                HudUtils.drawRightAligned(graphics, mc,
                        Component.translatable("buildbetter.hud.change_property").getString(), screenWidth, y); y -= HudUtils.LINE_HEIGHT;
            }
            String line = Component.translatable("buildbetter.hud.cycle_property",
                    activeProp.getName(), valName).getString();
            HudUtils.drawRightAligned(graphics, mc, line, screenWidth, y); y -= HudUtils.LINE_HEIGHT;
        }
        return y;
    }
}
