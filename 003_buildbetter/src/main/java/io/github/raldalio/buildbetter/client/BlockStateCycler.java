/*
 * Tracks, on the client, which blockstate properties of the target block the player can step
 * through and which values they have picked, so preview rendering can apply them. The target
 * block, its filtered and ordered property list, the active property index and the override map
 * are shared static state. ensureTarget and reset clear that state, and tick resets it when the
 * player is gone or the main-hand item changes. cycleProperty moves the active index and onScroll
 * steps that property's value into the override map, which applyOverrides, getPropertyValue and
 * getCurrentValue read. Each step is reported as an overlay message.
 */
package io.github.raldalio.buildbetter.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockStateCycler {
    /**
     * Property names left out of cycling for every block, matched by exact name in
     * buildFilteredProperties.
     */
    private static final Set<String> SKIPPED_PROPERTIES = Set.of(
            "enabled", "powered", "lit", "waterlogged", "snowy",
            "has_bottle_0", "has_bottle_1", "has_bottle_2", "has_record",
            "signal_fire", "locked", "unstable", "disarmed", "attached",
            "has_book", "in_wall", "extended", "short", "drag",
            "bottom", "distance", "power", "triggered", "crafting", "face", "can_summon", "shrieking"
    );

    /**
     * Kept only when the player is in creative mode at the moment the list is built; tick rebuilds
     * the list when the mode flips.
     */
    private static final Set<String> CREATIVE_ONLY_PROPERTIES = Set.of(
            "level", "honey_level", "hatch", "eggs", "age", "bites",
            "charges", "pickles"
    );

    /**
     * Extra per-block exclusions keyed by registry id string; blocks not listed get an empty set.
     */
    private static final Map<String, Set<String>> BLOCK_SPECIFIC_SKIPS = Map.of(
            "minecraft:tripwire_hook", Set.of("facing"),
            "minecraft:ladder", Set.of("facing"),
            "minecraft:wall_torch", Set.of("facing"),
            "minecraft:soul_wall_torch", Set.of("facing"),
            "minecraft:redstone_wall_torch", Set.of("facing"),
            "minecraft:lever", Set.of("facing"),
            "minecraft:chiseled_bookshelf", Set.of(
                    "slot_0_occupied", "slot_1_occupied", "slot_2_occupied",
                    "slot_3_occupied", "slot_4_occupied", "slot_5_occupied"
            )
    );

    /**
     * Sort order for kept properties: listed names come first in this order, and any unlisted name
     * sorts after all of them.
     */
    private static final List<String> PRIORITY_PROPERTIES = List.of(
            "facing", "axis", "rotation", "orientation", "half", "type", "shape", "mode", "part");

    /**
     * Null means no target, and onScroll, cycleProperty and applyOverrides then do nothing.
     */
    private static Block targetBlock;
    /**
     * Immutable list from buildFilteredProperties; activePropertyIndex points into it.
     */
    private static List<Property<?>> filteredProperties = List.of();
    private static int activePropertyIndex;
    // Replaced by a fresh immutable copy on every write so readers always see a
    // consistent snapshot.
    private static volatile Map<Property<?>, Comparable<?>> overrides = Map.of();
    /**
     * Copy of the last main-hand stack, compared by item and components each tick to detect a
     * switch.
     */
    private static ItemStack lastHeldItem = ItemStack.EMPTY;
    /**
     * Starts false, so the first tick in creative rebuilds the list for a target that is already
     * set.
     */
    private static boolean lastWasCreative;

    /**
     * A positive direction steps the active property's value forward; zero or negative steps it
     * back.
     */
    public static void onScroll(int direction) {
        if (targetBlock == null || filteredProperties.isEmpty()) {
            return;
        }

        // The index can be past the end if the list shrank, so it falls back to the first
        // property.
        if (activePropertyIndex >= filteredProperties.size()) {
            activePropertyIndex = 0;
        }
        Property<?> property = filteredProperties.get(activePropertyIndex);
        cycleValue(targetBlock, property, direction > 0);
    }

    public static void cycleProperty(int direction) {
        if (targetBlock == null || filteredProperties.isEmpty()) {
            return;
        }

        // floorMod keeps the index in range for negative steps: at index 0 with three properties,
        // direction -1 gives 2.
        activePropertyIndex = Math.floorMod(activePropertyIndex + direction, filteredProperties.size());
        Property<?> property = filteredProperties.get(activePropertyIndex);
        Comparable<?> currentValue = getCurrentValue(targetBlock, property);
        // Only announces the newly active property and its current value; no override is written.
        showPropertyMessage(property, currentValue, true);
    }

    /**
     * Makes the resolved block the current target; if it changed, the per-block state
     * is reset via {@link #ensureTarget}.
     */
    public static void updateResolvedBlock(Block resolvedBlock) {
        ensureTarget(resolvedBlock);
    }

    /**
     * Applies stored property overrides to the given state for preview rendering.
     */
    public static BlockState applyOverrides(BlockState state) {
        if (state == null || targetBlock == null) {
            return state;
        }
        // Reads the volatile field once so every entry in the loop comes from the same snapshot.
        Map<Property<?>, Comparable<?>> currentOverrides = overrides;
        if (currentOverrides.isEmpty()) {
            return state;
        }
        for (Map.Entry<Property<?>, Comparable<?>> entry : currentOverrides.entrySet()) {
            // Overrides for properties the given state lacks are skipped rather than applied.
            if (state.hasProperty(entry.getKey())) {
                state = applyOverride(state, entry.getKey(), entry.getValue());
            }
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> BlockState applyOverride(
            BlockState state, Property<?> property, Comparable<?> value) {
        // Unchecked cast so setValue accepts the stored value, which was taken from this
        // property's possible values.
        Property<T> typed = (Property<T>) property;
        if (state.hasProperty(typed)) {
            return state.setValue(typed, (T) value);
        }
        return state;
    }

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            reset();
            return;
        }

        ItemStack currentItem = mc.player.getMainHandItem();
        // A different item or different components counts as a switch and clears the target; the
        // copy keeps later changes to the live stack out of the comparison.
        if (!ItemStack.isSameItemSameComponents(currentItem, lastHeldItem)) {
            reset();
            lastHeldItem = currentItem.copy();
        }

        boolean isCreative = mc.player.isCreative();
        // The list depends on the mode through CREATIVE_ONLY_PROPERTIES, so it is rebuilt for the
        // same target.
        if (isCreative != lastWasCreative) {
            lastWasCreative = isCreative;
            if (targetBlock != null) {
                filteredProperties = buildFilteredProperties(targetBlock);
                if (activePropertyIndex >= filteredProperties.size()) {
                    activePropertyIndex = 0;
                }
                // Drops overrides for properties no longer listed, so leaving creative discards an
                // age override while a facing override survives.
                Map<Property<?>, Comparable<?>> newOverrides = new HashMap<>(overrides);
                newOverrides.keySet().retainAll(filteredProperties);
                overrides = Map.copyOf(newOverrides);
            }
        }
    }

    public static boolean hasOverrides() {
        return !overrides.isEmpty();
    }

    /**
     * With no target set, the held block becomes the target; with no block held, an empty list is
     * returned.
     */
    public static List<Property<?>> getProperties() {
        if (targetBlock == null) {
            Block block = getHeldBlock();
            if (block == null) {
                return List.of();
            }
            ensureTarget(block);
        }
        return filteredProperties;
    }

    public static int getActivePropertyIndex() {
        return activePropertyIndex;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Comparable<T>> T getPropertyValue(Property<T> property) {
        // Override first, else the target's default state value, else null when there is no
        // target.
        Map<Property<?>, Comparable<?>> currentOverrides = overrides;
        Comparable<?> overrideValue = currentOverrides.get(property);
        if (overrideValue != null) {
            return (T) overrideValue;
        }
        if (targetBlock != null) {
            return targetBlock.defaultBlockState().getValue(property);
        }
        return null;
    }

    /**
     * Clears per-block state only; lastHeldItem and lastWasCreative stay for the next tick's
     * comparisons.
     */
    public static void reset() {
        targetBlock = null;
        filteredProperties = List.of();
        activePropertyIndex = 0;
        overrides = Map.of();
    }

    private static void ensureTarget(Block block) {
        // Identity check: the same block keeps its overrides and active index, and only a
        // different block clears them.
        if (targetBlock != block) {
            targetBlock = block;
            activePropertyIndex = 0;
            overrides = Map.of();
            filteredProperties = buildFilteredProperties(block);
        }
    }

    private static List<Property<?>> buildFilteredProperties(Block block) {
        Minecraft mc = Minecraft.getInstance();
        // Creative counts as false with no player, so creative-only properties are then left out.
        boolean creative = mc.player != null && mc.player.isCreative();
        String blockId = BuiltInRegistries.BLOCK.getKey(block).toString();
        Set<String> blockSkips = BLOCK_SPECIFIC_SKIPS.getOrDefault(blockId, Set.of());

        Collection<Property<?>> all = block.getStateDefinition().getProperties();
        List<Property<?>> filtered = new ArrayList<>();
        for (Property<?> p : all) {
            String name = p.getName();
            if (SKIPPED_PROPERTIES.contains(name)) {
                continue;
            }
            if (blockSkips.contains(name)) {
                continue;
            }
            if (!creative && CREATIVE_ONLY_PROPERTIES.contains(name)) {
                continue;
            }
            filtered.add(p);
        }
        // Ranks come from the priority list, so facing (0) sorts before half (4), and an unlisted
        // name gets 9, the list size; the stable sort keeps equal ranks in state-definition order.
        filtered.sort((a, b) -> {
            int ai = PRIORITY_PROPERTIES.indexOf(a.getName());
            int bi = PRIORITY_PROPERTIES.indexOf(b.getName());
            if (ai == -1) {
                ai = PRIORITY_PROPERTIES.size();
            }
            if (bi == -1) {
                bi = PRIORITY_PROPERTIES.size();
            }
            return Integer.compare(ai, bi);
        });
        // Immutable copy, so callers of getProperties cannot change the shared list.
        return List.copyOf(filtered);
    }

    private static <T extends Comparable<T>> void cycleValue(Block block, Property<T> property, boolean forward) {
        T currentValue = (T) getCurrentValue(block, property);
        // Takes the neighbouring value in the property's possible-values order, in the scroll's
        // direction.
        T newValue = forward
                ? Util.findNextInIterable(property.getPossibleValues(), currentValue)
                : Util.findPreviousInIterable(property.getPossibleValues(), currentValue);

        // Copy-on-write: a fresh immutable map replaces the volatile field instead of changing a
        // map readers may hold.
        Map<Property<?>, Comparable<?>> newOverrides = new HashMap<>(overrides);
        newOverrides.put(property, newValue);
        overrides = Map.copyOf(newOverrides);
        showPropertyMessage(property, newValue, false);
    }

    private static Comparable<?> getCurrentValue(Block block, Property<?> property) {
        Map<Property<?>, Comparable<?>> currentOverrides = overrides;
        Comparable<?> overrideValue = currentOverrides.get(property);
        if (overrideValue != null) {
            return overrideValue;
        }
        return block.defaultBlockState().getValue(property);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> void showPropertyMessage(Property<T> property, Comparable<?> value, boolean isPropertySwitch) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }

        String text;
        // A property switch reads like "> facing < (north)", a value change like "facing: north".
        if (isPropertySwitch) {
            String valueName = getValueName(property, value);
            text = "> " + property.getName() + " < (" + valueName + ")";
        } else {
            String valueName = getValueName(property, value);
            text = property.getName() + ": " + valueName;
        }
        ClientMessages.sendOverlay(mc.player, Component.literal(text));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String getValueName(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }

    private static Block getHeldBlock() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return null;
        }

        // The main hand is checked first, so a block there wins over one in the off hand.
        ItemStack mainHand = mc.player.getMainHandItem();
        if (mainHand.getItem() instanceof BlockItem blockItem) {
            return blockItem.getBlock();
        }

        ItemStack offHand = mc.player.getOffhandItem();
        if (offHand.getItem() instanceof BlockItem offHandBlockItem) {
            return offHandBlockItem.getBlock();
        }

        return null;
    }
}
