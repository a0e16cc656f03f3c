// Stand-in for Minecraft's FunctionGameTestInstance: a game test that runs a registered test function.
package net.minecraft.gametest.framework;

import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

public class FunctionGameTestInstance extends GameTestInstance {
    private final ResourceKey<Consumer<GameTestHelper>> function;

    public FunctionGameTestInstance(ResourceKey<Consumer<GameTestHelper>> function,
            TestData<Holder<TestEnvironmentDefinition<?>>> info) {
        super(info);
        this.function = function;
    }

    @Override
    public void run(GameTestHelper helper) {
        // Only BuiltinTestFunctions' map is searched here, not the level's registries.
        BuiltinTestFunctions.get(function).accept(helper);
    }
}
