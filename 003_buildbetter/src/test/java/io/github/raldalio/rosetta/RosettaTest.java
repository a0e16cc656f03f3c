/*
 * Simulates client starts that each build a new Minecraft on the same game folder, so anything
 * kept between starts must be in that folder. Each start registers a Welcome card with a given
 * version and a News card, both triggered on first load, then runs one tick to show them. Cards
 * are dismissed by clicking the first widget of the shown screen. The test checks that a seen card
 * returns only after its version rises, and that an unchanged card does not.
 */
package io.github.raldalio.rosetta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mojang.blaze3d.platform.InputConstants;

import io.github.raldalio.rosetta.trigger.BuiltinTriggers;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Cards registered at client start as BuildbetterModClient does, each start a new client on the same game folder. */
class RosettaTest {
    private static final Identifier WELCOME = Identifier.fromNamespaceAndPath("test", "welcome");
    private static final Identifier NEWS = Identifier.fromNamespaceAndPath("test", "news");

    @TempDir
    Path gameDir;

    /** A client start: registers the cards, then runs the first tick. */
    private Minecraft start(int welcomeVersion) {
        Bootstrap.bootStrap();
        Minecraft minecraft = new Minecraft(gameDir.toFile());
        // The Welcome card carries two text lines with a separator between them; only its version
        // changes between starts.
        Rosetta.register(new SimpleCard(WELCOME, Component.literal("Welcome"), CardCategory.TUTORIAL, BuiltinTriggers.firstLoad())
                .version(welcomeVersion).addText(Component.literal("Tap B")).addSep().addText(Component.literal("Hold H")));
        Rosetta.register(new SimpleCard(NEWS, Component.literal("News"), CardCategory.NEWS, BuiltinTriggers.firstLoad()));
        minecraft.tick();
        return minecraft;
    }

    private static String shownTitle(Minecraft minecraft) {
        // assertInstanceOf fails the test unless a CardScreen is open, and returns it cast so its
        // title can be read.
        return assertInstanceOf(CardScreen.class, minecraft.gui.screen()).getTitle().getString();
    }

    /** Clicks the card's Done button. */
    private static void pressDone(Minecraft minecraft) {
        // The first child of the card screen is taken to be its Done button.
        AbstractWidget done = minecraft.gui.screen().children().getFirst();
        // The point one pixel inside the button's top-left corner lies within its bounds, and a
        // press then a release makes one full click.
        minecraft.mouseHandler.setPosition(done.getX() + 1, done.getY() + 1);
        minecraft.mouseHandler.onButton(minecraft.getWindow().handle(), InputConstants.MOUSE_BUTTON_LEFT, InputConstants.PRESS);
        minecraft.mouseHandler.onButton(minecraft.getWindow().handle(), InputConstants.MOUSE_BUTTON_LEFT, InputConstants.RELEASE);
    }

    @Test
    void aSeenCardShowsAgainWhenItsVersionRises() {
        Minecraft first = start(1);
        // Both cards trigger on the first load, so two Done clicks are needed to dismiss them; the
        // order they show in is not checked.
        pressDone(first);
        pressDone(first);

        // The same folder at version 2 must bring Welcome back even though it was dismissed at
        // version 1.
        Minecraft updated = start(2);
        assertEquals("Welcome", shownTitle(updated));
        pressDone(updated);
        // After Welcome is dismissed no screen remains, so News, registered again unchanged, was
        // not shown a second time.
        assertNull(updated.gui.screen());
    }
}
