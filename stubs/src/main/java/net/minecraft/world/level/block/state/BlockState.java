// Stand-in for Minecraft's BlockState: a block with one value for each of its properties; the block decides its behaviour.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Holds property values and hands behaviour to the owning block; solidity and tags are read from
 * the block's properties, where Minecraft derives solidity from the shape and tags from the
 * registry.
 */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block getBlock() {
        return owner;
    }

    public Collection<Property<?>> getProperties() {
        return values.keySet();
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        }
        return property.getValueClass().cast(value);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return owner.getStateDefinition().getState(changed);
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean isAir() {
        return owner.properties().isAir();
    }

    public boolean canBeReplaced() {
        return owner.properties().isReplaceable();
    }

    public boolean isSolid() {
        return owner.properties().isSolid();
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return owner.canSurvive(this, level, pos);
    }

    public BlockState rotate(Rotation rotation) {
        return owner.rotate(this, rotation);
    }

    public BlockState mirror(Mirror mirror) {
        return owner.mirror(this, mirror);
    }

    public MenuProvider getMenuProvider(Level level, BlockPos pos) {
        return owner.getMenuProvider(this, level, pos);
    }

    public boolean is(TagKey<Block> tag) {
        return owner.properties().isIn(tag);
    }

    public VoxelShape getCollisionShape(LevelReader level, BlockPos pos) {
        // Only a full cube or nothing; Minecraft gives the block's own shape, such as a slab's
        // half cube.
        return owner.properties().hasCollision() ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    /** A number fixed for the position, for picking model variants. */
    public long getSeed(BlockPos pos) {
        // Minecraft hashes the coordinates another way, so seeds differ from the game's.
        return pos.asLong() * 0x9E3779B97F4A7C15L;
    }

    public SoundType getSoundType() {
        return owner.properties().getSoundType();
    }

    /** The state as a command writes it: {@code minecraft:oak_stairs[facing=east,half=top]}. */
    @Override
    public String toString() {
        // Minecraft's state prints as Block{minecraft:oak_stairs}[facing=east,half=top] instead.
        String id = BuiltInRegistries.BLOCK.getKey(owner).toString();
        if (values.isEmpty()) {
            return id;
        }
        return id + values.entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + name(e.getKey(), e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }
}
