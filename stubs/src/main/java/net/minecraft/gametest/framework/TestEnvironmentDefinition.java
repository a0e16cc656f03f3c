// Stand-in for Minecraft's TestEnvironmentDefinition: the setting a game test runs in; AllOf joins several.
package net.minecraft.gametest.framework;

import java.util.List;

import net.minecraft.core.Holder;

public interface TestEnvironmentDefinition<T> {
    class AllOf implements TestEnvironmentDefinition<Object> {
        private final List<Holder<TestEnvironmentDefinition<?>>> definitions;

        public AllOf(List<Holder<TestEnvironmentDefinition<?>>> definitions) {
            this.definitions = List.copyOf(definitions);
        }
    }
}
