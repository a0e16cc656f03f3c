// Stand-in for Minecraft's BlockStateParser: reads a block state written as {@code minecraft:oak_stairs[facing=east]}.
package net.minecraft.commands.arguments.blocks;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockStateParser {
    /**
     * Errors here are IllegalArgumentException, where Minecraft's parser throws
     * CommandSyntaxException; block tags and trailing NBT are not read.
     */
    public static BlockState parse(String text) {
        int bracket = text.indexOf('[');
        Identifier id = Identifier.parse(bracket < 0 ? text : text.substring(0, bracket));
        if (!BuiltInRegistries.BLOCK.containsKey(id)) {
            throw new IllegalArgumentException("Unknown block type '" + id + "'");
        }
        Block block = BuiltInRegistries.BLOCK.getValue(id);
        BlockState state = block.defaultBlockState();
        if (bracket >= 0) {
            if (!text.endsWith("]")) {
                throw new IllegalArgumentException("Expected ']' at the end of " + text);
            }
            String props = text.substring(bracket + 1, text.length() - 1);
            for (String pair : props.isEmpty() ? new String[0] : props.split(",")) {
                String[] kv = pair.split("=", 2);
                Property<?> property = block.getStateDefinition().getProperty(kv[0].trim());
                if (property == null || kv.length < 2) {
                    throw new IllegalArgumentException("Block " + id + " does not have property '" + kv[0] + "'");
                }
                // A property given twice keeps its last value here, while Minecraft's parser
                // rejects the duplicate.
                state = with(state, property, kv[1].trim());
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        T parsed = property.getValue(value).orElseThrow(() ->
                new IllegalArgumentException("Block " + state.getBlock() + " does not accept '" + value + "' for " + property));
        return state.setValue(property, parsed);
    }
}
