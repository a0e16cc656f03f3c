/*
 * Lets the player choose which hotbar slots, plus an "empty" choice, RandomBlockController should
 * pick from, and how heavily each is weighted. The constructor copies the controller's current
 * slot weights into selectedSlots. Mouse clicks, scrolling and the keyboard all edit that one map,
 * and each frame's rendering reads it. Ten columns sit in a row: columns 0–8 map to hotbar slots
 * and column 9 to the empty choice, stored as slot index -1. Nothing reaches the controller until
 * onClose, which writes the weights, switches the controller on or off, and calls
 * pickAndApplyNext.
 */
package io.github.raldalio.buildbetter.client.ui;

import com.mojang.blaze3d.platform.InputConstants;

import io.github.raldalio.buildbetter.client.KeyBindings;
import io.github.raldalio.buildbetter.client.RandomBlockController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

public class RandomBlockScreen extends Screen {
    /**
     * Both sprites come from the default namespace: the game-mode switcher's slot frame and its
     * selection highlight.
     */
    private static final Identifier SLOT_SPRITE = Identifier.withDefaultNamespace("gamemode_switcher/slot");
    private static final Identifier SELECTION_SPRITE = Identifier.withDefaultNamespace("gamemode_switcher/selection");
    private static final int SLOT_AREA = 26;
    private static final int SLOT_PADDING = 5;
    /**
     * Column pitch, equal to SLOT_AREA + SLOT_PADDING (26 + 5); the literal has to be kept in step
     * with those two.
     */
    private static final int SLOT_AREA_PADDED = 31;
    private static final int HOTBAR_SLOTS = 9;
    /**
     * Nine hotbar columns plus one column for the empty choice.
     */
    private static final int TOTAL_SLOTS = 10;
    /**
     * 10 × 31 − 5 = 305 pixels: the gap after the last slot is left out, so the row is centred on
     * the slots alone.
     */
    private static final int ALL_SLOTS_WIDTH = TOTAL_SLOTS * SLOT_AREA_PADDED - SLOT_PADDING;
    private static final Component TITLE_TEXT = Component.translatable("buildbetter.random.title");
    private static final Component NO_BLOCKS_TEXT = Component.translatable("buildbetter.random.no_blocks");
    private static final Component EMPTY_LABEL = Component.translatable("buildbetter.random.empty");
    private static final Component KEYBOARD_HINT = Component.translatable("buildbetter.random.keyboard_hint");

    /**
     * Maps slot index (0–8, or -1 for the empty choice) to weight. Every edit path here removes an
     * entry rather than storing a weight below 1. Insertion order is kept and becomes the order of
     * the list handed to the controller.
     */
    private final Map<Integer, Integer> selectedSlots = new LinkedHashMap<>();
    /**
     * Keyboard cursor over columns 0–9. It is separate from the mouse and starts on the first
     * hotbar column.
     */
    private int highlightedColumn = 0;
    /**
     * Stays false until the screen sees a release of the RANDOM_BLOCKS key. That key therefore
     * closes the screen only on a press that follows such a release.
     */
    private boolean closeKeyReleased = false;

    public RandomBlockScreen() {
        super(TITLE_TEXT);
        // Initialize from the controller's current state
        for (RandomBlockController.SlotWeight sw : RandomBlockController.getSlotWeights()) {
            selectedSlots.put(sw.slot(), sw.weight());
        }
    }

    @Override
    protected void init() {
        super.init();
        // Same left edge as slotX(0): with width 400, startX = 200 − 152 = 48. The widgets are
        // placed here, but click and scroll handling recompute positions through slotX/slotY, so
        // the two sets of formulas must stay identical.
        int startX = (width / 2) - (ALL_SLOTS_WIDTH / 2);
        int slotY = (height / 2) - 16;

        for (int i = 0; i < HOTBAR_SLOTS; i++) {
            addRenderableWidget(new HotbarSlotWidget(i, i, startX + i * SLOT_AREA_PADDED, slotY));
        }
        // Empty slot widget
        addRenderableWidget(new HotbarSlotWidget(-1, HOTBAR_SLOTS,
                startX + HOTBAR_SLOTS * SLOT_AREA_PADDED, slotY));
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderTransparentBg(guiGraphics);
    }

    private void renderTransparentBg(GuiGraphicsExtractor guiGraphics) {
        this.extractTransparentBackground(guiGraphics);
    }

    /**
     * Always true for the empty choice. For a hotbar slot it is true only when the player exists
     * and the stack is a non-empty BlockItem. It gates adding a slot but never removing one, so a
     * selected slot whose block has gone can still be deselected.
     */
    private boolean isBlockSlot(int slotIndex) {
        if (slotIndex == -1) return true;
        if (minecraft.player == null) return false;
        ItemStack stack = minecraft.player.getInventory().getItem(slotIndex);
        return !stack.isEmpty() && stack.getItem() instanceof BlockItem;
    }

    /**
     * Columns 0–8 are hotbar indices; any other column (9 in practice) is the empty choice -1.
     */
    private int columnToSlotIndex(int column) {
        return column < HOTBAR_SLOTS ? column : -1;
    }

    private int slotX(int column) {
        return (width / 2) - (ALL_SLOTS_WIDTH / 2) + column * SLOT_AREA_PADDED;
    }

    /**
     * Top of the slot row, 16 pixels above the vertical centre, matching the y given to the
     * widgets in init.
     */
    private int slotY() {
        return (height / 2) - 16;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderStateImpl(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void superRender(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderStateImpl(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The superclass draws the widgets (frames, icons, selection) first, so the percentage and
        // weight overlays below land on top of them.
        superRender(guiGraphics, mouseX, mouseY, partialTick);
        HudUtils.drawCenteredText(guiGraphics, font, TITLE_TEXT, width / 2, slotY() - 16, 0xFFFFFFFF);

        // Calculate total weight for percentage display
        int totalWeight = 0;
        for (int w : selectedSlots.values()) totalWeight += w;

        // Percentage labels and weight controls for each selected slot
        for (int col = 0; col < TOTAL_SLOTS; col++) {
            int slotIndex = columnToSlotIndex(col);
            if (!selectedSlots.containsKey(slotIndex)) continue;

            int weight = selectedSlots.get(slotIndex);
            int x = slotX(col);
            int y = slotY();

            // Percentage label — top-right inside slot
            if (totalWeight > 0) {
                // Rounded share of the total: weights 1 and 2 show 33% and 67%. Three weights of 1
                // each show 33%, so the labels need not add up to 100.
                int pct = Math.round(100f * weight / totalWeight);
                String pctStr = pct + "%";
                int pctWidth = font.width(pctStr);
                // Right-aligns the label one pixel inside the slot's right edge, over a 9-pixel
                // dark backing strip.
                int pctX = x + SLOT_AREA - pctWidth - 1;
                int pctY = y;
                guiGraphics.fill(pctX - 1, pctY, pctX + pctWidth + 1, pctY + 9, 0xDD000000);
                HudUtils.drawText(guiGraphics, font, pctStr, pctX, pctY + 1, 0xFFFFFF55, false);
            }

            // Weight controls below the slot: [-] weight [+]
            int controlY = y + SLOT_AREA + 3;
            int controlW = SLOT_AREA;
            int centerX = x + controlW / 2;
            // A 12-pixel strip starting 3 pixels below the slot. mouseClicked and mouseScrolled
            // assume the same offset and height, so all three must change together.
            guiGraphics.fill(x, controlY, x + controlW, controlY + 12, 0xAA000000);
            boolean decHover = mouseX >= x && mouseX < x + 9 && mouseY >= controlY && mouseY < controlY + 12;
            // The minus is greyed at weight 1 because a click won't lower it further; the scroll
            // wheel or keyboard deselect the slot instead.
            HudUtils.drawText(guiGraphics, font, "-", x + 2, controlY + 2, weight > 1 ? (decHover ? 0xFFFFFFFF : 0xFFFF5555) : 0xFF555555);
            String wStr = String.valueOf(weight);
            HudUtils.drawCenteredText(guiGraphics, font, wStr, centerX, controlY + 2, 0xFFFFFFFF);
            boolean incHover = mouseX >= x + controlW - 9 && mouseX < x + controlW && mouseY >= controlY && mouseY < controlY + 12;
            HudUtils.drawText(guiGraphics, font, "+", x + controlW - 7, controlY + 2, incHover ? 0xFFFFFFFF : 0xFF55FF55);
        }

        // Hint lines start 20 pixels below the slot row, clear of the weight strips, which end at
        // slotY + 41.
        int textY = slotY() + SLOT_AREA + 20;
        if (selectedSlots.isEmpty()) {
            HudUtils.drawCenteredText(guiGraphics, font, NO_BLOCKS_TEXT, width / 2, textY, 0xFFAAAAAA);
        } else {
            HudUtils.drawCenteredText(guiGraphics, font, Component.translatable("buildbetter.random.scroll_hint"), width / 2, textY, 0xFF999999);
        }
        HudUtils.drawCenteredText(guiGraphics, font, KEYBOARD_HINT, width / 2, textY + 12, 0xFF777777);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();
        int button = event.button();
        // Only the left button is handled here. Other buttons, and left clicks that miss every
        // slot and strip, go to the superclass.
        if (button == 0) {
            int y = slotY();
            int controlY = y + SLOT_AREA + 3;
            for (int col = 0; col < TOTAL_SLOTS; col++) {
                int slotIndex = columnToSlotIndex(col);
                int x = slotX(col);
                // Check slot area click
                if (mouseX >= x && mouseX < x + SLOT_AREA && mouseY >= y && mouseY < y + SLOT_AREA) {
                    // Clicking a slot toggles it. A selected slot is removed whatever it holds; an
                    // unselected one is added at weight 1 only if isBlockSlot allows it. The click
                    // is consumed either way, so the widget under it never receives it.
                    if (selectedSlots.containsKey(slotIndex)) {
                        selectedSlots.remove(slotIndex);
                    } else if (isBlockSlot(slotIndex)) {
                        selectedSlots.put(slotIndex, 1);
                    }
                    return true;
                }
                // Check weight control buttons
                if (selectedSlots.containsKey(slotIndex)) {
                    // Strips exist only for selected slots. Clicks split at the midpoint: with x =
                    // 48, clicks from 48 up to 61 decrement and clicks from 61 up to 74 increment.
                    if (mouseY >= controlY && mouseY < controlY + 12 && mouseX >= x && mouseX < x + SLOT_AREA) {
                        int centerX = x + SLOT_AREA / 2;
                        if (mouseX < centerX) {
                            // Left half = decrement
                            int w = selectedSlots.get(slotIndex);
                            // Clicking never takes a weight below 1 and so never deselects; only
                            // the slot click does that.
                            if (w > 1) selectedSlots.put(slotIndex, w - 1);
                        } else {
                            // Right half = increment
                            selectedSlots.put(slotIndex, selectedSlots.get(slotIndex) + 1);
                        }
                        return true;
                    }
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int y = slotY();
        // The scroll target covers the slot and its weight strip together, from y to y + 41.
        int weightControlBottom = y + SLOT_AREA + 15;
        for (int col = 0; col < TOTAL_SLOTS; col++) {
            int x = slotX(col);
            if (mouseX >= x && mouseX < x + SLOT_AREA && mouseY >= y && mouseY < weightControlBottom) {
                int slotIndex = columnToSlotIndex(col);
                if (selectedSlots.containsKey(slotIndex)) {
                    // Adjust weight with scroll wheel
                    int delta = scrollY > 0 ? 1 : -1;
                    int newWeight = selectedSlots.get(slotIndex) + delta;
                    // Scrolling down at weight 1 deselects the slot, which the click controls
                    // never do.
                    if (newWeight < 1) {
                        selectedSlots.remove(slotIndex);
                    } else {
                        selectedSlots.put(slotIndex, newWeight);
                    }
                } else if (scrollY > 0 && isBlockSlot(slotIndex)) {
                    selectedSlots.put(slotIndex, 1);
                } else {
                    break;
                }
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(KeyEvent keyEvent) {
        // Closing here goes through onClose, which also commits the edits to the controller.
        if (closeKeyReleased && KeyBindings.RANDOM_BLOCKS.matches(keyEvent)) {
            onClose();
            return true;
        }
        switch (keyEvent.key()) {
            case InputConstants.KEY_LEFT: { // ←
                // Adding TOTAL_SLOTS before the modulo keeps the result non-negative: from column
                // 0, (0 − 1 + 10) % 10 = 9, which wraps to the empty column.
                highlightedColumn = (highlightedColumn - 1 + TOTAL_SLOTS) % TOTAL_SLOTS;
                return true;
            }
            case InputConstants.KEY_RIGHT: { // →
                highlightedColumn = (highlightedColumn + 1) % TOTAL_SLOTS;
                return true;
            }
            case InputConstants.KEY_UP: case InputConstants.KEY_ADD: case InputConstants.KEY_EQUALS: { // Up arrow / KP_PLUS / = — increase weight
                // Raises the highlighted slot's weight, or adds it at weight 1 if it is an
                // unselected block slot. The key is consumed even when nothing changes.
                int slotIndex = columnToSlotIndex(highlightedColumn);
                if (selectedSlots.containsKey(slotIndex)) {
                    selectedSlots.put(slotIndex, selectedSlots.get(slotIndex) + 1);
                } else if (isBlockSlot(slotIndex)) {
                    selectedSlots.put(slotIndex, 1);
                }
                return true;
            }
            case InputConstants.KEY_DOWN: case InputConstants.KEY_SUBTRACT: case InputConstants.KEY_MINUS: { // Down arrow / KP_MINUS / - — decrease weight
                int slotIndex = columnToSlotIndex(highlightedColumn);
                if (selectedSlots.containsKey(slotIndex)) {
                    int w = selectedSlots.get(slotIndex);
                    // Unlike the click controls, stepping down from weight 1 deselects the slot.
                    if (w <= 1) selectedSlots.remove(slotIndex);
                    else selectedSlots.put(slotIndex, w - 1);
                }
                return true;
            }
            case InputConstants.KEY_RETURN, InputConstants.KEY_NUMPADENTER: case InputConstants.KEY_SPACE: { // Enter / KP_ENTER / Space
                int slotIndex = columnToSlotIndex(highlightedColumn);
                if (selectedSlots.containsKey(slotIndex)) {
                    selectedSlots.remove(slotIndex);
                } else if (isBlockSlot(slotIndex)) {
                    selectedSlots.put(slotIndex, 1);
                }
                return true;
            }
            case InputConstants.KEY_1, InputConstants.KEY_2, InputConstants.KEY_3, InputConstants.KEY_4, InputConstants.KEY_5, InputConstants.KEY_6, InputConstants.KEY_7, InputConstants.KEY_8, InputConstants.KEY_9: { // 1-9
                // KEY_1 through KEY_9 are consecutive key codes, so key 1 gives column 0 and key 9
                // gives column 8.
                highlightedColumn = keyEvent.key() - InputConstants.KEY_1;
                return true;
            }
            case InputConstants.KEY_0: { // 0 = empty slot
                // TOTAL_SLOTS − 1 = 9, the empty column.
                highlightedColumn = TOTAL_SLOTS - 1;
                return true;
            }
        }
        return super.keyPressed(keyEvent);
    }

    @Override
    public boolean keyReleased(KeyEvent keyEvent) {
        if (KeyBindings.RANDOM_BLOCKS.matches(keyEvent)) {
            // Consumed here; from now on, a press of this key closes the screen.
            closeKeyReleased = true;
            return true;
        }
        return super.keyReleased(keyEvent);
    }

    @Override
    public void onClose() {
        // Convert to SlotWeight list and hand it to the controller
        List<RandomBlockController.SlotWeight> weights = new ArrayList<>();
        // Entries are copied in the map's insertion order: the controller's earlier order first,
        // then slots added in this screen.
        for (var entry : selectedSlots.entrySet()) {
            weights.add(new RandomBlockController.SlotWeight(entry.getKey(), entry.getValue()));
        }
        RandomBlockController.setSlotWeights(weights);
        // With nothing selected, the controller is switched off but still gets the empty list, and
        // pickAndApplyNext is still called.
        RandomBlockController.setEnabled(!selectedSlots.isEmpty());
        // Pick from updated list and apply immediately
        RandomBlockController.pickAndApplyNext();
        // Runs last, once the controller already holds the new weights.
        super.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }

    /**
     * One square per column, drawn each frame from the outer screen's state. It draws the frame,
     * then the item or the empty label, then the selection sprite if selected, then a white
     * outline if its column is highlighted.
     */
    private class HotbarSlotWidget extends AbstractWidget {
        /**
         * -1 for the empty choice, otherwise a hotbar index; checked against the keys of
         * selectedSlots.
         */
        final int slotIndex;
        /**
         * Checked against highlightedColumn; it differs from slotIndex only for the empty widget.
         */
        final int column;

        public HotbarSlotWidget(int slotIndex, int column, int x, int y) {
            super(x, y, SLOT_AREA, SLOT_AREA, Component.empty());
            this.slotIndex = slotIndex;
            this.column = column;
        }

        @Override
        public void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            renderWidgetImpl(guiGraphics);
        }

        private void renderWidgetImpl(GuiGraphicsExtractor guiGraphics) {
            boolean isBlock = isBlockSlot(slotIndex);
            HudUtils.blitSprite(guiGraphics, SLOT_SPRITE, getX(), getY(), SLOT_AREA, SLOT_AREA);

            if (slotIndex == -1) {
                HudUtils.drawCenteredText(guiGraphics, font, EMPTY_LABEL, getX() + SLOT_AREA / 2, getY() + SLOT_AREA / 2 - 4, 0xFFAAAAAA);
            } else if (minecraft.player != null) {
                ItemStack stack = minecraft.player.getInventory().getItem(slotIndex);
                if (!stack.isEmpty()) {
                    // Inset by SLOT_PADDING on each side, which leaves a 16-pixel area centred in
                    // the 26-pixel frame.
                    HudUtils.drawItem(guiGraphics, stack, getX() + SLOT_PADDING, getY() + SLOT_PADDING);
                    if (!isBlock) {
                        // Non-block items stay visible but are shaded by a translucent black fill
                        // one pixel inside the frame, marking slots that can't be added.
                        guiGraphics.fill(getX() + 1, getY() + 1, getX() + SLOT_AREA - 1, getY() + SLOT_AREA - 1, 0xC0000000);
                    }
                }
            }

            if (selectedSlots.containsKey(slotIndex)) {
                HudUtils.blitSprite(guiGraphics, SELECTION_SPRITE, getX(), getY(), SLOT_AREA, SLOT_AREA);
            }

            if (column == highlightedColumn) {
                HudUtils.drawOutline(guiGraphics, getX(), getY(), SLOT_AREA, SLOT_AREA, 0xFFFFFFFF);
            }
        }

        @Override
        public void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
            defaultButtonNarrationText(narrationElementOutput);
        }
    }
}
