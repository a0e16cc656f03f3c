package io.github.raldalio.buildbetter.neoforge.gametest;

import io.github.raldalio.buildbetter.network.ShapeAxis;
import io.github.raldalio.buildbetter.network.ShapeType;
import io.github.raldalio.buildbetter.shapes.ShapeTest;
import io.github.raldalio.buildbetter.shapes.ShapeTests;

import java.util.List;

import net.minecraft.gametest.framework.BuiltinTestFunctions;
import net.minecraft.gametest.framework.FunctionGameTestInstance;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Rotation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;

/**
 * Game test registry for NeoForge.
 * <p>
 * Registers game tests via the {@link EventBusSubscriber} annotation +
 * {@link #onRegisterGameTests} static method, under the "buildbetter" namespace.
 * <p>
 * Test: {@code buildbetter:shape_geometry} — verifies
 * {@link ShapeTest#passesFilter(int, int, int, int)} and
 * {@link ShapeTest#contains(int, int, int)} produce correct results for
 * cube and sphere shapes.
 */
@EventBusSubscriber(modid = "buildbetter")
public class BuildBetterGameTests {

    /**
     * Verifies shape geometry using the {@code empty} test structure.
     */
    private static class ShapeGeometryTest extends FunctionGameTestInstance {
        ShapeGeometryTest(TestData info) {
            // ALWAYS_PASS only satisfies the superclass constructor. The run override replaces it
            // with the real geometry checks.
            super(BuiltinTestFunctions.ALWAYS_PASS, info);
        }

        @Override
        public void run(GameTestHelper helper) {
            runShapeGeometryTest(helper);
        }
    }

    /**
     * The event bus subscribes this static method through the class-level EventBusSubscriber
     * annotation, under the "buildbetter" mod id.
     */
    @SubscribeEvent
    public static void onRegisterGameTests(RegisterGameTestsEvent event) {
        // Register a minimal test environment (no functions needed — we're
        // testing pure geometry, not in-world behavior)
        var env = event.registerEnvironment(
                ResourceLocation.fromNamespaceAndPath("buildbetter", "default"),
                new TestEnvironmentDefinition.AllOf(List.of())
        );

        // Smoke test — always passes (verifies the pipeline)
        TestData smokeData = new TestData(
                env,
                ResourceLocation.withDefaultNamespace("empty"),
                1,
                0,
                true,
                Rotation.NONE
        );
        // This test runs no checks of its own. A failure here points at registration or the
        // environment, not at shape code.
        event.registerTest(
                ResourceLocation.fromNamespaceAndPath("buildbetter", "smoke_test"),
                new FunctionGameTestInstance(BuiltinTestFunctions.ALWAYS_PASS, smokeData)
        );

        // Shape geometry test — verifies ShapeTest.passesFilter() and contains()
        TestData shapeData = new TestData(
                env,
                ResourceLocation.withDefaultNamespace("empty"),
                20,
                0,
                true,
                Rotation.NONE
        );
        // The shape test reuses the same environment and the "empty" structure, since it never
        // reads or writes world blocks.
        event.registerTest(
                ResourceLocation.fromNamespaceAndPath("buildbetter", "shape_geometry"),
                new ShapeGeometryTest(shapeData)
        );
    }

    /**
     * Core test logic — verifies {@link ShapeTest#passesFilter} and
     * {@link ShapeTest#contains} for cube and sphere shapes.
     */
    private static void runShapeGeometryTest(GameTestHelper helper) {
        // 1. CUBISH filter test — 3×3×3 cube at origin, frame filter (3)
        ShapeTest cube = ShapeTests.create(
                ShapeType.CUBISH, ShapeAxis.Y,
                0, 0, 0,  0, 2, 2, 2
        );
        // Corner gets through filter
        if (!cube.passesFilter(0, 0, 0, 3)) {
            // Each failure returns at once, so the first broken check is the one reported and
            // succeed() is never reached after fail().
            helper.fail(Component.literal("CUBISH frame filter excluded the (0,0,0) corner"));
            return;
        }
        // Face center blocked
        if (cube.passesFilter(1, 1, 0, 3)) {
            helper.fail(Component.literal("CUBISH frame filter included a face-center cell"));
            return;
        }
        // Interior blocked
        if (cube.passesFilter(1, 1, 1, 3)) {
            helper.fail(Component.literal("CUBISH frame filter included the interior cell"));
            return;
        }

        // 2. SPHEREISH contains() test — 5×5×5 sphere
        ShapeTest sphere = ShapeTests.create(
                ShapeType.SPHEREISH, ShapeAxis.Y,
                0, 0, 0,  0, 4, 4, 4
        );
        // Center is inside
        if (!sphere.contains(2, 2, 2)) {
            helper.fail(Component.literal("SPHEREISH contains() returned false at center"));
            return;
        }
        // Corner is outside
        if (sphere.contains(0, 0, 0)) {
            helper.fail(Component.literal("SPHEREISH contains() returned true at corner"));
            return;
        }

        // All checks passed
        helper.succeed();
    }
}
