/*
 * Holds client-side static selection state for placing paintings. The placeable painting variants
 * are grouped by width and height, and two scroll handlers step through a size index and a variant
 * index within the chosen size. Index 0 of the size cycle stands for Auto, so groups are addressed
 * as sizeIndex - 1, and getSelectedVariant returns null there. Groups are built lazily on the
 * first size scroll from the current level's registry. tick clears everything when the player
 * leaves or stops holding a painting, so the next size scroll rebuilds them.
 */
package io.github.raldalio.buildbetter.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.PaintingVariantTags;
import net.minecraft.world.entity.decoration.painting.PaintingVariant;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Manages painting size/variant cycling state.
 */
public class PaintingVariantCycler {

    /**
     * Each group built below holds at least one variant, sorted by title; label gives "4x3" for
     * width 4 and height 3.
     */
    public record SizeGroup(int width, int height, List<Holder<PaintingVariant>> variants) {
        public String label() {
            return width + "x" + height;
        }
    }

    // Size/variant cycling state; sizeIndex 0 means "Auto"
    private static List<SizeGroup> sizeGroups = List.of();
    /**
     * Ranges over 0..sizeGroups.size(); a value above 0 selects sizeGroups.get(sizeIndex - 1).
     */
    private static int sizeIndex = 0;
    /**
     * Position inside the selected group's variant list; it is reset to 0 whenever the size
     * changes.
     */
    private static int variantIndex = 0;

    // Previous held item for detecting changes and resetting state.
    private static ItemStack lastHeldItem = ItemStack.EMPTY;

    /**
     * Scroll through painting variants of the current size.
     */
    public static void onScrollVariant(int direction) {
        if (sizeIndex == 0) return;
        if (sizeGroups.isEmpty()) return;

        var group = sizeGroups.get(sizeIndex - 1);
        // With a single variant there is nothing to cycle, so no overlay message is shown either.
        if (group.variants().size() <= 1) return;

        // floorMod wraps in both directions: index 0 scrolled by -1 in a group of 3 gives 2.
        variantIndex = Math.floorMod(variantIndex + direction, group.variants().size());
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            ClientMessages.sendOverlay(mc.player, Component.literal(getVariantTitle(group.variants().get(variantIndex))));
        }
    }

    /**
     * Scroll through painting size groups (auto + each distinct WxH).
     */
    public static void onScrollSize(int direction) {
        // Builds groups on demand; with no level or no placeable variants the list stays empty,
        // total is 1, and the index stays at Auto.
        ensureBuilt();
        int total = sizeGroups.size() + 1;
        // Example: 5 groups give 6 slots, so scrolling -1 from Auto (0) lands on 5, the last and
        // largest group.
        sizeIndex = Math.floorMod(sizeIndex + direction, total);
        variantIndex = 0;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            ClientMessages.sendOverlay(mc.player, Component.literal("Size: " + getSelectedSizeName()));
        }
    }

    /**
     * Returns the currently selected painting variant, or null if none.
     */
    public static @Nullable Holder<PaintingVariant> getSelectedVariant() {
        if (sizeIndex == 0) return null;
        if (sizeGroups.isEmpty()) return null;
        var group = sizeGroups.get(sizeIndex - 1);
        // Clamps the index inside the group; groups are never empty, so size - 1 is at least 0.
        int idx = Math.min(variantIndex, group.variants().size() - 1);
        return group.variants().get(idx);
    }

    /**
     * Returns the currently selected size group label.
     */
    public static String getSelectedSizeName() {
        if (sizeIndex == 0) return "Auto";
        if (sizeGroups.isEmpty()) return "Auto";
        return sizeGroups.get(sizeIndex - 1).label();
    }

    /**
     * Returns the currently selected variant name.
     */
    public static String getSelectedVariantName() {
        var variant = getSelectedVariant();
        if (variant == null) return "Auto";
        return getVariantTitle(variant);
    }

    /**
     * Called each client tick to detect held item changes.
     */
    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            reset();
            return;
        }

        // Prefers the main hand when it holds a painting, otherwise checks the off hand.
        ItemStack currentItem = mc.player.getMainHandItem().is(Items.PAINTING) ? mc.player.getMainHandItem() : mc.player.getOffhandItem();
        boolean holdingPainting = currentItem.is(Items.PAINTING);

        if (!holdingPainting) {
            // Resets only once after a painting was held, dropping the cached groups and selection
            // when the player switches away.
            if (!lastHeldItem.isEmpty()) {
                reset();
            }
            return;
        }

        // Only the remembered stack is updated here; switching between two painting stacks keeps
        // the current selection.
        if (!ItemStack.isSameItemSameComponents(currentItem, lastHeldItem)) {
            lastHeldItem = currentItem.copy();
        }
    }

    /**
     * Resets all cycling state.
     */
    public static void reset() {
        sizeGroups = List.of();
        sizeIndex = 0;
        variantIndex = 0;
        lastHeldItem = ItemStack.EMPTY;
    }

    // --- Internal ---

    private static void ensureBuilt() {
        // Groups are built once per reset; an empty result means the next call tries again.
        if (!sizeGroups.isEmpty()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        buildSizeGroups(mc.level);
    }

    private static void buildSizeGroups(Level level) {
        var paintingRegistry = level.registryAccess().lookupOrThrow(Registries.PAINTING_VARIANT);
        Map<Long, List<Holder<PaintingVariant>>> grouped = new LinkedHashMap<>();

        for (Holder<PaintingVariant> holder : paintingRegistry.getTagOrEmpty(PaintingVariantTags.PLACEABLE)) {
            PaintingVariant v = holder.value();
            // Pack width into the high 32 bits and height into the low 32 bits
            long key = (long) v.width() << 32 | v.height();
            // Example: width 2 and height 1 give key 0x0000000200000001, which the decoding loop
            // below splits back into 2 and 1.
            grouped.computeIfAbsent(key, k -> new ArrayList<>()).add(holder);
        }

        for (List<Holder<PaintingVariant>> variants : grouped.values()) {
            // Titles come from getVariantTitle, so variants without a title sort by registry path.
            variants.sort(Comparator.comparing(PaintingVariantCycler::getVariantTitle));
        }

        List<SizeGroup> groups = new ArrayList<>();
        for (var entry : grouped.entrySet()) {
            int w = (int) (entry.getKey() >> 32);
            int h = (int) (entry.getKey() & 0xFFFFFFFFL);
            groups.add(new SizeGroup(w, h, List.copyOf(entry.getValue())));
        }
        // Smallest area first, ties broken by width: 1x2 and 2x1 both have area 2, so 1x2 comes
        // first.
        groups.sort(Comparator
                .comparingInt((SizeGroup g) -> g.width() * g.height())
                .thenComparingInt(SizeGroup::width));

        sizeGroups = List.copyOf(groups);
    }

    private static String getVariantTitle(Holder<PaintingVariant> holder) {
        PaintingVariant v = holder.value();
        // Falls back from the title text to the registry key path, then to "unknown" for a holder
        // without a key.
        return v.title().map(Component::getString)
                .orElse(holder.unwrapKey().map(k -> k.identifier().getPath()).orElse("unknown"));
    }
}
