/*
 * Draws the placement HUD as right-aligned text lines stacked upward from 48 px above the bottom
 * of the scaled window, with one section per active feature. The sections are build plane,
 * stencil, random blocks and the active hold controller, followed by the hold or pattern mode line
 * and the placement mode line when a block is held. A shared y cursor drops by
 * HudUtils.LINE_HEIGHT after each line. The controller's renderHud takes and returns that cursor,
 * so its lines slot into the stack. Random block mode also marks its chosen hotbar slots with a
 * small die icon.
 */
package io.github.raldalio.buildbetter.client.ui;

import io.github.raldalio.buildbetter.client.BuildBetterConfig;
import io.github.raldalio.buildbetter.client.BuildPlane;
import io.github.raldalio.buildbetter.client.ClientSession;
import io.github.raldalio.buildbetter.client.FreePlacementController;
import io.github.raldalio.buildbetter.client.HoldModeController;
import io.github.raldalio.buildbetter.client.KeyBindings;
import io.github.raldalio.buildbetter.client.PlacementManager;
import io.github.raldalio.buildbetter.client.RandomBlockController;
import io.github.raldalio.buildbetter.client.Stencil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;

/**
 * Renders placement preview HUD information.
 * <p>
 * Lines are stacked bottom-up from a fixed start position.
 * <p>
 * Hold placement indicators are rendered by the active {@link HoldModeController}
 * via {@link HoldModeController#renderHud}.
 */
public class PlacementHudRenderer {

    /**
     * 7x7 die icon drawn over hotbar slots that are in the random selection.
     */
    private static final ResourceLocation DIE_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "buildbetter", "textures/gui/die.png");

    public static void render(GuiGraphics graphics) {
        if (!BuildBetterConfig.isShowHud()) return;

        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn while any screen is open or the GUI is hidden, so this HUD never
        // overlaps menus or the mode selection screens.
        if (mc.player == null || mc.screen != null || mc.options.hideGui) return;

        // Resolve active controller for HUD rendering
        HoldModeController controller = FreePlacementController.getActiveController();

        // Determine which sections are active
        boolean previewSectionVisible = PlacementManager.shouldShowPreview();
        boolean buildPlaneActive = BuildPlane.isActive();
        boolean stencilActive = Stencil.isActive();
        boolean controllerActive = controller.isActive();
        boolean randomBlocksActive = RandomBlockController.isEnabled();

        // Whether either hand holds a block item
        boolean holdingBlock = mc.player.getMainHandItem().getItem() instanceof BlockItem
                || mc.player.getOffhandItem().getItem() instanceof BlockItem;

        // Returns before any layout work when no section has anything to show.
        if (!previewSectionVisible && !buildPlaneActive && !stencilActive
                && !controllerActive && !holdingBlock && !randomBlocksActive) {
            return;
        }

        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();
        // Stack origin: each line is drawn at y, and the next one goes one LINE_HEIGHT higher.
        int y = screenHeight - 48;

        // Build Plane active indicator
        if (buildPlaneActive) {
            // The three lines stack bottom-up: the adjust hint is lowest, then the axis and level,
            // then the toggle line with its key on top.
            String jKey = HudUtils.keyName(KeyBindings.TOGGLE_BUILD_PLANE);
            String hintText = Component.translatable("buildbetter.hud.build_plane_adjust").getString();
            HudUtils.drawRightAligned(graphics, mc, hintText, screenWidth, y);
            y -= HudUtils.LINE_HEIGHT;

            String axisName = BuildPlane.getAxis().getName().toUpperCase();
            String planeText = Component.translatable("buildbetter.hud.build_plane_line", axisName, BuildPlane.getLevel()).getString();
            HudUtils.drawRightAligned(graphics, mc, planeText, screenWidth, y);
            y -= HudUtils.LINE_HEIGHT;

            String toggleText = Component.translatable("buildbetter.hud.build_plane_toggle", jKey).getString();
            HudUtils.drawRightAligned(graphics, mc, toggleText, screenWidth, y);
            y -= HudUtils.LINE_HEIGHT;
        }

        // Stencil active indicator
        if (stencilActive) {
            String stencilText = Component.translatable("buildbetter.hud.stencil_line", Stencil.getShapeType().getDisplayName()).getString();
            HudUtils.drawRightAligned(graphics, mc, stencilText, screenWidth, y);
            y -= HudUtils.LINE_HEIGHT;
        }

        // Random blocks indicator (shown only when mode is active)
        if (randomBlocksActive) {
            String rKey = HudUtils.keyName(KeyBindings.RANDOM_BLOCKS);
            String rText = Component.translatable("buildbetter.hud.random_line", rKey, RandomBlockController.getActiveSlotCount()).getString();
            HudUtils.drawRightAligned(graphics, mc, rText, screenWidth, y);
            y -= HudUtils.LINE_HEIGHT;

            // Render die icons on each selected hotbar slot
            renderRandomSlotIndicators(graphics, mc);
        }

        // Controller-specific HUD
        y = controller.renderHud(graphics, mc, screenWidth, y);

        // The mode lines are drawn last, so they sit above every other section. y is lowered only
        // once between the two because nothing is drawn above them.
        if (holdingBlock) {
            // Pattern focus replaces the hold mode line rather than adding to it, so the stack
            // height is the same in both cases.
            if (FreePlacementController.isPatternFocused()) {
                // Pattern mode indicator: [Key: PatternName]
                String patternKey = HudUtils.keyName(KeyBindings.PATTERN_TOOL);
                String subModeName = ClientSession.get().pattern().getSubMode().getDisplayName().getString();
                String patternText = Component.translatable("buildbetter.hud.pattern_mode", patternKey, subModeName).getString();
                HudUtils.drawRightAligned(graphics, mc, patternText, screenWidth, y);
            } else {
                // Hold mode indicator: [Key: ModeName]
                String holdKey = HudUtils.keyName(KeyBindings.HOLD_PLACEMENT);
                String modeName = FreePlacementController.getHoldMode().getDisplayName().getString();
                String holdModeText = Component.translatable("buildbetter.hud.hold_mode", holdKey, modeName).getString();
                HudUtils.drawRightAligned(graphics, mc, holdModeText, screenWidth, y);
            }

            y -= HudUtils.LINE_HEIGHT;

            // Placement mode line: [Key: ModeName]
            String previewKey = HudUtils.keyName(KeyBindings.TOGGLE_PREVIEW);
            String modeName = PlacementManager.getMode().getDisplayName().getString();
            String previewModeText = Component.translatable("buildbetter.hud.placement_mode", previewKey, modeName).getString();
            HudUtils.drawRightAligned(graphics, mc, previewModeText, screenWidth, y);
        }
    }

    /**
     * Renders a 7x7 die icon on each hotbar slot that is part of the random selection.
     */
    private static void renderRandomSlotIndicators(GuiGraphics graphics, Minecraft mc) {
        // The vanilla hotbar is 182 px wide and centered, so it starts 91 px left of center. Slots
        // are 20 px apart with the item area 3 px in. For example, slot 2 on a 480 px wide window
        // gives 240 - 91 + 40 + 3 = 192, and the die lands at 201, flush with the item's 16 px
        // right edge.
        int hotbarLeft = mc.getWindow().getGuiScaledWidth() / 2 - 91;
        int slotY = mc.getWindow().getGuiScaledHeight() - 19;

        for (var sw : RandomBlockController.getSlotWeights()) {
            // Entries with slot -1 have no hotbar position to mark and are skipped.
            if (sw.slot() == -1) continue;
            int slotX = hotbarLeft + sw.slot() * 20 + 3;
            // Draw die texture (7x7) at the right edge of the 16x16 item area
            HudUtils.blit(graphics, DIE_TEXTURE, slotX + 9, slotY, 0, 0, 7, 7, 7, 7);
        }
    }

}
