/*
 * Registers two NeoForge game tests that share one empty environment: a smoke test that always
 * passes, and a shape-geometry test. The geometry test builds shape testers through ShapeTests and
 * probes a few cells of a CUBISH frame and a SPHEREISH volume. It fails on the first wrong answer
 * and succeeds only after all five checks hold. ShapeGeometryTest reuses FunctionGameTestInstance
 * for its registration data but overrides run, so the shape checks take the place of calling the
 * function.
 */
package io.github.raldalio.buildbetter.neoforge.gametest;

import io.github.raldalio.buildbetter.network.ShapeAxis;
import io.github.raldalio.buildbetter.network.ShapeType;
import io.github.raldalio.buildbetter.shapes.ShapeTest;
import io.github.raldalio.buildbetter.shapes.ShapeTests;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.BuiltinTestFunctions;
import net.minecraft.gametest.framework.FunctionGameTestInstance;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Rotation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;

/**
 * Game tests for mod logic.
 */
@EventBusSubscriber(modid = "buildbetter")
public class BuildBetterGameTests {

    /** Custom test logic that runs a function; ALWAYS_PASS is a valid built-in type */
    private static class ShapeGeometryTest extends FunctionGameTestInstance {
        /**
         * ALWAYS_PASS is passed only to satisfy the superclass constructor; the overridden run
         * below does the actual testing.
         */
        ShapeGeometryTest(TestData<Holder<TestEnvironmentDefinition<?>>> info) {
            super(BuiltinTestFunctions.ALWAYS_PASS, info);
        }

        @Override
        public void run(GameTestHelper helper) {
            runShapeGeometryTest(helper);
        }
    }

    /**
     * Each failed check calls helper.fail and returns at once, so later checks are skipped and
     * succeed is reached only when every earlier check held.
     */
    private static void runShapeGeometryTest(GameTestHelper helper) {
        // CUBISH frame: cell at (0,0,0) must be in-shape
        ShapeTest cube = ShapeTests.create(ShapeType.CUBISH, ShapeAxis.Y, 0, 0, 0, 0, 2, 2, 2);
        if (!cube.passesFilter(0, 0, 0, 3)) {
            helper.fail(Component.literal("CUBISH frame filter excluded the (0,0,0) corner"));
            return;
        }

        // Cell at (1,1,0) on face z=0 is a face-center — must be rejected by frame filter
        if (cube.passesFilter(1, 1, 0, 3)) {
            helper.fail(Component.literal("CUBISH frame filter included a face-center cell"));
            return;
        }

        // Cell at (1,1,1) is a true interior — must be rejected by frame filter
        if (cube.passesFilter(1, 1, 1, 3)) {
            helper.fail(Component.literal("CUBISH frame filter included the interior cell"));
            return;
        }

        // SPHEREISH: center of a 4×4×4 bounding box must be in-shape
        ShapeTest sphere = ShapeTests.create(ShapeType.SPHEREISH, ShapeAxis.Y, 0, 0, 0, 0, 4, 4, 4);
        if (!sphere.contains(2, 2, 2)) {
            helper.fail(Component.literal("SPHEREISH contains() returned false at center"));
            return;
        }

        // Corner (0,0,0) of a 4×4×4 bounding box is outside the inscribed sphere
        if (sphere.contains(0, 0, 0)) {
            helper.fail(Component.literal("SPHEREISH contains() returned true at corner"));
            return;
        }

        // Reached only after all five checks pass, and it marks the test as passed.
        helper.succeed();
    }

    @SubscribeEvent
    public static void onRegisterGameTests(RegisterGameTestsEvent event) {
        // The environment is an AllOf with an empty list, so it adds no setup of its own. Both
        // tests register against this one holder.
        var env = event.registerEnvironment(
            Identifier.fromNamespaceAndPath("buildbetter", "default"),
            new TestEnvironmentDefinition.AllOf(List.of())
        );
        // Uses the "empty" structure in the default namespace, a 1-tick limit, 0 setup ticks,
        // required set to true and no rotation.
        TestData<Holder<TestEnvironmentDefinition<?>>> smokeData =
            new TestData<>(env, Identifier.withDefaultNamespace("empty"), 1, 0, true, Rotation.NONE);
        // Registered as buildbetter:smoke_test; it runs the built-in always-pass function.
        event.registerTest(
            Identifier.fromNamespaceAndPath("buildbetter", "smoke_test"),
            new FunctionGameTestInstance(BuiltinTestFunctions.ALWAYS_PASS, smokeData)
        );

        // Same environment and structure as the smoke test, but with a 20-tick limit for the
        // geometry checks.
        TestData<Holder<TestEnvironmentDefinition<?>>> shapeData =
            new TestData<>(env, Identifier.withDefaultNamespace("empty"), 20, 0, true, Rotation.NONE);
        event.registerTest(
            Identifier.fromNamespaceAndPath("buildbetter", "shape_geometry"),
            new ShapeGeometryTest(shapeData)
        );
    }
}
