/*
 * Lays out a card as a centred panel and keeps the game running while it is shown. init wraps each
 * text row to the panel's inner width into one flat list, where null marks a separator, sizes the
 * panel from that list, and places the Done button at its foot. extractBackground then draws the
 * panel, title and lines from the same list with the same height formula. The Done button and
 * closing the screen both hand the card to Rosetta.done.
 */
package io.github.raldalio.rosetta;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * Shows a card: its title, its text rows wrapped to the card's width, separators, and a Done button.
 */
class CardScreen extends Screen {
    private static final int PADDING = 12;
    private static final int LINE_HEIGHT = 12;
    private static final int BG_COLOR = 0xCC000000;
    private static final int TITLE_COLOR = 0xFFFFFF00;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int SEP_COLOR = 0xFF555555;

    private final SimpleCard card;
    /** Wrapped lines; null stands for a separator. */
    private final List<String> lines = new ArrayList<>();
    private int cardWidth;
    private int cardTop;

    CardScreen(SimpleCard card) {
        super(card.title());
        this.card = card;
    }

    @Override
    protected void init() {
        // Keeps a PADDING margin on each side, so a 200-wide card on a 180-wide screen becomes 156
        // wide.
        cardWidth = Math.min(card.width(), this.width - 2 * PADDING);
        // init runs again on a resize; without the clear each resize would append another copy of
        // the lines.
        lines.clear();
        for (Component row : card.rows()) {
            if (row == null) {
                lines.add(null);
            } else {
                wrap(row.getString(), cardWidth - 2 * PADDING);
            }
        }
        // Counts the title and the blank line under it (the +2), one line per entry, and 20 for
        // the button. Five lines give 12 + 12*7 + 20 + 12 = 128, and a 240-high screen then puts
        // the top at 56.
        int cardHeight = PADDING + LINE_HEIGHT * (lines.size() + 2) + 20 + PADDING;
        // A card taller than the screen starts at the top and runs off the bottom.
        cardTop = Math.max(0, (this.height - cardHeight) / 2);
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> Rosetta.done(card))
                .pos((this.width - 100) / 2, cardTop + cardHeight - PADDING - 20)
                .width(100)
                .build());
    }

    /**
     * Greedy wrapping on single spaces: a word joins the current line unless that line already has
     * text and the result would pass maxWidth. A lone word wider than maxWidth keeps a line to
     * itself unbroken.
     */
    private void wrap(String text, int maxWidth) {
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            String candidate = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && this.font.width(candidate) > maxWidth) {
                lines.add(line.toString());
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(candidate);
            }
        }
        // The last line is always added, so an empty row still takes one blank line.
        lines.add(line.toString());
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int left = (this.width - cardWidth) / 2;
        int y = cardTop + PADDING;
        // This height must stay in step with the formula in init, or the panel and button will not
        // line up.
        graphics.fill(left, cardTop, left + cardWidth, cardTop + PADDING + LINE_HEIGHT * (lines.size() + 2) + 20 + PADDING, BG_COLOR);
        graphics.centeredText(this.font, this.title, this.width / 2, y, TITLE_COLOR);
        y += 2 * LINE_HEIGHT;
        for (String line : lines) {
            if (line == null) {
                // A separator is a 1-pixel rule across the middle of its row, inset by the
                // padding.
                graphics.fill(left + PADDING, y + LINE_HEIGHT / 2, left + cardWidth - PADDING, y + LINE_HEIGHT / 2 + 1, SEP_COLOR);
            } else {
                graphics.text(this.font, line, left + PADDING, y, TEXT_COLOR, false);
            }
            y += LINE_HEIGHT;
        }
    }

    @Override
    public void onClose() {
        Rosetta.done(card);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
