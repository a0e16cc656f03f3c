// Stand-in for Minecraft's Gui: the open screen and the action-bar message, which is printed when it is set.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class Gui {
    private Screen screen;
    private Component overlayMessage;

    public Screen screen() {
        return screen;
    }

    void setScreen(Screen screen) {
        this.screen = screen;
    }

    public void setOverlayMessage(Component message) {
        this.overlayMessage = message;
        System.out.println("[actionbar] " + message.getString());
    }

    public Component getOverlayMessage() {
        return overlayMessage;
    }

    public void addChatMessage(Component message) {
        System.out.println("[chat] " + message.getString());
    }
}
