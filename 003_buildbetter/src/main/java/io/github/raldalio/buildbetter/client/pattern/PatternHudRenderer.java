/*
 * Draws stacked, right-aligned HUD hint lines for the pattern tool, picking the set of lines from
 * whether the controller is active and which sub-mode is selected. The render entry point resolves
 * the three key-binding names once and hands them to one of three branch methods. Each branch
 * draws a line at y with HudUtils.drawRightAligned and then subtracts HudUtils.LINE_HEIGHT, so
 * lines stack upward and the returned y is where the caller's next line belongs.
 * renderPatternAdjustHints is shared by the idle and REPEAT/FILL paths and draws the selected
 * pattern, rotation, fill-mode and mirror lines. All text comes from translation keys filled with
 * key names and controller labels.
 */
package io.github.raldalio.buildbetter.client.pattern;

import io.github.raldalio.buildbetter.client.BuildBetterConfig;
import io.github.raldalio.buildbetter.client.KeyBindings;
import io.github.raldalio.buildbetter.client.ui.HudUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;

/**
 * Renders the on-screen HUD hints for pattern tool modes (SAMPLE, REPEAT, FILL, STAMP).
 */
public final class PatternHudRenderer {

    /**
     * Only static methods are used, so no instance is ever created.
     */
    private PatternHudRenderer() {}

    /**
     * Render HUD hints for pattern tool modes.
     *
     * @param graphics the graphics context
     * @param mc the Minecraft instance
     * @param screenWidth the screen width
     * @param y the starting y position
     * @param controller the pattern controller
     * @return the new y position after rendering
     */
    public static int render(
            GuiGraphicsExtractor graphics,
            Minecraft mc,
            int screenWidth,
            int y,
            PatternController controller) {
        // The key names are looked up once per frame and passed down, so every hint line in one
        // frame shows the same labels; p is the pattern-tool key, use and attack are the vanilla
        // use and attack keys.
        PatternSubMode psm = controller.getSubMode();
        String p = HudUtils.keyName(KeyBindings.PATTERN_TOOL);
        String use = HudUtils.keyName(mc.options.keyUse);
        String attack = HudUtils.keyName(mc.options.keyAttack);

        // IDLE: show start key hint when holding a block
        if (!controller.isActive()) {
            // The idle branch returns early, so the SAMPLE and REPEAT/FILL branches below run only
            // while the controller reports itself active.
            return renderIdleHints(graphics, mc, screenWidth, y, controller, psm, p, use);
        }

        // SAMPLE active
        if (psm == PatternSubMode.SAMPLE) {
            // Any active sub-mode other than SAMPLE falls through to the REPEAT/FILL renderer on
            // the next statement.
            return renderSampleActive(graphics, mc, screenWidth, y, controller, psm, p, use);
        }

        // REPEAT / FILL active
        return renderRepeatFillActive(graphics, mc, screenWidth, y, controller, psm, p, use, attack);
    }

    // -------------------------------------------------------------------------
    // IDLE state with pattern tool
    // -------------------------------------------------------------------------

    private static int renderIdleHints(
            GuiGraphicsExtractor graphics,
            Minecraft mc,
            int screenWidth,
            int y,
            PatternController controller,
            PatternSubMode psm,
            String p,
            String use) {
        // mc.player is dereferenced directly, so this path must only run while a player exists; if
        // neither hand holds a BlockItem nothing is drawn and y comes back unchanged.
        boolean holdingBlock = mc.player.getMainHandItem().getItem() instanceof BlockItem
                || mc.player.getOffhandItem().getItem() instanceof BlockItem;
        if (!holdingBlock) {
            return y;
        }

        // In SAMPLE the idle hint is just the single start line; every other sub-mode first draws
        // the four adjust lines above it.
        if (psm != PatternSubMode.SAMPLE) {
            y = renderPatternAdjustHints(graphics, mc, screenWidth, y, controller);
        }

        // STAMP uses its own place keys that do not take the mode name; the other sub-modes pass
        // psm's display name into the start-pattern keys.
        if (psm == PatternSubMode.STAMP) {
            // When the config lets right-click start shapes, the dual variant is used so the hint
            // also names the use key next to the pattern-tool key.
            if (BuildBetterConfig.isRightClickStartsShapes()) {
                HudUtils.drawRightAligned(
                        graphics,
                        mc,
                        Component.translatable("buildbetter.hud.stamp_place_dual", p, use)
                                .getString(),
                        screenWidth,
                        y);
            } else {
                HudUtils.drawRightAligned(
                        graphics,
                        mc,
                        Component.translatable("buildbetter.hud.stamp_place", p)
                                .getString(),
                        screenWidth,
                        y);
            }
        } else {
            if (BuildBetterConfig.isRightClickStartsShapes()) {
                HudUtils.drawRightAligned(
                        graphics,
                        mc,
                        Component.translatable("buildbetter.hud.start_pattern_dual", p, use, psm.getDisplayName())
                                .getString(),
                        screenWidth,
                        y);
            } else {
                HudUtils.drawRightAligned(
                        graphics,
                        mc,
                        Component.translatable("buildbetter.hud.start_pattern", p, psm.getDisplayName())
                                .getString(),
                        screenWidth,
                        y);
            }
        }
        // One decrement covers whichever of the four start lines was drawn; for example STAMP idle
        // with a block in hand returns y minus five line heights (four adjust lines plus this
        // one).
        y -= HudUtils.LINE_HEIGHT;
        return y;
    }

    // -------------------------------------------------------------------------
    // SAMPLE active
    // -------------------------------------------------------------------------

    private static int renderSampleActive(
            GuiGraphicsExtractor graphics,
            Minecraft mc,
            int screenWidth,
            int y,
            PatternController controller,
            PatternSubMode psm,
            String p,
            String use) {
        // The first active line always names the current sub-mode.
        HudUtils.drawRightAligned(
                graphics,
                mc,
                Component.translatable("buildbetter.hud.pattern_label", psm.getDisplayName())
                        .getString(),
                screenWidth,
                y);
        y -= HudUtils.LINE_HEIGHT;

        // The dimensions line is skipped, with no spacing consumed, when the controller returns
        // null.
        String dims = controller.getDimensionsString(mc);
        if (dims != null) {
            HudUtils.drawRightAligned(
                    graphics,
                    mc,
                    Component.translatable("buildbetter.hud.blocks_suffix", dims)
                            .getString(),
                    screenWidth,
                    y);
            y -= HudUtils.LINE_HEIGHT;
        }

        // isFirstLocked is tested before isSecondLocked, so if both report true the first-lock
        // hint wins; with neither locked the lock-corner hint is shown.
        if (controller.isFirstLocked()) {
            HudUtils.drawRightAligned(
                    graphics,
                    mc,
                    Component.translatable("buildbetter.hud.nudge_set_second", p, use)
                            .getString(),
                    screenWidth,
                    y);
        } else if (controller.isSecondLocked()) {
            HudUtils.drawRightAligned(
                    graphics,
                    mc,
                    Component.translatable("buildbetter.hud.nudge_move_unlock", p)
                            .getString(),
                    screenWidth,
                    y);
        } else {
            HudUtils.drawRightAligned(
                    graphics,
                    mc,
                    Component.translatable("buildbetter.hud.lock_corner", p, use)
                            .getString(),
                    screenWidth,
                    y);
        }
        y -= HudUtils.LINE_HEIGHT;

        // Saving is offered only once the second corner is locked; before that the last line only
        // offers cancel. SAMPLE therefore returns y minus four line heights with dimensions shown,
        // or three without.
        if (controller.isSecondLocked()) {
            HudUtils.drawRightAligned(
                    graphics,
                    mc,
                    Component.translatable("buildbetter.hud.save_cancel", use)
                            .getString(),
                    screenWidth,
                    y);
        } else {
            HudUtils.drawRightAligned(
                    graphics,
                    mc,
                    Component.translatable("buildbetter.hud.cancel")
                            .getString(),
                    screenWidth,
                    y);
        }
        y -= HudUtils.LINE_HEIGHT;
        return y;
    }

    // -------------------------------------------------------------------------
    // REPEAT or FILL active
    // -------------------------------------------------------------------------

    private static int renderRepeatFillActive(
            GuiGraphicsExtractor graphics,
            Minecraft mc,
            int screenWidth,
            int y,
            PatternController controller,
            PatternSubMode psm,
            String p,
            String use,
            String attack) {
        // The mode label comes first, then the four shared adjust lines, so the pattern being
        // placed is listed before the corner and action hints.
        HudUtils.drawRightAligned(
                graphics,
                mc,
                Component.translatable("buildbetter.hud.pattern_label", psm.getDisplayName())
                        .getString(),
                screenWidth,
                y);
        y -= HudUtils.LINE_HEIGHT;

        y = renderPatternAdjustHints(graphics, mc, screenWidth, y, controller);

        // Dimensions for FILL mode (not REPEAT)
        if (psm == PatternSubMode.FILL) {
            // Only FILL shows a dimensions line; REPEAT never does.
            String dims = controller.getDimensionsString(mc);
            if (dims != null) {
                HudUtils.drawRightAligned(
                        graphics,
                        mc,
                        Component.translatable("buildbetter.hud.blocks_suffix", dims)
                                .getString(),
                        screenWidth,
                        y);
                y -= HudUtils.LINE_HEIGHT;
            }
        }

        // Only REPEAT takes this branch; every other sub-mode routed here, FILL included, gets the
        // FILL-style hints in the else branch.
        if (psm == PatternSubMode.REPEAT) {
            // REPEAT uses the nudge-extend text after the first lock, where the FILL branch uses
            // the set-second text.
            if (controller.isFirstLocked()) {
                HudUtils.drawRightAligned(
                        graphics,
                        mc,
                        Component.translatable("buildbetter.hud.nudge_extend", p, use)
                                .getString(),
                        screenWidth,
                        y);
            } else if (controller.isSecondLocked()) {
                HudUtils.drawRightAligned(
                        graphics,
                        mc,
                        Component.translatable("buildbetter.hud.nudge_move_unlock", p)
                                .getString(),
                        screenWidth,
                        y);
            } else {
                HudUtils.drawRightAligned(
                        graphics,
                        mc,
                        Component.translatable("buildbetter.hud.lock_corner", p, use)
                                .getString(),
                        screenWidth,
                        y);
            }
            y -= HudUtils.LINE_HEIGHT;
            // With the second corner locked REPEAT offers place-or-cancel; REPEAT always uses
            // seven line heights in total.
            if (controller.isSecondLocked()) {
                HudUtils.drawRightAligned(
                        graphics,
                        mc,
                        Component.translatable("buildbetter.hud.place_cancel", use)
                                .getString(),
                        screenWidth,
                        y);
            } else {
                HudUtils.drawRightAligned(
                        graphics,
                        mc,
                        Component.translatable("buildbetter.hud.cancel")
                                .getString(),
                        screenWidth,
                        y);
            }
            y -= HudUtils.LINE_HEIGHT;
        } else {
            // The FILL branch uses the same three corner-lock hints as SAMPLE.
            if (controller.isFirstLocked()) {
                HudUtils.drawRightAligned(
                        graphics,
                        mc,
                        Component.translatable("buildbetter.hud.nudge_set_second", p, use)
                                .getString(),
                        screenWidth,
                        y);
            } else if (controller.isSecondLocked()) {
                HudUtils.drawRightAligned(
                        graphics,
                        mc,
                        Component.translatable("buildbetter.hud.nudge_move_unlock", p)
                                .getString(),
                        screenWidth,
                        y);
            } else {
                HudUtils.drawRightAligned(
                        graphics,
                        mc,
                        Component.translatable("buildbetter.hud.lock_corner", p, use)
                                .getString(),
                        screenWidth,
                        y);
            }
            y -= HudUtils.LINE_HEIGHT;
            // The fill action line is filled with both the use key and the attack key, so it can
            // name a separate key for each action.
            if (controller.isSecondLocked()) {
                HudUtils.drawRightAligned(
                        graphics,
                        mc,
                        Component.translatable("buildbetter.hud.fill_clear_cancel", use, attack)
                                .getString(),
                        screenWidth,
                        y);
            } else {
                HudUtils.drawRightAligned(
                        graphics,
                        mc,
                        Component.translatable("buildbetter.hud.cancel")
                                .getString(),
                        screenWidth,
                        y);
            }
            y -= HudUtils.LINE_HEIGHT;
        }

        // FILL with dimensions returns y minus eight line heights: label, four adjust lines,
        // dimensions, lock hint and action line.
        return y;
    }

    // -------------------------------------------------------------------------
    // Pattern adjust hints (shared between idle and active)
    // -------------------------------------------------------------------------

    private static int renderPatternAdjustHints(
            GuiGraphicsExtractor graphics, Minecraft mc, int screenWidth, int y, PatternController controller) {
        // With no selected pattern a fallback line is drawn instead, so this method always draws
        // exactly four lines and returns y minus four line heights.
        PatternData pattern = controller.getSelectedPattern();
        if (pattern != null) {
            // Sizes are joined as X by Y by Z, for example a pattern 3 wide, 2 tall and 5 deep
            // shows as 3x2x5.
            String dims = pattern.getSizeX() + "x" + pattern.getSizeY() + "x" + pattern.getSizeZ();
            HudUtils.drawRightAligned(
                    graphics,
                    mc,
                    Component.translatable("buildbetter.hud.alt_scroll_pattern", pattern.getName(), dims)
                            .getString(),
                    screenWidth,
                    y);
        } else {
            HudUtils.drawRightAligned(
                    graphics,
                    mc,
                    Component.translatable("buildbetter.hud.alt_scroll_no_patterns")
                            .getString(),
                    screenWidth,
                    y);
        }
        y -= HudUtils.LINE_HEIGHT;
        // The rotation line shows whatever label the controller reports for the current rotation.
        HudUtils.drawRightAligned(
                graphics,
                mc,
                Component.translatable("buildbetter.hud.scroll_rotate", controller.getRotationLabel())
                        .getString(),
                screenWidth,
                y);
        y -= HudUtils.LINE_HEIGHT;
        // The fill-mode line shows the display name of the controller's current fill mode.
        HudUtils.drawRightAligned(
                graphics,
                mc,
                Component.translatable(
                                "buildbetter.hud.ctrl_scroll_mode",
                                controller.getFillMode().getDisplayName())
                        .getString(),
                screenWidth,
                y);
        y -= HudUtils.LINE_HEIGHT;
        // The mirror line shows the controller's mirror label and is the last of the four adjust
        // lines.
        HudUtils.drawRightAligned(
                graphics,
                mc,
                Component.translatable("buildbetter.hud.ctrl_alt_scroll_mirror", controller.getMirrorLabel())
                        .getString(),
                screenWidth,
                y);
        y -= HudUtils.LINE_HEIGHT;
        return y;
    }
}
