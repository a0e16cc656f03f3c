// Stand-in for NeoForge's RegisterGameTestsEvent: the mod-bus event where mods register test environments and game
// tests; the loader keeps the tests.
package net.neoforged.neoforge.event;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGameTestsEvent extends Event implements IModBusEvent {
    private static final ResourceKey<Registry<TestEnvironmentDefinition<?>>> ENVIRONMENTS =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("test_environment"));

    private final Set<Identifier> environments = new HashSet<>();
    private final Map<Identifier, GameTestInstance> tests = new LinkedHashMap<>();

    /** Registers the definitions under the id, joined in an AllOf unless there is exactly one. */
    public Holder<TestEnvironmentDefinition<?>> registerEnvironment(Identifier id, TestEnvironmentDefinition<?>... definitions) {
        if (!environments.add(id)) {
            throw new IllegalArgumentException("Test environment registered twice: " + id);
        }
        TestEnvironmentDefinition<?> definition = definitions.length == 1 ? definitions[0]
                : new TestEnvironmentDefinition.AllOf(
                        Arrays.stream(definitions).map(Holder::<TestEnvironmentDefinition<?>>direct).toList());
        return new Holder.Reference<>(ResourceKey.create(ENVIRONMENTS, id), definition);
    }

    public void registerTest(Identifier id, GameTestInstance test) {
        if (tests.putIfAbsent(id, test) != null) {
            throw new IllegalArgumentException("Game test registered twice: " + id);
        }
    }

    /** Host side: the tests registered, in order. */
    public Map<Identifier, GameTestInstance> tests() {
        return tests;
    }
}
