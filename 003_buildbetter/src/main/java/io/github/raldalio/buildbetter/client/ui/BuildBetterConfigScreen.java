/*
 * Builds the mod's settings screen as a vertical stack of seven 200-pixel-wide controls centred on
 * the window, each 28 pixels below the one before. Each control's callback writes its new value
 * into BuildBetterConfig or PlacementManager as soon as it changes. Nothing is written to storage
 * until onClose calls BuildBetterConfig.save and then returns to the parent screen. The opacity
 * slider runs over 0..1 internally, and two static helpers map that range to opacity values from
 * 10% to 100% in 5% steps.
 */
package io.github.raldalio.buildbetter.client.ui;

import io.github.raldalio.buildbetter.client.BuildBetterConfig;
import io.github.raldalio.buildbetter.client.PlacementManager;
import io.github.raldalio.buildbetter.client.PlacementMode;
import io.github.raldalio.rosetta.Rosetta;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

public class BuildBetterConfigScreen extends Screen {
    private final Screen parent;

    public BuildBetterConfigScreen(Screen parent) {
        super(Component.translatable("buildbetter.config.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int centerX = width / 2;
        // 188 is six 28-pixel gaps plus the last widget's 20-pixel height (6 * 28 + 20); it must
        // change if a widget is added or removed.
        int totalHeight = 188; // 7 widgets, 28 apart, 20 tall
        // Centres the stack vertically. On a window shorter than 188 scaled pixels, y goes
        // negative and the top widgets start above the screen.
        int y = (height - totalHeight) / 2;

        // Placement mode cycle button
        addRenderableWidget(CycleButton.builder(PlacementMode::getDisplayName, PlacementManager.getMode())
                .withValues(PlacementMode.values())
                .create(centerX - 100, y, 200, 20,
                        Component.translatable("buildbetter.config.placement_mode"),
                        (button, value) -> PlacementManager.setMode(value)));

        // Preview opacity slider (10% to 100%, 5% steps)
        addRenderableWidget(new AbstractSliderButton(centerX - 100, y + 28, 200, 20, Component.empty(),
                opacityToSlider(BuildBetterConfig.getPreviewOpacity())) {
            {
                // The slider is built with an empty label, so this initializer sets the percentage
                // text before the first drag.
                updateMessage();
            }

            @Override
            protected void updateMessage() {
                // The label shows the snapped opacity rather than the raw slider position, so it
                // matches exactly what applyValue stores.
                int percent = Math.round(sliderToOpacity(this.value) * 100);
                setMessage(Component.translatable("buildbetter.config.preview_opacity")
                        .append(": " + percent + "%"));
            }

            @Override
            protected void applyValue() {
                // The value is converted through the same snapping as the label, so only multiples
                // of 0.05 reach the config.
                float opacity = sliderToOpacity(this.value);
                BuildBetterConfig.setPreviewOpacity(opacity);
            }
        });

        // Shape preview detail cycle button
        addRenderableWidget(CycleButton.builder(BuildBetterConfig.ShapePreviewDetail::getDisplayName,
                        BuildBetterConfig.getShapePreviewDetail())
                .withValues(BuildBetterConfig.ShapePreviewDetail.values())
                .create(centerX - 100, y + 56, 200, 20,
                        Component.translatable("buildbetter.config.shape_preview_detail"),
                        (button, value) -> BuildBetterConfig.setShapePreviewDetail(value)));

        // Right-click-starts-shapes toggle (key name is dynamic, so captured at build time)
        addRenderableWidget(CycleButton.onOffBuilder(BuildBetterConfig.isRightClickStartsShapes())
                .create(centerX - 100, y + 84, 200, 20,
                        Component.translatable("buildbetter.config.right_click_starts_shapes",
                                minecraft.options.keyUse.getTranslatedKeyMessage()),
                        (button, value) -> BuildBetterConfig.setRightClickStartsShapes(value)));

        // "Show HUD" toggle
        addRenderableWidget(CycleButton.onOffBuilder(BuildBetterConfig.isShowHud())
                .create(centerX - 100, y + 112, 200, 20,
                        Component.translatable("buildbetter.config.show_hud"),
                        (button, value) -> BuildBetterConfig.setShowHud(value)));

        // "Show Keybindings" -> open Rosetta welcome page
        addRenderableWidget(Button.builder(Component.translatable("buildbetter.config.show_keybindings"),
                btn -> Rosetta.show(
                        Identifier.fromNamespaceAndPath("buildbetter", "welcome")))
                .pos(centerX - 100, y + 140)
                .width(200)
                .build());

        // "Done" button
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose())
                .pos(centerX - 100, y + 168)
                .width(200)
                .build());
    }

    @Override
    public void onClose() {
        // The Done button routes through onClose, and so does any other close path that calls it,
        // so all of these persist the settings.
        BuildBetterConfig.save();
        this.minecraft.setScreenAndShow(parent);
    }

    // === Opacity slider utilities (10-100%, 5% steps) ===

    private static double opacityToSlider(float opacity) {
        // Inverse of the 0.9 * s + 0.1 mapping; for example, 0.55 gives (0.55 - 0.1) / 0.9 = 0.5.
        return (opacity - 0.1f) / 0.9f;
    }

    private static float sliderToOpacity(double slider) {
        // Maps slider 0 to 0.1 and slider 1 to 1.0; for example, slider 0.3 gives raw 0.37.
        float raw = (float) (slider * 0.9 + 0.1);
        // Rounding to the nearest 1/20 snaps to 5% steps (0.37 * 20 = 7.4, which rounds to 7,
        // giving 0.35), and the clamp keeps the result in 0.1..1.0.
        return Mth.clamp(Math.round(raw * 20) / 20f, 0.1f, 1.0f);
    }
}
