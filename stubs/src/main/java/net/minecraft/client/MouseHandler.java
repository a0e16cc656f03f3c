// Stand-in for Minecraft's MouseHandler: mouse buttons go to an open screen or press the registered mappings on that
// button; the wheel scrolls an open screen or, in the game, moves the selected hotbar slot.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.entity.player.Inventory;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Moves the pointer to a point of the scaled screen. */
    public void setPosition(double x, double y) {
        this.xpos = x;
        this.ypos = y;
    }

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    public void onButton(long window, int button, int action) {
        if (window != minecraft.getWindow().handle()) {
            return;
        }
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            MouseButtonEvent event = new MouseButtonEvent(xpos, ypos, button);
            if (action == InputConstants.PRESS) {
                screen.mouseClicked(event, false);
            } else {
                screen.mouseReleased(event);
            }
            return;
        }
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            if (mapping.matchesMouse(button)) {
                mapping.setDown(action == InputConstants.PRESS);
                if (action == InputConstants.PRESS) {
                    mapping.click();
                }
            }
        }
    }

    public void onScroll(long window, double scrollX, double scrollY) {
        if (window != minecraft.getWindow().handle() || scrollY == 0) {
            return;
        }
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            screen.mouseScrolled(xpos, ypos, scrollX, scrollY);
            return;
        }
        if (minecraft.player != null) {
            Inventory inventory = minecraft.player.getInventory();
            int step = scrollY > 0 ? -1 : 1;
            inventory.setSelectedSlot(Math.floorMod(inventory.getSelectedSlot() + step, 9));
        }
    }
}
