/*
 * Builds a settings screen of five option widgets, a button that opens the keybinding overview and
 * a Done button, all in one centered column. Each widget writes its change straight into
 * BuildBetterConfig or PlacementManager as the user edits it. Persistence happens once, in
 * onClose, which then returns to the screen that opened this one. The opacity slider works in a
 * normalized 0..1 range, and two static helpers map that range to and from the 0.1..1.0 opacity
 * kept in the config.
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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class BuildBetterConfigScreen extends Screen {
    private final Screen parent;

    public BuildBetterConfigScreen(Screen parent) {
        super(Component.translatable("buildbetter.config.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        // Seven 20 px rows placed 28 px apart end at offset 168 + 20 = 188, so y starts the column
        // vertically centered.
        int totalHeight = 188;
        int y = (this.height - totalHeight) / 2;

        // Placement Mode cycle button
        addRenderableWidget(CycleButton.<PlacementMode>builder(PlacementMode::getDisplayName)
            .withValues(PlacementMode.values())
            .withInitialValue(PlacementManager.getMode())
            .create(centerX - 100, y, 200, 20,
                Component.translatable("buildbetter.config.placement_mode"),
                (button, value) -> PlacementManager.setMode(value)));

        // Preview Opacity slider
        addRenderableWidget(new AbstractSliderButton(
            centerX - 100, y + 28, 200, 20,
            Component.empty(),
            opacityToSlider(BuildBetterConfig.getPreviewOpacity())
        ) {
            { updateMessage(); }

            @Override
            protected void updateMessage() {
                // The slider is built with an empty message, so the instance initializer calls
                // this once to show the label before any drag. The raw slider value is converted
                // back to opacity, so the text shows the snapped value; for example, slider 0.3
                // shows 35%.
                int percent = Math.round(sliderToOpacity(value) * 100);
                setMessage(Component.translatable("buildbetter.config.preview_opacity")
                    .append(": " + percent + "%"));
            }

            @Override
            protected void applyValue() {
                // Snapping also happens here, so the config only receives multiples of 0.05
                // between 0.1 and 1.0.
                float opacity = sliderToOpacity(value);
                BuildBetterConfig.setPreviewOpacity(opacity);
            }
        });

        // Shape Preview Detail cycle button
        addRenderableWidget(CycleButton.<BuildBetterConfig.ShapePreviewDetail>builder(BuildBetterConfig.ShapePreviewDetail::getDisplayName)
            .withValues(BuildBetterConfig.ShapePreviewDetail.values())
            .withInitialValue(BuildBetterConfig.getShapePreviewDetail())
            .create(centerX - 100, y + 56, 200, 20,
                Component.translatable("buildbetter.config.shape_preview_detail"),
                (button, value) -> BuildBetterConfig.setShapePreviewDetail(value)));

        // Right-Click Starts Shapes toggle
        addRenderableWidget(CycleButton.onOffBuilder(BuildBetterConfig.isRightClickStartsShapes())
            .create(centerX - 100, y + 84, 200, 20,
                Component.translatable("buildbetter.config.right_click_starts_shapes",
                    minecraft.options.keyUse.getTranslatedKeyMessage()),
                (button, value) -> BuildBetterConfig.setRightClickStartsShapes(value)));

        // HUD Visibility toggle
        addRenderableWidget(CycleButton.onOffBuilder(BuildBetterConfig.isShowHud())
            .create(centerX - 100, y + 112, 200, 20,
                Component.translatable("buildbetter.config.show_hud"),
                (button, value) -> BuildBetterConfig.setShowHud(value)));

        // Keybindings overview
        addRenderableWidget(Button.builder(
            Component.translatable("buildbetter.config.show_keybindings"),
            button -> Rosetta.show(ResourceLocation.fromNamespaceAndPath("buildbetter", "welcome"))
        ).pos(centerX - 100, y + 140).width(200).build());

        // Done button
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE,
            button -> onClose()
        ).pos(centerX - 100, y + 168).width(200).build());
    }

    @Override
    public void onClose() {
        // Saving before switching screens means the Done button, which routes through here,
        // persists every edit made on this screen.
        BuildBetterConfig.save();
        minecraft.setScreen(parent);
    }

    /**
     * Inverse of the linear part of sliderToOpacity: 0.1 maps to 0 and 1.0 maps to 1, so a stored
     * 0.55 opens the slider at 0.5.
     */
    private static double opacityToSlider(float opacity) {
        return (opacity - 0.1f) / 0.9f;
    }

    /**
     * Scales 0..1 onto 0.1..1.0, then multiplies by 20 and rounds to land on 0.05 steps. For
     * example, slider 0.3 gives raw 0.37, 7.4 rounds to 7, and the result is 0.35. The clamp keeps
     * float drift inside the range.
     */
    private static float sliderToOpacity(double slider) {
        float raw = (float) (slider * 0.9 + 0.1);
        return Mth.clamp(Math.round(raw * 20f) / 20f, 0.1f, 1.0f);
    }
}
