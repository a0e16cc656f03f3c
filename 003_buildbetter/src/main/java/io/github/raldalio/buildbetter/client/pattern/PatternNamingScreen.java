/*
 * Modal screen that collects a name and an include-air flag for the two region corners it was
 * built with, then captures and stores the pattern. init lays out a name box, a checkbox and
 * Save/Cancel buttons around the screen centre. Save stays disabled until the trimmed name matches
 * SAFE_NAME. onSave captures the blocks between the corners from the client level, writes them
 * through PatternStorage, refreshes the controller's pattern list, shows an overlay message with
 * the size, cancels the pattern operation and closes the screen.
 */
package io.github.raldalio.buildbetter.client.pattern;

import io.github.raldalio.buildbetter.client.ClientMessages;
import io.github.raldalio.buildbetter.client.ClientSession;

import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

/**
 * Modal screen shown after a region scan completes.
 * Prompts for a pattern name and an "Include air" toggle.
 */
public class PatternNamingScreen extends Screen {

    /** Only allow names that are safe as filenames. */
    private static final Pattern SAFE_NAME = Pattern.compile("^[a-zA-Z0-9_\\-. ]+$");

    /**
     * Corners are kept as given; their order does not matter because the size is computed with
     * absolute differences.
     */
    private final BlockPos corner1;
    private final BlockPos corner2;

    private EditBox nameBox;
    private Checkbox includeAirCheckbox;
    private Button saveButton;

    public PatternNamingScreen(BlockPos corner1, BlockPos corner2) {
        super(Component.translatable("buildbetter.pattern.naming_title"));
        this.corner1 = corner1;
        this.corner2 = corner2;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // Name EditBox
        this.nameBox = new EditBox(
                this.font,
                centerX - 100,
                centerY - 30,
                200,
                20,
                Component.translatable("buildbetter.pattern.name_hint"));
        // Names longer than 64 characters cannot be typed or pasted into the box.
        this.nameBox.setMaxLength(64);
        // The responder runs on every text change, so the Save button tracks validity as the user
        // types.
        this.nameBox.setResponder(text -> updateSaveButton());
        this.addRenderableWidget(this.nameBox);

        // Include Air checkbox
        this.includeAirCheckbox = Checkbox.builder(
                        Component.translatable("buildbetter.pattern.include_air"), this.font)
                .pos(centerX - 100, centerY)
                .build();
        this.addRenderableWidget(this.includeAirCheckbox);

        // Save button
        this.saveButton = Button.builder(Component.translatable("buildbetter.pattern.save"), btn -> onSave())
                .pos(centerX - 102, centerY + 30)
                .size(100, 20)
                .build();
        // The box starts empty, so Save starts disabled.
        this.saveButton.active = false;
        this.addRenderableWidget(this.saveButton);

        // Cancel button
        Button cancelButton = Button.builder(Component.translatable("buildbetter.pattern.cancel"), btn -> onClose())
                .pos(centerX + 2, centerY + 30)
                .size(100, 20)
                .build();
        this.addRenderableWidget(cancelButton);

        // Focus starts on the name box so typing goes straight into it.
        this.setInitialFocus(this.nameBox);
    }

    private void updateSaveButton() {
        String name = this.nameBox.getValue().trim();
        // Trimming means outer spaces are ignored; for example "my wall.v2" enables Save, while
        // "a/b" does not because the slash is not in the allowed character class.
        this.saveButton.active = !name.isEmpty() && SAFE_NAME.matcher(name).matches();
    }

    private void onSave() {
        String name = this.nameBox.getValue().trim();
        // Repeats the button's check so an empty or non-matching name is never saved, whatever
        // triggers onSave.
        if (name.isEmpty() || !SAFE_NAME.matcher(name).matches()) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // With no loaded level the screen stays open and nothing is captured.
        if (level == null) return;

        boolean includeAir = this.includeAirCheckbox.selected();
        // The pattern is captured from the current client level at save time, then written before
        // the list refresh so the refresh can read the new file.
        PatternData pattern = PatternData.capture(name, includeAir, corner1, corner2, level);
        PatternStorage.save(pattern);

        // Refresh the pattern list
        ClientSession.get().pattern().refreshPatternList();

        if (mc.player != null) {
            // Sizes are inclusive of both corners: corners at x=2 and x=5 give a width of 4.
            int sizeX = Math.abs(corner2.getX() - corner1.getX()) + 1;
            int sizeY = Math.abs(corner2.getY() - corner1.getY()) + 1;
            int sizeZ = Math.abs(corner2.getZ() - corner1.getZ()) + 1;
            ClientMessages.sendOverlay(
                    mc.player,
                    Component.translatable("buildbetter.pattern.saved", name, sizeX + "x" + sizeY + "x" + sizeZ));
        }

        // The controller is cancelled after saving, then the screen closes.
        ClientSession.get().pattern().cancel();
        this.onClose();
    }

    @Override
    public void onClose() {
        // Setting a null screen returns to the game view.
        this.minecraft.setScreenAndShow(null);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }
}
