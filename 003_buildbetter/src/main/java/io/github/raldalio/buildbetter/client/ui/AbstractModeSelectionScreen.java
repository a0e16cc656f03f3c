/*
 * A screen that lays out a centred horizontal row of mode slots and, below it, an optional grid of
 * sub-mode slots whose contents depend on the hovered mode. Three fields hold the state:
 * hoveredMode, secondRowIndex and secondRowFocused. Mouse hover updates them during each render
 * pass, and the arrow keys update them in keyPressed. Each frame draws the background and texts,
 * updates the top slots, rebuilds the grid from the current hovered mode, and then applies hover
 * on the grid. Enter, or a key release the subclass accepts, passes the hovered top-row mode to
 * onConfirm and closes the screen.
 */
package io.github.raldalio.buildbetter.client.ui;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.GameNarrator;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Base for selection screens that display a row of mode slots arranged
 * horizontally and an optional second row of sub-mode slots below. When hovering
 * a mode, the title bar shows the mode's display name; selecting a mode and
 * releasing the confirm key executes an action and closes the screen.
 *
 * @param <T> the enum mode type (must implement {@link SelectableMode})
 */
public abstract class AbstractModeSelectionScreen<T extends Enum<T> & SelectableMode> extends Screen {
    /**
     * Sprites and background come from the game's default namespace, so no mod resources are
     * needed for the frame.
     */
    private static final Identifier SLOT_SPRITE = Identifier.withDefaultNamespace("gamemode_switcher/slot");
    private static final Identifier SELECTION_SPRITE = Identifier.withDefaultNamespace("gamemode_switcher/selection");
    private static final Identifier BACKGROUND_TEXTURE = Identifier.withDefaultNamespace("textures/gui/container/gamemode_switcher.png");
    /**
     * A slot is a 26-pixel square, and the padded value is the step between slots: 26 + 5 = 31.
     * The padding also insets the 16-pixel icon.
     */
    static final int SLOT_AREA = 26;
    private static final int SLOT_PADDING = 5;
    private static final int SLOT_AREA_PADDED = 31;
    static final int SMALL_SLOT_AREA = 26;
    private static final int SMALL_SLOT_PADDING = 3;
    /**
     * The grid step is 26 + 3 = 29, so sub-mode slots sit closer together than top-row slots.
     */
    private static final int SMALL_SLOT_AREA_PADDED = 29;
    /**
     * The grid wraps after this many columns.
     */
    private static final int SECOND_ROW_COLS = 5;
    /**
     * The current top-row choice: it starts as the constructor's mode, changes through hover and
     * arrows, and is what onConfirm receives.
     */
    private T hoveredMode;
    /**
     * Together with setFirstMousePos, this stores the cursor position seen on the first frame.
     * Until the cursor leaves that spot, hover is ignored, so a cursor already resting on a slot
     * does not override the initial mode.
     */
    private int firstMouseX;
    private int firstMouseY;
    private boolean setFirstMousePos;
    protected final List<ModeSlot> slots = new ArrayList<>();

    /**
     * Null whenever the hovered mode has no sub-modes; rebuildSecondRow also turns an empty array
     * into null, so other code only checks for null.
     */
    private SelectableMode[] secondRow;
    private int secondRowIndex;
    /**
     * True while arrow keys and the highlight act on the grid rather than the top row.
     */
    private boolean secondRowFocused;
    private final List<SecondRowSlot> secondRowSlots = new ArrayList<>();

    // Template methods — subclasses implement these

    /** Returns all top-row modes. */
    protected abstract T[] getModes();

    /** Returns the title text shown below the top row. */
    protected abstract Component getTitleText();

    /** Called when a segment is confirmed (Enter or key release). */
    protected abstract void onConfirm(T mode);

    /** Whether a given key release should confirm the hovered mode. */
    protected abstract boolean isConfirmKeyRelease(KeyEvent keyEvent);

    /** Whether a segment should be visually disabled and non-interactive. */
    protected boolean isSlotDisabled(T mode) {
        return false;
    }

    /** Optionally render an overlay on a disabled slot. Called after the slot background is drawn. */
    protected void renderSlotDisabledOverlay(GuiGraphicsExtractor guiGraphics, int x, int y) {
    }

    /** Sub-modes for the second row given the currently hovered mode. Return null if none. */
    protected SelectableMode[] getSecondRow(T hoveredMode) {
        return null;
    }

    /** Initial index for the second-row selection (default 0). */
    protected int getInitialSecondRowIndex() {
        return 0;
    }

    /** Called when the second-row selection changes (hover, keyboard, or mouse). */
    protected void onSecondRowSelected(int index) {
    }

    protected AbstractModeSelectionScreen(T initialMode) {
        super(GameNarrator.NO_TITLE);
        this.hoveredMode = initialMode;
    }

    @Override
    protected void init() {
        super.init();
        this.slots.clear();

        T[] modes = getModes();

        // Row width is n slots minus the trailing padding. Example: 4 modes give 4 * 31 - 5 = 119,
        // so the first slot starts 59 pixels left of centre.
        int allSlotsWidth = modes.length * SLOT_AREA_PADDED - SLOT_PADDING;

        for (int i = 0; i < modes.length; i++) {
            T mode = modes[i];
            int x = this.width / 2 - allSlotsWidth / 2 + i * SLOT_AREA_PADDED;
            int y = this.height / 2 - 31;
            // The disabled state is read once per init and stays fixed on the slot.
            this.slots.add(new ModeSlot(mode, x, y, isSlotDisabled(mode)));
        }

        // Each init resets the grid index from the subclass; rebuildSecondRow then clamps it.
        this.secondRowIndex = getInitialSecondRowIndex();
        rebuildSecondRow();
    }

    private void rebuildSecondRow() {
        this.secondRowSlots.clear();
        // The subclass is asked again on every rebuild, so the grid follows hoveredMode.
        this.secondRow = getSecondRow(this.hoveredMode);

        if (this.secondRow == null || this.secondRow.length == 0) {
            this.secondRow = null;
            this.secondRowFocused = false;
            return;
        }

        // An index left over from a longer row is reset to 0 instead of pointing past the end.
        if (this.secondRowIndex < 0 || this.secondRowIndex >= this.secondRow.length) {
            this.secondRowIndex = 0;
        }

        int n = this.secondRow.length;
        // Example: 7 sub-modes give 5 columns and a grid width of 5 * 29 - 3 = 142; item 6 lands
        // at column 1, row 1.
        int cols = Math.min(n, SECOND_ROW_COLS);
        int gridWidth = cols * SMALL_SLOT_AREA_PADDED - SMALL_SLOT_PADDING;
        int startX = this.width / 2 - gridWidth / 2;
        int startY = this.height / 2 + 18;

        for (int i = 0; i < n; i++) {
            int col = i % cols;
            int row = i / cols;
            int bx = startX + col * SMALL_SLOT_AREA_PADDED;
            int by = startY + row * SMALL_SLOT_AREA_PADDED;
            this.secondRowSlots.add(new SecondRowSlot(this.secondRow[i], bx, by));
        }
    }

    private boolean hasSecondRow() {
        // This asks the subclass directly instead of reading secondRow, so the result matches a
        // hoveredMode just changed by moveSelection before the next rebuild.
        SelectableMode[] row = getSecondRow(this.hoveredMode);
        return row != null && row.length > 0;
    }

    private void cycleSecondRow(int direction) {
        if (this.secondRow == null) return;
        // floorMod wraps both ways: index 0 moved by -1 in a row of 4 becomes 3.
        this.secondRowIndex = Math.floorMod(this.secondRowIndex + direction, this.secondRow.length);
        onSecondRowSelected(this.secondRowIndex);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderStateImpl(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderStateImpl(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draws a 125x75 region of the 128x128 background texture, placed around the slot row.
        HudUtils.blit(guiGraphics, BACKGROUND_TEXTURE, this.width / 2 - 62, this.height / 2 - 31 - 27, 0.0F, 0.0F, 125, 75, 128, 128);
        superRender(guiGraphics, mouseX, mouseY, partialTick);
        // The top label names the selected sub-mode while the grid has focus, and the hovered mode
        // otherwise.
        Component hoverName = this.secondRowFocused && this.secondRow != null
                ? this.secondRow[this.secondRowIndex].getDisplayName()
                : this.hoveredMode.getDisplayName();
        HudUtils.drawCenteredText(guiGraphics, this.font, hoverName, this.width / 2, this.height / 2 - 31 - 20, -1);
        HudUtils.drawCenteredText(guiGraphics, this.font, getTitleText(), this.width / 2, this.height / 2 + 5, -1);

        if (!this.setFirstMousePos) {
            this.firstMouseX = mouseX;
            this.firstMouseY = mouseY;
            this.setFirstMousePos = true;
        }

        // Stays true until the cursor leaves the position recorded on the first frame.
        boolean mouseNotMoved = this.firstMouseX == mouseX && this.firstMouseY == mouseY;

        for (ModeSlot slot : this.slots) {
            slot.renderSlot(guiGraphics, mouseX, mouseY, partialTick);
            // The selected flag is set before the hover test. A selected slot reports itself as
            // hovered, so it keeps hoveredMode unless another enabled slot is under the cursor,
            // and disabled slots never take it.
            slot.setSelected(this.hoveredMode == slot.mode);

            if (!mouseNotMoved && slot.isHoveredOrFocused()) {
                this.hoveredMode = slot.mode;
            }

            // Pointing at any top-row slot takes focus away from the grid.
            if (!mouseNotMoved && slot.isMouseOver(mouseX, mouseY)) {
                this.secondRowFocused = false;
            }
        }

        // Re-sync second row against actual hovered mode before rendering
        rebuildSecondRow();

        for (int i = 0; i < this.secondRowSlots.size(); i++) {
            SecondRowSlot slot = this.secondRowSlots.get(i);
            // The highlight shows only while the grid has focus.
            slot.setSelected(this.secondRowFocused && i == this.secondRowIndex);
            slot.renderSlot(guiGraphics, mouseX, mouseY, partialTick);

            if (!mouseNotMoved && slot.isMouseOver(mouseX, mouseY)) {
                this.secondRowFocused = true;
                // onSecondRowSelected fires only when the index actually changes, not on every
                // frame the cursor rests on a slot.
                if (this.secondRowIndex != i) {
                    this.secondRowIndex = i;
                    onSecondRowSelected(i);
                }
            }
        }
    }

    private void superRender(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Screen's own extractRenderState, reached through this helper because the override above
        // replaces it.
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Left empty, so Screen's default background is not drawn; only the texture blitted in
     * renderStateImpl appears.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public boolean keyPressed(KeyEvent keyEvent) {
        // Down arrow → enter second row
        if (keyEvent.key() == InputConstants.KEY_DOWN) {
            // Down arrow focuses the grid only if the hovered mode has one, but the key is
            // consumed either way.
            if (hasSecondRow()) {
                this.secondRowFocused = true;
            }
            return true;
        }

        // Up arrow → exit second row
        if (keyEvent.key() == InputConstants.KEY_UP) {
            this.secondRowFocused = false;
            return true;
        }

        // Left arrow
        if (keyEvent.key() == InputConstants.KEY_LEFT) {
            // Left and right move within whichever row has focus.
            if (this.secondRowFocused) {
                cycleSecondRow(-1);
            } else {
                moveSelection(-1);
            }
            return true;
        }

        // Right arrow
        if (keyEvent.key() == InputConstants.KEY_RIGHT) {
            if (this.secondRowFocused) {
                cycleSecondRow(1);
            } else {
                moveSelection(1);
            }
            return true;
        }

        // Enter → confirm
        if (keyEvent.key() == InputConstants.KEY_RETURN || keyEvent.key() == InputConstants.KEY_NUMPADENTER) {
            // Enter confirms the hovered top-row mode; a sub-mode choice has already been reported
            // through onSecondRowSelected.
            onConfirm(this.hoveredMode);
            this.minecraft.setScreenAndShow(null);
            return true;
        }

        // Any other key goes to Screen's default handling.
        return super.keyPressed(keyEvent);
    }

    /**
     * Steps from the current mode in the given direction, wrapping and skipping disabled slots. It
     * assumes each mode's ordinal equals its index in getModes() and in slots. Example: with 4
     * modes, current 3, direction +1 and slot 0 disabled, slot 1 is chosen. If every other slot is
     * disabled, the last step lands back on the current mode.
     */
    private void moveSelection(int direction) {
        T[] modes = getModes();
        int current = this.hoveredMode.ordinal();
        for (int i = 1; i <= modes.length; i++) {
            int next = Math.floorMod(current + direction * i, modes.length);
            if (!this.slots.get(next).disabled) {
                this.hoveredMode = modes[next];
                // Grid focus is dropped when the new mode has no grid, so the label does not read
                // a stale sub-mode.
                if (!hasSecondRow()) {
                    this.secondRowFocused = false;
                }
                return;
            }
        }
    }

    @Override
    public boolean keyReleased(KeyEvent keyEvent) {
        // The subclass decides which release confirms, so a held key can act as a hold-and-release
        // selector.
        if (isConfirmKeyRelease(keyEvent)) {
            onConfirm(this.hoveredMode);
            this.minecraft.setScreenAndShow(null);
            return true;
        } else {
            return super.keyReleased(keyEvent);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }

    /**
     * Widget for one top-row mode; its mode and disabled state are fixed at construction, and the
     * screen sets its highlight each frame.
     */
    protected class ModeSlot extends AbstractWidget {

        final T mode;
        private boolean isSelected;
        final boolean disabled;

        ModeSlot(T mode, int x, int y, boolean disabled) {
            super(x, y, SLOT_AREA, SLOT_AREA, mode.getDisplayName());
            this.mode = mode;
            this.disabled = disabled;
        }

        void renderSlot(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        }

        @Override
        public void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            renderWidgetImpl(guiGraphics);
        }

        private void renderWidgetImpl(GuiGraphicsExtractor guiGraphics) {
            HudUtils.blitSprite(guiGraphics, SLOT_SPRITE, this.getX(), this.getY(), SLOT_AREA, SLOT_AREA);
            // A texture takes precedence over an item icon; a mode with neither shows an empty
            // slot.
            if (mode.getTexture() != null) {
                HudUtils.blit(guiGraphics, mode.getTexture(), this.getX() + SLOT_PADDING, this.getY() + SLOT_PADDING, 0.0F, 0.0F, 16, 16, 16, 16);
            } else if (mode.getIcon() != null) {
                HudUtils.drawItem(guiGraphics, mode.getIcon(), this.getX() + SLOT_PADDING, this.getY() + SLOT_PADDING);
            }
            if (this.disabled) {
                AbstractModeSelectionScreen.this.renderSlotDisabledOverlay(guiGraphics, this.getX() + SLOT_PADDING, this.getY() + SLOT_PADDING);
            }
            // The selection frame is drawn last so it lies over the icon and any disabled overlay.
            if (this.isSelected) {
                HudUtils.blitSprite(guiGraphics, SELECTION_SPRITE, this.getX(), this.getY(), SLOT_AREA, SLOT_AREA);
            }
        }

        @Override
        public void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
            this.defaultButtonNarrationText(narrationElementOutput);
        }

        @Override
        public boolean isHoveredOrFocused() {
            // A disabled slot never reports hover or selection, so the render loop never makes it
            // the hovered mode.
            if (this.disabled) return false;
            // A selected slot counts as hovered even without the cursor, which keeps the current
            // choice during the render loop.
            return super.isHoveredOrFocused() || this.isSelected;
        }

        public void setSelected(boolean selected) {
            this.isSelected = selected;
        }
    }

    /**
     * Widget for one sub-mode in the grid; like the top slots it draws a texture or an item icon
     * and a selection frame, but it has no disabled state.
     */
    protected class SecondRowSlot extends AbstractWidget {

        final SelectableMode mode;
        private boolean isSelected;

        SecondRowSlot(SelectableMode mode, int x, int y) {
            super(x, y, SMALL_SLOT_AREA, SMALL_SLOT_AREA, mode.getDisplayName());
            this.mode = mode;
        }

        void renderSlot(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        }

        @Override
        public void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            renderWidgetImpl(guiGraphics);
        }

        private void renderWidgetImpl(GuiGraphicsExtractor guiGraphics) {
            HudUtils.blitSprite(guiGraphics, SLOT_SPRITE, this.getX(), this.getY(), SMALL_SLOT_AREA, SMALL_SLOT_AREA);
            if (this.mode.getTexture() != null) {
                // The icon inset is a literal 5, not SMALL_SLOT_PADDING, which only sets grid
                // spacing; 5 + 16 + 5 fills the 26-pixel slot.
                HudUtils.blit(guiGraphics, this.mode.getTexture(), this.getX() + 5, this.getY() + 5, 0.0F, 0.0F, 16, 16, 16, 16);
            } else if (this.mode.getIcon() != null) {
                HudUtils.drawItem(guiGraphics, this.mode.getIcon(), this.getX() + 5, this.getY() + 5);
            }
            if (this.isSelected) {
                HudUtils.blitSprite(guiGraphics, SELECTION_SPRITE, this.getX(), this.getY(), SMALL_SLOT_AREA, SMALL_SLOT_AREA);
            }
        }

        @Override
        public void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
            this.defaultButtonNarrationText(narrationElementOutput);
        }

        public void setSelected(boolean selected) {
            this.isSelected = selected;
        }
    }
}
