/*
 * Runs client start-up: it logs, loads the config, and registers two Rosetta cards that fire on
 * first load. One is a tutorial card listing each keybinding with its tap and hold hints, and the
 * other is a news card. The config must load first because it decides at the end whether the
 * tutorial card is marked as already seen.
 */
package io.github.raldalio.buildbetter.client;

import io.github.raldalio.buildbetter.BuildbetterMod;
import io.github.raldalio.rosetta.CardCategory;
import io.github.raldalio.rosetta.Rosetta;
import io.github.raldalio.rosetta.SimpleCard;
import io.github.raldalio.rosetta.trigger.BuiltinTriggers;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;

public class BuildbetterModClient {

    public static void init() {
        BuildbetterMod.LOGGER.info("Initializing Build Better client");
        // Must run before the wasLegacyOnboardingSeen check below, which reads the loaded config.
        BuildBetterConfig.load();

        // One card, all controls.
        Component tap = Component.translatable("buildbetter.onboarding.tap");
        // The same tap and hold hints are shared by every row; the build plane row passes null for
        // hold, so it shows only the tap hint.
        Component hold = Component.translatable("buildbetter.onboarding.hold");
        Rosetta.register(new SimpleCard(
                Identifier.fromNamespaceAndPath("buildbetter", "welcome"),
                Component.translatable("buildbetter.onboarding.title"),
                CardCategory.TUTORIAL,
                BuiltinTriggers.firstLoad())
                .width(400)
                .version(2)
                .addText(keyRow("key.buildbetter.toggle_preview", tap, hold)).addSep()
                .addText(keyRow("key.buildbetter.random_blocks", tap, hold)).addSep()
                .addText(keyRow("key.buildbetter.hold_placement", tap, hold)).addSep()
                .addText(keyRow("key.buildbetter.pattern_tool", tap, hold)).addSep()
                .addText(keyRow("key.buildbetter.toggle_build_plane", tap, null)));

        // News card: most recent feature drop.
        Rosetta.register(new SimpleCard(
                Identifier.fromNamespaceAndPath("buildbetter", "news_0_8_0"),
                Component.translatable("buildbetter.news.v0_8_0.title"),
                CardCategory.NEWS,
                BuiltinTriggers.firstLoad())
                .width(400)
                .addText(Component.translatable("buildbetter.news.v0_8_0.stencil")).addSep()
                .addText(Component.translatable("buildbetter.news.v0_8_0.paint")).addSep()
                .addText(Component.translatable("buildbetter.news.v0_8_0.stamp")));

        // Players who already saw the legacy onboarding get the tutorial card marked seen
        // so it doesn't pop up again.
        Identifier welcomeId = Identifier.fromNamespaceAndPath("buildbetter", "welcome");
        // welcomeId is built from the same namespace and path as the tutorial card, so markSeen
        // targets that card.
        if (BuildBetterConfig.wasLegacyOnboardingSeen()) {
            Rosetta.markSeen(welcomeId);
        }
    }

    /**
     * Builds a row like "Name - [key] tap / hold", where Component.keybind shows the key currently
     * bound to keyId. A null holdHint leaves out the " / hold" part.
     */
    private static MutableComponent keyRow(String keyId, Component tapHint, Component holdHint) {
        MutableComponent row = Component.empty()
                .append(Component.translatable(keyId))
                .append(" - ")
                .append("[").append(Component.keybind(keyId)).append("] ")
                .append(tapHint);
        if (holdHint != null) {
            row.append(" / ").append(holdHint);
        }
        return row;
    }
}
