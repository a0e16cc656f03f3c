/*
 * Full-screen picker for which hotbar slots feed random block placement, and how often each is
 * chosen. The constructor copies the controller's current slot weights into selectedSlots. Mouse,
 * scroll and keyboard handlers edit that map, and each frame redraws it as percentages and weight
 * counters over ten slot widgets: nine hotbar slots plus an "empty" choice. onClose writes the map
 * back to RandomBlockController, enables it only if something is selected, and asks it to pick the
 * next slot.
 */
package io.github.raldalio.buildbetter.client.ui;

import io.github.raldalio.buildbetter.client.KeyBindings;
import io.github.raldalio.buildbetter.client.RandomBlockController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

public class RandomBlockScreen extends Screen {

    private static final ResourceLocation SLOT_SPRITE =
            ResourceLocation.withDefaultNamespace("gamemode_switcher/slot");
    private static final ResourceLocation SELECTION_SPRITE =
            ResourceLocation.withDefaultNamespace("gamemode_switcher/selection");
    private static final int SLOT_AREA = 26;
    private static final int SLOT_PADDING = 5;
    /**
     * Equals SLOT_AREA plus SLOT_PADDING; it is the horizontal step from one column to the next.
     */
    private static final int SLOT_AREA_PADDED = 31;
    private static final int HOTBAR_SLOTS = 9;
    /**
     * Nine hotbar columns plus one extra column (index 9) for the empty choice.
     */
    private static final int TOTAL_SLOTS = 10;
    /**
     * 10 * 31 - 5 = 305 px, because the last column has no trailing padding.
     */
    private static final int ALL_SLOTS_WIDTH = TOTAL_SLOTS * SLOT_AREA_PADDED - SLOT_PADDING;
    private static final Component TITLE_TEXT = Component.translatable("buildbetter.random.title");
    private static final Component NO_BLOCKS_TEXT = Component.translatable("buildbetter.random.no_blocks");
    private static final Component EMPTY_LABEL = Component.translatable("buildbetter.random.empty");
    private static final Component KEYBOARD_HINT = Component.translatable("buildbetter.random.keyboard_hint");

    /**
     * Maps hotbar slot index (0-8, or -1 for the empty choice) to a weight of at least 1. The
     * LinkedHashMap keeps insertion order, and onClose hands entries back to the controller in
     * that order.
     */
    private final Map<Integer, Integer> selectedSlots = new LinkedHashMap<>();
    /**
     * Keyboard cursor as a column (0-9), not a slot index; column 9 is the empty choice.
     */
    private int highlightedColumn = 0;
    /**
     * Stays false until keyReleased sees the RANDOM_BLOCKS binding, so the binding can only close
     * the screen after it has been released once.
     */
    private boolean closeKeyReleased = false;

    public RandomBlockScreen() {
        super(TITLE_TEXT);
        // If the controller lists a slot twice, the later weight overwrites the earlier one.
        for (RandomBlockController.SlotWeight sw : RandomBlockController.getSlotWeights()) {
            selectedSlots.put(sw.slot(), sw.weight());
        }
    }

    @Override
    protected void init() {
        super.init();
        // With 305 px of columns this is width/2 - 152; slotX and slotY recompute the same
        // positions for hit-testing, so the two calculations must stay in step.
        int startX = this.width / 2 - ALL_SLOTS_WIDTH / 2;
        int slotY = this.height / 2 - 16;

        for (int i = 0; i < HOTBAR_SLOTS; i++) {
            addRenderableWidget(new HotbarSlotWidget(i, i, startX + i * SLOT_AREA_PADDED, slotY));
        }
        // Empty slot
        addRenderableWidget(new HotbarSlotWidget(-1, TOTAL_SLOTS - 1,
                startX + HOTBAR_SLOTS * SLOT_AREA_PADDED, slotY));
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderTransparentBg(guiGraphics);
    }

    private void renderTransparentBg(GuiGraphics guiGraphics) {
        renderTransparentBackground(guiGraphics);
    }

    private boolean isBlockSlot(int slotIndex) {
        if (slotIndex == -1) return true; // empty slot always allowed
        // Without a player there is no inventory to inspect, so no hotbar slot can be added.
        if (minecraft.player == null) return false;
        ItemStack stack = minecraft.player.getInventory().getItem(slotIndex);
        return !stack.isEmpty() && stack.getItem() instanceof BlockItem;
    }

    private int columnToSlotIndex(int column) {
        // Columns 0-8 map directly to hotbar slots; column 9 maps to -1, the empty choice.
        return column < HOTBAR_SLOTS ? column : -1;
    }

    private int slotX(int column) {
        return width / 2 - ALL_SLOTS_WIDTH / 2 + column * SLOT_AREA_PADDED;
    }

    private int slotY() {
        return height / 2 - 16;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderStateImpl(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void superRender(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderStateImpl(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The parent render runs first, so the overlays drawn below sit on top of the slot
        // widgets.
        superRender(guiGraphics, mouseX, mouseY, partialTick);

        // Title
        HudUtils.drawCenteredText(guiGraphics, font, TITLE_TEXT,
                width / 2, slotY() - 16, 0xFFFFFFFF);

        // Compute total weight for proportions
        int totalWeight = 0;
        // The total includes the empty choice's weight, so percentages are shares of every
        // selected entry.
        for (int w : selectedSlots.values()) totalWeight += w;

        // Render overlays on selected slots
        for (int col = 0; col < TOTAL_SLOTS; col++) {
            int slot = columnToSlotIndex(col);
            if (!selectedSlots.containsKey(slot)) continue;

            int weight = selectedSlots.get(slot);
            int sx = slotX(col);
            int sy = slotY();
            int centerX = sx + SLOT_AREA / 2;

            // Percentage (top-right)
            if (totalWeight > 0) {
                // Example: weights 1 and 2 give a total of 3, shown as 33% and 67%; three weights
                // of 1 each show 33%, summing to 99% after rounding.
                int pct = Math.round(100f * weight / totalWeight);
                String ps = pct + "%";
                int tw = font.width(ps);
                // Right-aligns the percentage badge 1 px inside the slot's top-right corner.
                int bx = sx + SLOT_AREA - tw - 1;
                int by = sy;
                guiGraphics.fill(bx - 1, by, bx + tw + 1, by + 9, 0xDD000000);
                HudUtils.drawText(guiGraphics, font, ps, bx, by + 1, 0xFFFFFF55, false);
            }

            // Bottom row: [-] weight [+]
            int btnY = sy + SLOT_AREA + 3;
            int rowWidth = SLOT_AREA;
            // A 12 px strip starting 3 px below the slot; mouseClicked and mouseScrolled hit-test
            // the same band.
            guiGraphics.fill(sx, btnY, sx + rowWidth, btnY + 12, 0xAA000000);

            // [-]
            boolean minusHover = mouseX >= sx && mouseX < sx + 9 && mouseY >= btnY && mouseY < btnY + 12;
            // The minus turns grey at weight 1 because clicks never lower a weight below 1.
            HudUtils.drawText(guiGraphics, font, "-", sx + 2, btnY + 2,
                    weight > 1 ? (minusHover ? 0xFFFFFFFF : 0xFFFF5555) : 0xFF555555);

            // Weight number
            String weightStr = String.valueOf(weight);
            HudUtils.drawCenteredText(guiGraphics, font, weightStr, centerX, btnY + 2, 0xFFFFFFFF);

            // [+]
            boolean plusHover = mouseX >= sx + rowWidth - 9 && mouseX < sx + rowWidth
                    && mouseY >= btnY && mouseY < btnY + 12;
            // Plus is always active, since weights have no upper limit here.
            HudUtils.drawText(guiGraphics, font, "+", sx + rowWidth - 7, btnY + 2,
                    plusHover ? 0xFFFFFFFF : 0xFF55FF55);
        }

        // Hint text below
        int textY = slotY() + SLOT_AREA + 20;
        // With nothing selected, a "no blocks" message replaces the scroll hint.
        if (selectedSlots.isEmpty()) {
            HudUtils.drawCenteredText(guiGraphics, font, NO_BLOCKS_TEXT, width / 2, textY, 0xFFAAAAAA);
        } else {
            HudUtils.drawCenteredText(guiGraphics, font,
                    Component.translatable("buildbetter.random.scroll_hint"),
                    width / 2, textY, 0xFF999999);
        }
        HudUtils.drawCenteredText(guiGraphics, font, KEYBOARD_HINT,
                width / 2, textY + 12, 0xFF777777);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the primary button edits selections; other buttons go straight to the parent
        // handler.
        if (button == 0) {
            int sy = slotY();
            int btnY = sy + SLOT_AREA + 3;
            for (int col = 0; col < TOTAL_SLOTS; col++) {
                int slot = columnToSlotIndex(col);
                int sx = slotX(col);

                // Main slot area
                if (mouseX >= sx && mouseX < sx + SLOT_AREA && mouseY >= sy && mouseY < sy + SLOT_AREA) {
                    // Clicking a slot toggles it. A new selection starts at weight 1, and a
                    // non-block slot is refused but still consumes the click.
                    if (selectedSlots.containsKey(slot)) {
                        selectedSlots.remove(slot);
                    } else if (isBlockSlot(slot)) {
                        selectedSlots.put(slot, 1);
                    }
                    return true;
                }

                // +/- controls
                if (selectedSlots.containsKey(slot) && mouseY >= btnY && mouseY < btnY + 12 && mouseX >= sx && mouseX < sx + SLOT_AREA) {
                    int centerX = sx + SLOT_AREA / 2;
                    // The whole row is split at its centre (sx + 13), so the click zones are wider
                    // than the 9 px hover areas. The left half stops at 1; removal happens only by
                    // clicking the slot itself.
                    if (mouseX < centerX) {
                        int current = selectedSlots.get(slot);
                        if (current > 1) selectedSlots.put(slot, current - 1);
                    } else {
                        selectedSlots.put(slot, selectedSlots.get(slot) + 1);
                    }
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int sy = slotY();
        // sy + 41 is the bottom of the weight row, so scrolling over a slot or its row both count.
        int bottomY = sy + SLOT_AREA + 15;
        for (int col = 0; col < TOTAL_SLOTS; col++) {
            int sx = slotX(col);
            if (mouseX >= sx && mouseX < sx + SLOT_AREA && mouseY >= sy && mouseY < bottomY) {
                int slot = columnToSlotIndex(col);
                if (selectedSlots.containsKey(slot)) {
                    // Each scroll event moves the weight by exactly 1, whatever the scroll amount.
                    int delta = scrollY > 0 ? 1 : -1;
                    int current = selectedSlots.get(slot);
                    int newWeight = current + delta;
                    // Unlike clicking, scrolling down from weight 1 removes the slot entirely.
                    if (newWeight < 1) {
                        selectedSlots.remove(slot);
                    } else {
                        selectedSlots.put(slot, newWeight);
                    }
                    return true;
                }
                // Only scrolling up adds an unselected block slot, starting at weight 1.
                if (scrollY > 0 && isBlockSlot(slot)) {
                    selectedSlots.put(slot, 1);
                    return true;
                }
                // Columns do not overlap, so after the first column under the cursor the event
                // goes to the parent.
                break;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Presses of the binding that arrive before its first release are ignored here and fall
        // through to the other cases.
        if (closeKeyReleased && KeyBindings.RANDOM_BLOCKS.matches(keyCode, scanCode)) {
            onClose();
            return true;
        }
        switch (keyCode) {
            // Same toggle rule as clicking a slot, applied to the highlighted column.
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_SPACE, GLFW.GLFW_KEY_KP_ENTER -> {
                int slot = columnToSlotIndex(highlightedColumn);
                if (selectedSlots.containsKey(slot)) {
                    selectedSlots.remove(slot);
                } else if (isBlockSlot(slot)) {
                    selectedSlots.put(slot, 1);
                }
                return true;
            }
            // Increments the weight, or adds an unselected block slot at weight 1.
            case GLFW.GLFW_KEY_EQUAL, GLFW.GLFW_KEY_KP_ADD, GLFW.GLFW_KEY_UP -> {
                int slot = columnToSlotIndex(highlightedColumn);
                if (selectedSlots.containsKey(slot)) {
                    selectedSlots.put(slot, selectedSlots.get(slot) + 1);
                } else if (isBlockSlot(slot)) {
                    selectedSlots.put(slot, 1);
                }
                return true;
            }
            // Mirrors scrolling: weight 1 is removed, and an unselected slot is left alone.
            case GLFW.GLFW_KEY_MINUS, GLFW.GLFW_KEY_KP_SUBTRACT, GLFW.GLFW_KEY_DOWN -> {
                int slot = columnToSlotIndex(highlightedColumn);
                if (selectedSlots.containsKey(slot)) {
                    int current = selectedSlots.get(slot);
                    if (current <= 1) selectedSlots.remove(slot);
                    else selectedSlots.put(slot, current - 1);
                }
                return true;
            }
            case GLFW.GLFW_KEY_RIGHT -> {
                highlightedColumn = (highlightedColumn + 1) % TOTAL_SLOTS;
                return true;
            }
            case GLFW.GLFW_KEY_LEFT -> {
                // Adding TOTAL_SLOTS before the modulo wraps left from column 0 to column 9
                // instead of going negative.
                highlightedColumn = (highlightedColumn - 1 + TOTAL_SLOTS) % TOTAL_SLOTS;
                return true;
            }
        }
        // Number keys 1-9 and 0 select a column directly
        if (keyCode >= GLFW.GLFW_KEY_1 && keyCode <= GLFW.GLFW_KEY_9) {
            // Relies on GLFW codes for 1-9 being consecutive: key 1 gives column 0 and key 9 gives
            // column 8.
            highlightedColumn = keyCode - GLFW.GLFW_KEY_1;
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_0) {
            // Key 0 jumps to the last column, the empty choice.
            highlightedColumn = TOTAL_SLOTS - 1;
            return true;
        }

        // Unhandled keys, Escape included, go to the parent screen.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        if (KeyBindings.RANDOM_BLOCKS.matches(keyCode, scanCode)) {
            closeKeyReleased = true;
            return true;
        }
        return super.keyReleased(keyCode, scanCode, modifiers);
    }

    @Override
    public void onClose() {
        // Turns the map into a list in insertion order, which is the shape the controller expects.
        List<RandomBlockController.SlotWeight> weights = new ArrayList<>();
        for (var entry : selectedSlots.entrySet()) {
            weights.add(new RandomBlockController.SlotWeight(entry.getKey(), entry.getValue()));
        }
        RandomBlockController.setSlotWeights(weights);
        // Random placement is enabled only when at least one slot, possibly the empty choice, is
        // selected.
        RandomBlockController.setEnabled(!selectedSlots.isEmpty());
        // Runs after the new weights are stored, so the next pick already uses them.
        RandomBlockController.pickAndApplyNext();
        super.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while the picker is open.
        return false;
    }

    /**
     * Draws one column: slot background, item, dimming, selection sprite and keyboard outline.
     * Selection state is read from the enclosing screen.
     */
    private class HotbarSlotWidget extends AbstractWidget {
        /**
         * Hotbar index to read from, or -1 for the empty choice.
         */
        final int slotIndex;
        /**
         * Column position, compared with highlightedColumn to draw the keyboard cursor.
         */
        final int column;

        public HotbarSlotWidget(int slotIndex, int column, int x, int y) {
            super(x, y, SLOT_AREA, SLOT_AREA, Component.empty());
            this.slotIndex = slotIndex;
            this.column = column;
        }

        @Override
        public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            renderWidgetImpl(guiGraphics);
        }

        private void renderWidgetImpl(GuiGraphics guiGraphics) {
            boolean isBlock = isBlockSlot(slotIndex);

            HudUtils.blitSprite(guiGraphics, SLOT_SPRITE, getX(), getY(), SLOT_AREA, SLOT_AREA);

            if (slotIndex == -1) {
                // Empty slot — show a label instead of an item, always clickable
                HudUtils.drawCenteredText(guiGraphics, font, EMPTY_LABEL,
                        getX() + SLOT_AREA / 2, getY() + SLOT_AREA / 2 - 4, 0xFFAAAAAA);
            } else if (minecraft.player != null) {
                ItemStack stack = minecraft.player.getInventory().getItem(slotIndex);
                if (!stack.isEmpty()) {
                    // The +5 offset centres a 16 px item in the 26 px slot.
                    HudUtils.drawItem(guiGraphics, stack,
                            getX() + 5, getY() + 5);
                    // Dim non-block slots
                    if (!isBlock) {
                        // Covers the slot's interior with translucent black so slots that hold an
                        // item but cannot be selected look disabled.
                        guiGraphics.fill(getX() + 1, getY() + 1,
                                getX() + SLOT_AREA - 1, getY() + SLOT_AREA - 1,
                                0xC0000000);
                    }
                }
            }

            // Selection highlight
            if (selectedSlots.containsKey(slotIndex)) {
                // Drawn after the item, so the selection frame appears over it.
                HudUtils.blitSprite(guiGraphics, SELECTION_SPRITE, getX(), getY(), SLOT_AREA, SLOT_AREA);
            }

            // Keyboard cursor — white outline
            if (column == highlightedColumn) {
                int ox = getX(), oy = getY(), ow = SLOT_AREA, oh = SLOT_AREA;
                // Four 1 px strips (top, bottom, left, right) form the cursor outline.
                guiGraphics.fill(ox, oy, ox + ow, oy + 1, 0xFFFFFFFF);
                guiGraphics.fill(ox, oy + oh - 1, ox + ow, oy + oh, 0xFFFFFFFF);
                guiGraphics.fill(ox, oy, ox + 1, oy + oh, 0xFFFFFFFF);
                guiGraphics.fill(ox + ow - 1, oy, ox + ow, oy + oh, 0xFFFFFFFF);
            }
        }

        @Override
        public void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
            defaultButtonNarrationText(narrationElementOutput);
        }
    }
}
