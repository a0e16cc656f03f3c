// Stand-in for Minecraft's BuiltinTestFunctions: the game's own test functions, by key.
package net.minecraft.gametest.framework;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class BuiltinTestFunctions {
    private static final ResourceKey<Registry<Consumer<GameTestHelper>>> REGISTRY =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("test_function"));
    private static final Map<ResourceKey<Consumer<GameTestHelper>>, Consumer<GameTestHelper>> FUNCTIONS = new HashMap<>();

    public static final ResourceKey<Consumer<GameTestHelper>> ALWAYS_PASS = register("always_pass", GameTestHelper::succeed);

    private static ResourceKey<Consumer<GameTestHelper>> register(String name, Consumer<GameTestHelper> function) {
        ResourceKey<Consumer<GameTestHelper>> key = ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace(name));
        FUNCTIONS.put(key, function);
        return key;
    }

    static Consumer<GameTestHelper> get(ResourceKey<Consumer<GameTestHelper>> key) {
        Consumer<GameTestHelper> function = FUNCTIONS.get(key);
        if (function == null) {
            throw new IllegalArgumentException("No test function " + key.identifier());
        }
        return function;
    }
}
