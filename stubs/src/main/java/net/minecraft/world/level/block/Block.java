// Stand-in for Minecraft's Block: a block type with its states, their global ids and its behaviour settings.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.IdMapper;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public class Block implements ItemLike {
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;
    public static final IdMapper<BlockState> BLOCK_STATE_REGISTRY = new IdMapper<>();

    private final Properties properties;
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    public Block(Properties properties) {
        this.properties = properties;
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(BlockState::new);
        this.defaultBlockState = stateDefinition.any();
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultBlockState = state;
    }

    /** The state to place for this context: the default state unless the block looks at how it is placed. */
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState();
    }

    /** Whether the state can stand at that position; blocks that need support check it. */
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    /** Turns every horizontal direction the state holds, and swaps the x and z axes on a quarter turn. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Minecraft's base block returns the state unchanged, leaving turning to each block type;
        // this stub turns every direction or axis value.
        BlockState turned = state;
        for (Property property : state.getProperties()) {
            Comparable value = state.getValue(property);
            if (value instanceof Direction direction) {
                turned = turned.setValue(property, rotation.rotate(direction));
            } else if (value instanceof Direction.Axis axis && axis != Direction.Axis.Y
                    && (rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90)) {
                turned = turned.setValue(property, axis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
            }
        }
        return turned;
    }

    /** Reflects every direction the state holds. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Minecraft's base block also returns the state unchanged here; this stub reflects each
        // direction the property allows.
        BlockState mirrored = state;
        for (Property property : state.getProperties()) {
            if (state.getValue(property) instanceof Direction direction && property.getPossibleValues().contains(mirror.mirror(direction))) {
                mirrored = mirrored.setValue(property, mirror.mirror(direction));
            }
        }
        return mirrored;
    }

    /** The menu the block opens when used, or null; blocks with one override it. */
    public MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        return null;
    }

    public static int getId(BlockState state) {
        int id = BLOCK_STATE_REGISTRY.getId(state);
        return id == -1 ? 0 : id;
    }

    public static BlockState stateById(int id) {
        BlockState state = BLOCK_STATE_REGISTRY.byId(id);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    public Properties properties() {
        return properties;
    }

    @Override
    public Item asItem() {
        return Item.BY_BLOCK.getOrDefault(this, Items.AIR);
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }

    /** The settings a block is made with. */
    public static class Properties {
        private boolean air;
        private boolean fluid;
        private boolean replaceable;
        private boolean solid = true;
        private boolean collision = true;
        private SoundType soundType = SoundType.STONE;
        private final Set<TagKey<Block>> tags = new HashSet<>();

        public static Properties of() {
            return new Properties();
        }

        /**
         * Here air() and liquid() also make the block replaceable and without collision;
         * Minecraft's versions only set their own flag.
         */
        public Properties air() {
            this.air = true;
            return replaceable().noCollision();
        }

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        public Properties liquid() {
            this.fluid = true;
            return replaceable().noCollision();
        }

        public Properties noCollision() {
            this.collision = false;
            // Also clears solid; in Minecraft solidity comes from the shape unless forced.
            this.solid = false;
            return this;
        }

        /**
         * Minecraft loads block tags from data, not from Properties; here a block has a tag only
         * if it was added at construction.
         */
        public Properties tag(TagKey<Block> tag) {
            this.tags.add(tag);
            return this;
        }

        public boolean isIn(TagKey<Block> tag) {
            return tags.contains(tag);
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public boolean isAir() {
            return air;
        }

        public boolean isFluid() {
            return fluid;
        }

        public boolean isReplaceable() {
            return replaceable;
        }

        public boolean isSolid() {
            return solid;
        }

        public boolean hasCollision() {
            return collision;
        }

        public SoundType getSoundType() {
            return soundType;
        }
    }
}
