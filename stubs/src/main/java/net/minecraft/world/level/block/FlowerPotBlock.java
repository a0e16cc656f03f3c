// Stand-in for Minecraft's FlowerPotBlock: a flower pot, empty or holding the block it was made for.
package net.minecraft.world.level.block;

public class FlowerPotBlock extends Block {
    private final Block potted;

    public FlowerPotBlock(Block potted, Properties properties) {
        super(properties);
        this.potted = potted;
    }

    /** The block in the pot; air for the empty pot. */
    public Block getPotted() {
        return potted;
    }
}
