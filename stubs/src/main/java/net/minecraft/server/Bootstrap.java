// Stand-in for Minecraft's Bootstrap: fills the registries once, blocks first, then items and a block item for every block.
package net.minecraft.server;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.decoration.painting.PaintingVariants;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Bootstrap {
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        Block air = Blocks.AIR;
        Item none = Items.AIR;
        // Every itemless block gets a BlockItem here, though in the game some blocks, like fire,
        // have no item.
        for (Block block : BuiltInRegistries.BLOCK) {
            Identifier id = BuiltInRegistries.BLOCK.getKey(block);
            if (!Item.BY_BLOCK.containsKey(block) && !BuiltInRegistries.ITEM.containsKey(id)) {
                Items.register(id.getPath(), new BlockItem(block));
            }
        }
        PaintingVariants.bootstrap();
    }
}
