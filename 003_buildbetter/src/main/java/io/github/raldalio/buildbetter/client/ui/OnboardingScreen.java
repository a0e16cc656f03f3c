/*
 * Shows a centered card that lists four key bindings with tap and hold hints, plus a Done button
 * that returns to the screen it was opened from. init places the button using the same fixed card
 * height that extractBackground uses to draw the card, so the two stay aligned. extractBackground
 * draws the title and then each row from the top down, with every renderKeyRow call returning the
 * y for the next row.
 */
package io.github.raldalio.buildbetter.client.ui;

import io.github.raldalio.buildbetter.client.KeyBindings;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class OnboardingScreen extends Screen {
    private static final int CARD_WIDTH = 260;
    private static final int CARD_PADDING = 16;
    private static final int LINE_HEIGHT = 14;
    /**
     * Colors are ARGB. The 0xCC alpha makes the card background translucent black, while the text
     * colors are fully opaque.
     */
    private static final int BG_COLOR = 0xCC000000;
    private static final int TITLE_COLOR = 0xFFFFFF00;
    private static final int KEY_COLOR = 0xFF55FFFF;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int DIM_COLOR = 0xFFAAAAAA;

    /**
     * This is null when the no-argument constructor is used, and onClose then passes null to
     * setScreen, which closes the screen entirely.
     */
    private final Screen parent;

    public OnboardingScreen() {
        this(null);
    }

    public OnboardingScreen(Screen parent) {
        super(Component.translatable("buildbetter.onboarding.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int cardHeight = computeCardHeight();
        int cardTop = (this.height - cardHeight) / 2;
        // The button's bottom edge sits CARD_PADDING above the card's bottom, and 20 is the button
        // height. For example, with a height of 240, cardTop is 15 and buttonY is
        // 15+210-16-20=189.
        int buttonY = cardTop + cardHeight - CARD_PADDING - 20;
        this.addRenderableWidget(Button.builder(
                        Component.translatable("buildbetter.onboarding.done"),
                        button -> onClose())
                .pos((this.width - 100) / 2, buttonY)
                .width(100)
                .build());
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the card is shown.
        return false;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The default background is drawn first so the card is layered on top of it.
        super.extractBackground(graphics, mouseX, mouseY, partialTick);

        int cardHeight = computeCardHeight();
        int cardLeft = (this.width - CARD_WIDTH) / 2;
        int cardTop = (this.height - cardHeight) / 2;

        graphics.fill(cardLeft, cardTop, cardLeft + CARD_WIDTH, cardTop + cardHeight, BG_COLOR);

        int y = cardTop + CARD_PADDING;

        HudUtils.drawCenteredText(graphics, this.font, this.title, this.width / 2, y, TITLE_COLOR);
        // Adds an 8 px gap below the title before the first row.
        y += LINE_HEIGHT + 8;

        Component tapText = Component.translatable("buildbetter.onboarding.tap");
        Component holdText = Component.translatable("buildbetter.onboarding.hold");

        y = renderKeyRow(graphics, y, cardLeft, HudUtils.keyName(KeyBindings.TOGGLE_PREVIEW),
                Component.translatable("key.buildbetter.toggle_preview").getString(),
                tapText.getString(), holdText.getString());

        y = renderKeyRow(graphics, y, cardLeft, HudUtils.keyName(KeyBindings.HOLD_PLACEMENT),
                Component.translatable("key.buildbetter.hold_placement").getString(),
                tapText.getString(), holdText.getString());

        y = renderKeyRow(graphics, y, cardLeft, HudUtils.keyName(KeyBindings.RANDOM_BLOCKS),
                Component.translatable("key.buildbetter.random_blocks").getString(),
                tapText.getString(), holdText.getString());

        // The null hold label means this row shows only the tap hint. Its returned y is discarded
        // because it is the last row.
        renderKeyRow(graphics, y, cardLeft, HudUtils.keyName(KeyBindings.TOGGLE_BUILD_PLANE),
                Component.translatable("key.buildbetter.toggle_build_plane").getString(),
                tapText.getString(), null);
    }

    /**
     * Each row advances y by LINE_HEIGHT*2+4 = 32 px.
     */
    private int renderKeyRow(GuiGraphicsExtractor graphics, int y, int cardLeft,
                              String key, String description, String tapLabel, String holdLabel) {
        int keyX = cardLeft + CARD_PADDING;
        int descX = cardLeft + CARD_PADDING + 50;

        HudUtils.drawText(graphics, this.font, "[" + key + "]", keyX, y, KEY_COLOR);
        HudUtils.drawText(graphics, this.font, description, descX, y, TEXT_COLOR);
        y += LINE_HEIGHT;
        StringBuilder hint = new StringBuilder();
        hint.append(tapLabel);
        if (holdLabel != null) {
            hint.append(" / ").append(holdLabel);
        }
        HudUtils.drawText(graphics, this.font, hint.toString(), descX, y, DIM_COLOR);
        y += LINE_HEIGHT + 4;

        return y;
    }

    /**
     * The height is fixed. The title and four rows end at 16+22+4*32=166, which is above the
     * button top at 174.
     */
    private int computeCardHeight() {
        return 210;
    }
}
