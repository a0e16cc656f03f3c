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
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;

/**
 * Renders HUD lines showing the current placement state.
 */
public class PlacementHudRenderer {

    /** Texture for the random mode die indicator on the hotbar. */
    private static final Identifier DIE_TEXTURE = Identifier.fromNamespaceAndPath("buildbetter", "textures/gui/die.png");


    /**
     * Draws the HUD lines, stacked upward from above the hotbar.
     * Controller-specific lines are delegated to the active hold mode controller.
     */
    public static void render(GuiGraphicsExtractor graphics) {
        // With the HUD disabled in config, nothing is drawn, including the random slot die icons.
        if (!BuildBetterConfig.isShowHud()) return;

        Minecraft mc = Minecraft.getInstance();
        // Hidden when there is no player or when any screen is open.
        if (mc.player == null || mc.gui.screen() != null) return;

        HoldModeController controller = FreePlacementController.getActiveController();
        boolean showPreview = PlacementManager.shouldShowPreview();
        boolean planeActive = BuildPlane.isActive();
        boolean stencilActive = Stencil.isActive();
        boolean controllerActive = controller.isActive();
        boolean randomActive = RandomBlockController.isEnabled();

        // Always show HUD for active plane lock, stencil, an active controller, or random mode
        // (user is actively doing something). Otherwise only when the preview is shown,
        // or holding a block item.
        boolean holdingBlock = mc.player.getMainHandItem().getItem() instanceof BlockItem
                || mc.player.getOffhandItem().getItem() instanceof BlockItem;
        // None of these hold, so there is nothing worth showing.
        if (!showPreview && !planeActive && !stencilActive && !controllerActive && !holdingBlock && !randomActive) {
            return;
        }

        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        // Start above hotbar + offhand slot
        int y = screenHeight - 48;

        // Active build plane: three lines, stacked upward.
        // Render order is bottom-up: adjust hint, then axis line, then toggle hint above it.
        if (planeActive) {
            // Resolved up front, but it is only used on the topmost plane line.
            String jKey = HudUtils.keyName(KeyBindings.TOGGLE_BUILD_PLANE);

            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.build_plane_adjust").getString(),
                    screenWidth, y);
            // Each line is drawn first and then y moves up one line, so y always points at the
            // next free row.
            y -= HudUtils.LINE_HEIGHT;

            String axisName = BuildPlane.getAxis().getName().toUpperCase();
            String planeLine = Component.translatable(
                    "buildbetter.hud.build_plane_line", axisName, BuildPlane.getLevel()).getString();
            HudUtils.drawRightAligned(graphics, mc, planeLine, screenWidth, y);
            y -= HudUtils.LINE_HEIGHT;

            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.build_plane_toggle", jKey).getString(),
                    screenWidth, y);
            y -= HudUtils.LINE_HEIGHT;
        }

        // Stencil shape type line
        if (stencilActive) {
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.stencil_line",
                            Stencil.getShapeType().getDisplayName()).getString(),
                    screenWidth, y);
            y -= HudUtils.LINE_HEIGHT;
        }

        // Random mode line + die slot indicators
        if (randomActive) {
            String rKey = HudUtils.keyName(KeyBindings.RANDOM_BLOCKS);
            String randomLine = Component.translatable(
                    "buildbetter.hud.random_line", rKey, RandomBlockController.getActiveSlotCount()).getString();
            HudUtils.drawRightAligned(graphics, mc, randomLine, screenWidth, y);
            y -= HudUtils.LINE_HEIGHT;
            // Die icons sit at fixed hotbar positions and do not consume a HUD row.
            renderRandomSlotIndicators(graphics, mc);
        }

        // Mode-specific lines (delegates to active controller)
        y = controller.renderHud(graphics, mc, screenWidth, y);

        // Only show placement mode info when holding a block item
        if (holdingBlock) {
            // Hold mode line — or pattern mode when pattern is focused
            if (FreePlacementController.isPatternFocused()) {
                String pKey = HudUtils.keyName(KeyBindings.PATTERN_TOOL);
                String subModeName = ClientSession.get().pattern().getSubMode().getDisplayName().getString();
                HudUtils.drawRightAligned(graphics, mc,
                        Component.translatable("buildbetter.hud.pattern_mode", pKey, subModeName).getString(),
                        screenWidth, y);
            } else {
                String hKey = HudUtils.keyName(KeyBindings.HOLD_PLACEMENT);
                String holdModeName = FreePlacementController.getHoldMode().getDisplayName().getString();
                HudUtils.drawRightAligned(graphics, mc,
                        Component.translatable("buildbetter.hud.hold_mode", hKey, holdModeName).getString(),
                        screenWidth, y);
            }
            // One decrement covers both branches, since exactly one of the two lines is drawn.
            y -= HudUtils.LINE_HEIGHT;

            // Placement mode line
            String bKey = HudUtils.keyName(KeyBindings.TOGGLE_PREVIEW);
            String modeName = PlacementManager.getMode().getDisplayName().getString();
            // This is the topmost line, so y is not moved up again.
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.placement_mode", bKey, modeName).getString(),
                    screenWidth, y);
        }
    }

    /**
     * Renders die-icon indicators on the hotbar slots used by random block mode.
     */
    private static void renderRandomSlotIndicators(GuiGraphicsExtractor graphics, Minecraft mc) {
        // The hotbar is 182 wide and centred, so its left edge is the centre minus 91.
        int hotbarLeft = mc.getWindow().getGuiScaledWidth() / 2 - 91;
        int slotY = mc.getWindow().getGuiScaledHeight() - 19;

        for (RandomBlockController.SlotWeight sw : RandomBlockController.getSlotWeights()) {
            // A slot of -1 has no hotbar position to mark.
            if (sw.slot() == -1) continue; // not a hotbar slot
            // Slots are 20 apart with a 3 px inset. Slot 2 gives hotbarLeft + 43, and the die
            // lands at +52, in the slot's right part.
            int slotX = hotbarLeft + sw.slot() * 20 + 3;
            // Draw 7x7 die icon on the right side of the hotbar slot
            HudUtils.blit(graphics, DIE_TEXTURE,
                    slotX + 9, slotY, 0f, 0f, 7, 7, 7, 7);
        }
    }
}
