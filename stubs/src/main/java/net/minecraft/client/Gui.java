// Stand-in for Minecraft's Gui: the open screen, and the action-bar messages, which are printed when sent.
package net.minecraft.client;

import java.io.PrintStream;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class Gui {
    private Screen screen;
    private PrintStream log = System.out;

    /** Where the messages are printed (the launcher's output). */
    public void setLog(PrintStream log) {
        this.log = log;
    }

    public Screen screen() {
        return screen;
    }

    void setScreen(Screen screen) {
        this.screen = screen;
    }

    public void setOverlayMessage(Component message) {
        log.println("[actionbar] " + message.getString());
    }
}
