package io.github.raldalio.rosetta;

import io.github.raldalio.maltcore.config.ModConfig;
import io.github.raldalio.maltcore.platform.Platform;
import io.github.raldalio.rosetta.trigger.BuiltinTriggers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.slf4j.LoggerFactory;

/**
 * Tutorial and news cards. Cards whose trigger is first load and that have not been seen at their
 * version open on the client's first tick, one at a time in registration order. The versions seen
 * are kept in {@code rosetta.json} in the config folder.
 */
public final class Rosetta {
    /**
     * Insertion order sets showNext's order. Re-registering an id replaces the card but keeps its
     * original place.
     */
    private static final Map<Identifier, SimpleCard> CARDS = new LinkedHashMap<>();
    private static final ModConfig<Seen> SEEN =
            ModConfig.of("rosetta.json", Seen.class, Seen::new, LoggerFactory.getLogger("rosetta"));
    /**
     * When a different client instance is seen, the registry and seen data are reset.
     */
    private static Minecraft startedFor;

    private Rosetta() {}

    /** Registers a card; the first card a client registers reads the seen versions and schedules the first-load cards. */
    public static void register(SimpleCard card) {
        Minecraft minecraft = Minecraft.getInstance();
        // showNext is queued on the client, so cards registered after this call but before it runs
        // are still considered.
        if (startedFor != minecraft) {
            startedFor = minecraft;
            CARDS.clear();
            SEEN.init(Platform.configDir());
            minecraft.schedule(Rosetta::showNext);
        }
        CARDS.put(card.id(), card);
    }

    /** Marks the card seen at its current version without showing it. */
    public static void markSeen(Identifier id) {
        SimpleCard card = CARDS.get(id);
        if (card != null) {
            // Keyed by the id string and written to disk at once.
            SEEN.data().versions.put(id.toString(), card.version());
            SEEN.save();
        }
    }

    /** Opens the card whatever its state. */
    public static void show(Identifier id) {
        SimpleCard card = CARDS.get(id);
        if (card != null) {
            Minecraft.getInstance().setScreenAndShow(new CardScreen(card));
        }
    }

    /** Called when a card's Done is pressed: marks it seen and opens the next card due, if any. */
    static void done(SimpleCard card) {
        markSeen(card.id());
        if (!showNext()) {
            // With no further card due, the screen is closed.
            Minecraft.getInstance().setScreenAndShow(null);
        }
    }

    /** Opens the first first-load card not yet seen at its version; false if there is none. */
    private static boolean showNext() {
        for (SimpleCard card : CARDS.values()) {
            // The trigger is compared by identity with the built-in first-load trigger.
            if (card.trigger() == BuiltinTriggers.firstLoad() && !isSeen(card)) {
                Minecraft.getInstance().setScreenAndShow(new CardScreen(card));
                return true;
            }
        }
        return false;
    }

    private static boolean isSeen(SimpleCard card) {
        // Unknown ids default to 0, so a card of version 0 or lower counts as seen. Version 2
        // against a stored 1 shows again.
        return SEEN.data().versions.getOrDefault(card.id().toString(), 0) >= card.version();
    }

    private static class Seen {
        Map<String, Integer> versions = new HashMap<>();
    }
}
