package io.github.raldalio.buildbetter.client.pattern;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.github.raldalio.buildbetter.BuildbetterMod;
import io.github.raldalio.buildbetter.client.preview.PreviewRenderUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.StairsShape;

/**
 * Captured area of blocks stored as a palette-based JSON structure.
 * Supports serialization to/from JSON and resolving palette entries to BlockStates.
 */
public class PatternData {
    /**
     * Pretty printing only changes the layout of the saved text. fromJson reads either form.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private String name;
    private int sizeX, sizeY, sizeZ;
    private boolean includeAir;
    private List<String> palette;
    private int[][][] blocks;

    // Transient lookup cache (paletteIndex -> BlockState)
    private transient Map<Integer, BlockState> stateCache;
    private transient Set<String> unresolvedBlocks;

    public PatternData(String name, int sizeX, int sizeY, int sizeZ, boolean includeAir,
                       List<String> palette, int[][][] blocks) {
        this.name = name;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
        this.includeAir = includeAir;
        this.palette = palette;
        this.blocks = blocks;
    }

    /**
     * Captures blocks from the world in the given volume defined by two corners (inclusive).
     *
     * @param name       the pattern name
     * @param includeAir whether air blocks are stored in the palette
     * @param c1         first corner (any order)
     * @param c2         second corner (any order)
     * @param level      the client level to read from
     * @return a new PatternData capturing the blocks in the volume
     */
    public static PatternData capture(String name, boolean includeAir, BlockPos c1, BlockPos c2, ClientLevel level) {
        int minX = Math.min(c1.getX(), c2.getX());
        int minY = Math.min(c1.getY(), c2.getY());
        int minZ = Math.min(c1.getZ(), c2.getZ());
        int maxX = Math.max(c1.getX(), c2.getX());
        int maxY = Math.max(c1.getY(), c2.getY());
        int maxZ = Math.max(c1.getZ(), c2.getZ());

        int sizeX = maxX - minX + 1;
        int sizeY = maxY - minY + 1;
        int sizeZ = maxZ - minZ + 1;

        // Build palette
        Map<String, Integer> paletteMap = new HashMap<>();
        List<String> palette = new ArrayList<>();
        // Index order is [y][z][x], matching the JSON nesting and every loop in this class. Grid
        // positions are 0-based offsets from the min corner.
        int[][][] blocks = new int[sizeY][sizeZ][sizeX];

        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
        for (int y = 0; y < sizeY; y++) {
            for (int z = 0; z < sizeZ; z++) {
                for (int x = 0; x < sizeX; x++) {
                    mutable.set(minX + x, minY + y, minZ + z);
                    // Normalizing before serializing makes a right-hand stair share the palette
                    // entry of the equivalent left-hand stair.
                    BlockState state = normalizeStairShape(level.getBlockState(mutable));

                    if (state.isAir() && !includeAir) {
                        // The -1 sentinel appears only when air is skipped. With includeAir true,
                        // air gets its own palette entry.
                        blocks[y][z][x] = -1; // Air (sentinel)
                    } else {
                        String stateStr = serializeBlockState(state);
                        // Indices follow first appearance in y, z, x scan order. Identical states
                        // share one index, so the palette has no duplicates.
                        int paletteIndex = paletteMap.computeIfAbsent(stateStr, k -> {
                            palette.add(k);
                            return palette.size() - 1;
                        });
                        blocks[y][z][x] = paletteIndex;
                    }
                }
            }
        }

        return new PatternData(name, sizeX, sizeY, sizeZ, includeAir, palette, blocks);
    }

    /**
     * Serializes this pattern to a JSON string.
     *
     * @return the JSON representation
     */
    public String toJson() {
        JsonObject root = new JsonObject();
        root.addProperty("name", name);
        root.addProperty("sizeX", sizeX);
        root.addProperty("sizeY", sizeY);
        root.addProperty("sizeZ", sizeZ);
        root.addProperty("includeAir", includeAir);

        // palette array
        JsonArray paletteArray = new JsonArray();
        for (String entry : palette) {
            paletteArray.add(entry);
        }
        root.add("palette", paletteArray);

        // blocks 3D array
        JsonArray blocksArray = new JsonArray();
        for (int y = 0; y < sizeY; y++) {
            JsonArray layerArray = new JsonArray();
            for (int z = 0; z < sizeZ; z++) {
                JsonArray rowArray = new JsonArray();
                for (int x = 0; x < sizeX; x++) {
                    rowArray.add(blocks[y][z][x]);
                }
                layerArray.add(rowArray);
            }
            blocksArray.add(layerArray);
        }
        root.add("blocks", blocksArray);

        return GSON.toJson(root);
    }

    /**
     * Deserializes a pattern from a JSON string.
     *
     * @param json the JSON string
     * @return a new PatternData loaded from the JSON
     */
    public static PatternData fromJson(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        String name = root.get("name").getAsString();
        int sizeX = root.get("sizeX").getAsInt();
        int sizeY = root.get("sizeY").getAsInt();
        int sizeZ = root.get("sizeZ").getAsInt();
        // A missing includeAir field reads as false.
        boolean includeAir = root.has("includeAir") && root.get("includeAir").getAsBoolean();

        // Read palette
        List<String> palette = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray("palette")) {
            palette.add(e.getAsString());
        }

        // Read blocks 3D array
        int[][][] blocks = new int[sizeY][sizeZ][sizeX];
        JsonArray blocksArray = root.getAsJsonArray("blocks");
        for (int y = 0; y < sizeY; y++) {
            JsonArray layerArray = blocksArray.get(y).getAsJsonArray();
            for (int z = 0; z < sizeZ; z++) {
                JsonArray rowArray = layerArray.get(z).getAsJsonArray();
                for (int x = 0; x < sizeX; x++) {
                    blocks[y][z][x] = rowArray.get(x).getAsInt();
                }
            }
        }

        return new PatternData(name, sizeX, sizeY, sizeZ, includeAir, palette, blocks);
    }

    /**
     * Returns the BlockState for the given palette index.
     * Caches results to avoid repeated deserialization.
     * Returns null for an out-of-range index or if block/state cannot be found.
     */
    public BlockState getBlockState(int paletteIndex) {
        if (paletteIndex < 0 || paletteIndex >= palette.size()) {
            return null;
        }

        if (stateCache == null) {
            stateCache = new HashMap<>();
        }

        // containsKey is needed because unresolvable entries are cached as null. Using get alone
        // would deserialize again and log the warning each time.
        if (stateCache.containsKey(paletteIndex)) {
            return stateCache.get(paletteIndex);
        }

        String stateStr = palette.get(paletteIndex);
        BlockState state = deserializeBlockState(stateStr);
        if (state != null) {
            // Normalizing on load also maps right-hand stairs in older or hand-written files to
            // the left-hand form.
            state = normalizeStairShape(state);
        }

        if (state == null) {
            if (unresolvedBlocks == null) {
                unresolvedBlocks = new HashSet<>();
            }
            // Only the id before '[' is recorded, so several states of one missing block count
            // once.
            unresolvedBlocks.add(stateStr.contains("[") ? stateStr.substring(0, stateStr.indexOf('[')) : stateStr);
        }

        stateCache.put(paletteIndex, state);
        return state;
    }

    /**
     * Returns all stored (non-sentinel) entries as (BlockPos, BlockState) pairs.
     */
    public List<Map.Entry<BlockPos, BlockState>> getEntries() {
        List<Map.Entry<BlockPos, BlockState>> entries = new ArrayList<>();

        for (int y = 0; y < sizeY; y++) {
            for (int z = 0; z < sizeZ; z++) {
                for (int x = 0; x < sizeX; x++) {
                    int idx = blocks[y][z][x];
                    if (idx >= 0) {
                        BlockState state = getBlockState(idx);
                        // The state is null for entries that cannot be resolved. Positions are
                        // relative to the pattern origin, not world coordinates.
                        entries.add(new AbstractMap.SimpleEntry<>(new BlockPos(x, y, z), state));
                    }
                }
            }
        }

        return entries;
    }

    /**
     * Returns the palette index at position (x, y, z) in the pattern grid.
     * Returns -1 for skipped air or positions outside the grid.
     */
    public int getBlockAt(int x, int y, int z) {
        if (x < 0 || x >= sizeX || y < 0 || y >= sizeY || z < 0 || z >= sizeZ) {
            // Outside the grid, the result is the same -1 as skipped air, so callers cannot tell
            // the two apart.
            return -1;
        }
        return blocks[y][z][x];
    }

    // Getters
    public String getName() { return name; }
    public int getSizeX() { return sizeX; }
    public int getSizeY() { return sizeY; }
    public int getSizeZ() { return sizeZ; }
    public boolean isIncludeAir() { return includeAir; }

    /**
     * Returns the set of block IDs that could not be resolved from the registry.
     * Resolves all palette entries first.
     */
    public Set<String> getUnresolvedBlockIds() {
        if (unresolvedBlocks == null) {
            unresolvedBlocks = new HashSet<>();
        }
        // Ensure all entries have been tried so unresolvedBlocks is populated
        for (int i = 0; i < palette.size(); i++) {
            getBlockState(i);
        }
        return unresolvedBlocks;
    }

    /**
     * Returns true if any palette entry references an unknown block.
     */
    public boolean hasUnresolvedBlocks() {
        return !getUnresolvedBlockIds().isEmpty();
    }

    // ---- Internal serialization helpers ----

    private static String serializeBlockState(BlockState state) {
        // The format is "namespace:path" optionally followed by "[name=value,...]", in the order
        // getProperties yields.
        String id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
        Collection<Property<?>> properties = state.getProperties();

        if (properties.isEmpty()) {
            return id;
        }

        StringBuilder sb = new StringBuilder(id);
        sb.append('[');

        boolean first = true;
        for (Property<?> prop : properties) {
            if (!first) {
                sb.append(',');
            }
            first = false;

            sb.append(serializeProperty(state, prop));
        }

        sb.append(']');
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String serializeProperty(BlockState state, Property<T> property) {
        // getName(value) gives the value's string form, which Property.getValue parses back when
        // loading.
        return property.getName() + "=" + property.getName(state.getValue(property));
    }

    @SuppressWarnings("unchecked")
    private static BlockState deserializeBlockState(String str) {
        int bracketStart = str.indexOf('[');
        String blockId;
        String propsStr = null;

        if (bracketStart >= 0) {
            blockId = str.substring(0, bracketStart);
            // This assumes the string ends with ']' and drops its last character.
            propsStr = str.substring(bracketStart + 1, str.length() - 1);
        } else {
            blockId = str;
        }

        Identifier id = Identifier.parse(blockId);
        if (!BuiltInRegistries.BLOCK.containsKey(id)) {
            BuildbetterMod.LOGGER.warn("Unknown block in pattern: {}", blockId);
            return null;
        }

        Block block = BuiltInRegistries.BLOCK.getValue(id);
        BlockState state = block.defaultBlockState();

        if (propsStr != null && !propsStr.isEmpty()) {
            for (String pair : propsStr.split(",")) {
                // The limit of 2 keeps any further '=' inside the value. Pairs without '=' and
                // unknown property names are skipped, leaving defaults.
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    Property<?> property = state.getBlock().getStateDefinition().getProperty(kv[0]);
                    if (property != null) {
                        state = applyProperty(state, property, kv[1]);
                    }
                }
            }
        }

        return state;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> BlockState applyProperty(
            BlockState state, Property<T> property, String value) {
        // An unparseable value leaves the property at its current value instead of failing.
        return property.getValue(value)
            .map(v -> state.setValue(property, v))
            .orElse(state);
    }

    /**
     * Normalizes inner_right/outer_right stair shapes to inner_left/outer_left,
     * rotating the facing clockwise so the stair keeps the same geometry.
     */
    private static BlockState normalizeStairShape(BlockState state) {
        Property<Direction> facingProp = PreviewRenderUtils.findProperty(state, "facing");
        // The state needs both a stairs shape and a property named "facing". Otherwise it is
        // returned unchanged.
        if (!state.hasProperty(BlockStateProperties.STAIRS_SHAPE) || facingProp == null) {
            return state;
        }

        StairsShape shape = state.getValue(BlockStateProperties.STAIRS_SHAPE);
        if (shape == StairsShape.INNER_RIGHT) {
            Direction facing = state.getValue(facingProp);
            return state
                .setValue(BlockStateProperties.STAIRS_SHAPE, StairsShape.INNER_LEFT)
                .setValue(facingProp, facing.getClockWise());
        } else if (shape == StairsShape.OUTER_RIGHT) {
            Direction facing = state.getValue(facingProp);
            return state
                .setValue(BlockStateProperties.STAIRS_SHAPE, StairsShape.OUTER_LEFT)
                .setValue(facingProp, facing.getClockWise());
        }
        return state;
    }
}
