// Stand-in for Minecraft's Blocks: the blocks the mod names and a few more to build with, registered with their states.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.WoodType;

/**
 * Creates each block in declaration order, registering it by name and adding all its possible
 * states to the block state registry as it goes.
 */
public class Blocks {
    public static final Block AIR = register("air", new Block(Block.Properties.of().air()));
    public static final Block STONE = register("stone", new Block(Block.Properties.of()));
    public static final Block DIRT = register("dirt", new Block(Block.Properties.of().sound(SoundType.GRAVEL)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Block.Properties.of().sound(SoundType.GRASS)));
    public static final Block SHORT_GRASS = register("short_grass",
            new Block(Block.Properties.of().replaceable().noCollision().sound(SoundType.GRASS)));
    public static final Block WATER = register("water", new Block(Block.Properties.of().liquid()));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Block.Properties.of().sound(SoundType.WOOD)));
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(Block.Properties.of().sound(SoundType.WOOD)));
    public static final Block OAK_STAIRS = register("oak_stairs", new StairBlock(Block.Properties.of().sound(SoundType.WOOD)));
    public static final Block OAK_SLAB = register("oak_slab", new SlabBlock(Block.Properties.of().sound(SoundType.WOOD)));
    public static final Block GLASS = register("glass", new Block(Block.Properties.of().sound(SoundType.GLASS)));
    public static final Block WHITE_WOOL = register("white_wool", new Block(Block.Properties.of().sound(SoundType.WOOL)));
    public static final Block TORCH = register("torch", new TorchBlock(Block.Properties.of().noCollision().sound(SoundType.WOOD)));
    public static final Block WALL_TORCH = register("wall_torch",
            new WallTorchBlock(Block.Properties.of().noCollision().sound(SoundType.WOOD)));
    public static final Block SAND = register("sand", new FallingBlock(Block.Properties.of().sound(SoundType.SAND)));
    public static final Block GRAVEL = register("gravel", new FallingBlock(Block.Properties.of().sound(SoundType.GRAVEL)));
    public static final Block OBSIDIAN = register("obsidian", new Block(Block.Properties.of()));
    public static final Block BEDROCK = register("bedrock", new Block(Block.Properties.of()));
    public static final Block RAIL = register("rail",
            new BaseRailBlock(Block.Properties.of().noCollision().sound(SoundType.METAL).tag(BlockTags.RAILS)));
    public static final Block CHEST = register("chest", new ChestBlock(Block.Properties.of().sound(SoundType.WOOD)));
    /**
     * A plain full block here, while Minecraft's lily pad has its own class that only stands on
     * water.
     */
    public static final Block LILY_PAD = register("lily_pad", new Block(Block.Properties.of().sound(SoundType.GRASS)));
    public static final Block SANDSTONE = register("sandstone", new Block(Block.Properties.of()));
    public static final Block BRICKS = register("bricks", new Block(Block.Properties.of()));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(Block.Properties.of()));
    public static final Block CHISELED_STONE_BRICKS = register("chiseled_stone_bricks", new Block(Block.Properties.of()));
    public static final Block STONE_BRICK_STAIRS = register("stone_brick_stairs", new StairBlock(Block.Properties.of()));
    /**
     * A plain block here with no connection states, while Minecraft's stone brick wall is a
     * WallBlock.
     */
    public static final Block STONE_BRICK_WALL = register("stone_brick_wall", new Block(Block.Properties.of()));
    /**
     * Pointed dripstone and barrel are plain blocks here, without the tip, thickness, facing or
     * open states of their Minecraft classes.
     */
    public static final Block POINTED_DRIPSTONE = register("pointed_dripstone", new Block(Block.Properties.of()));
    public static final Block BARREL = register("barrel", new Block(Block.Properties.of().sound(SoundType.WOOD)));

    public static final Block FLOWER_POT = register("flower_pot", new FlowerPotBlock(AIR, Block.Properties.of()));
    public static final Block DANDELION = register("dandelion",
            new Block(Block.Properties.of().noCollision().sound(SoundType.GRASS)));
    public static final Block POTTED_DANDELION = register("potted_dandelion", new FlowerPotBlock(DANDELION, Block.Properties.of()));
    public static final Block SHULKER_BOX = register("shulker_box", new ShulkerBoxBlock(Block.Properties.of()));
    public static final Block OAK_SIGN = register("oak_sign",
            new StandingSignBlock(WoodType.OAK, Block.Properties.of().noCollision().sound(SoundType.WOOD)));
    public static final Block OAK_WALL_SIGN = register("oak_wall_sign",
            new WallSignBlock(WoodType.OAK, Block.Properties.of().noCollision().sound(SoundType.WOOD)));
    public static final Block SKELETON_SKULL = register("skeleton_skull", new AbstractSkullBlock(Block.Properties.of()));
    public static final Block SCAFFOLDING = register("scaffolding", new ScaffoldingBlock(Block.Properties.of().sound(SoundType.WOOD)));

    private static Block register(String name, Block block) {
        BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name), block);
        for (BlockState state : block.getStateDefinition().getPossibleStates()) {
            Block.BLOCK_STATE_REGISTRY.add(state);
        }
        return block;
    }
}
