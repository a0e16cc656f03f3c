/*
 * Drives the shape tools end to end in a Fabric game. H locks two corners; scrolls pick the shape,
 * fill mode, variant and axis; use fills and attack clears; a stencil mode limits later placements
 * to a shape. The static helpers lock, actionBar and assertShape are shared with other client
 * tests, which set up selections the same way and check the level against ShapeTests. The fill
 * field holds the session's ShapeFillController. Cleanup cancels it, the stencil selection and the
 * active stencil before restoring NUDGE, because all of them outlive a single test.
 */
package io.github.raldalio.buildbetter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.raldalio.buildbetter.Game;
import io.github.raldalio.buildbetter.client.render.PreviewSink;
import io.github.raldalio.buildbetter.client.shapes.DomeRenderer;
import io.github.raldalio.buildbetter.client.shapes.ShapeFillController;
import io.github.raldalio.buildbetter.client.shapes.ShapeSettings;
import io.github.raldalio.buildbetter.network.ShapeAxis;
import io.github.raldalio.buildbetter.network.ShapeType;
import io.github.raldalio.buildbetter.shapes.ShapeTest;
import io.github.raldalio.buildbetter.shapes.ShapeTests;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Shape fill and clear and the stencil, from the hold key, scrolls and clicks to the blocks in the level. */
class ShapeToolsTest {
    private final Game game = new Game("fabric");
    /**
     * This is the same controller the key handlers use; tests read it back to check whether a
     * selection is active or its second corner is locked.
     */
    private final ShapeFillController fill = ClientSession.get().shapeFill();

    /**
     * Locks the corners as a player does: H on the floor cell (x1, 0, z1) seen from the south, H, then H with the
     * reach ending in the air cell (x2, y2, z2) looking west. Returns what was printed.
     */
    static String lock(Game game, int x1, int z1, int x2, int y2, int z2) {
        // Example: lock(game, 0, -3, 4, 4, -7) stands the player at (0.5, 0, -0.5) facing north,
        // aims at floor block (0, -1, -3) and presses H twice. It then moves the player to (9.5,
        // 2.88, -6.5) facing west, five blocks east of the second corner, for the third H on (4,
        // 4, -7).
        return game.run("tp " + (x1 + 0.5) + " 0 " + (z1 + 2.5) + " 180 0", "lookat " + x1 + " -1 " + z1, "key H", "key H",
                "tp " + (x2 + 5.5) + " " + (y2 - 1.12) + " " + (z2 + 0.5) + " 90 0", "key H");
    }

    static List<String> actionBar(String out) {
        // Keeps only the action-bar lines and cuts the 12-character "[actionbar] " prefix, so
        // tests compare the bare messages.
        return out.lines().filter(l -> l.startsWith("[actionbar] ")).map(l -> l.substring(12)).toList();
    }

    /** Every cell of the box holds the block where the shape test and its fill mode accept it, else air. */
    static void assertShape(Game game, Block block, ShapeType type, ShapeAxis axis, int variant, int mode,
            int x1, int y1, int z1, int x2, int y2, int z2) {
        // Corners must be given lowest first. The loops only count upward, so a reversed pair
        // would visit no cell and fail the final check.
        ShapeTest shape = ShapeTests.create(type, axis, variant, x1, y1, z1, x2, y2, z2);
        int filled = 0;
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                    // A cell is expected to be filled only when it is inside the shape and the
                    // fill mode's filter keeps it. With block AIR both branches expect air, so
                    // such a call just asserts that the whole box is empty.
                    boolean in = shape.contains(x, y, z) && shape.passesFilter(x, y, z, mode);
                    assertEquals(in ? block : Blocks.AIR, game.block(x, y, z).getBlock(), type + " at " + x + " " + y + " " + z);
                    filled += in ? 1 : 0;
                }
            }
        }
        // At least one filled cell is required, so a shape that covers nothing cannot pass.
        assertTrue(filled > 0);
    }

    private void start(HoldMode mode, ShapeType type, int variant) {
        FreePlacementController.setHoldMode(mode);
        // Each start takes the type's default fill mode index and the Y axis, so every test begins
        // from a known setting.
        ShapeSettings.setTestState(type, ShapeAxis.Y, type.getDefaultFillModeIndex(), variant);
    }

    @AfterEach
    void putBack() {
        fill.cancel();
        ClientSession.get().shapeStencil().cancel();
        Stencil.deactivate();
        FreePlacementController.setHoldMode(HoldMode.NUDGE);
    }

    @Test
    void aSphereLockedByItsCornersIsFilledWithTheHeldBlockThenClearedByAttack() {
        start(HoldMode.SHAPE_FILL, ShapeType.SPHEREISH, 0);
        game.run("give stone 64");

        // Each of the three H presses prints one of these messages, in order.
        assertEquals(List.of("First corner set. Press H to choose the second corner.",
                "Aim at the second corner and press Right Button.",
                "Second corner set. Press Right Button to fill the shape."), actionBar(lock(game, 0, -3, 4, 4, -7)));
        // The box x 0 to 4, y 0 to 4, z -7 to -3 is 5 x 5 x 5; of its 125 cells, 81 are counted
        // for the sphere.
        assertTrue(game.run("render").contains("5x5x5 = 81 blocks"));
        game.run("use");
        assertShape(game, Blocks.STONE, ShapeType.SPHEREISH, ShapeAxis.Y, 0, 0, 0, 0, -7, 4, 4, -3);

        lock(game, 0, -3, 4, 4, -7);
        game.run("attack");
        // Relocking the same box and attacking empties it, while the floor block under its middle
        // at (2, -1, -5) stays stone.
        assertShape(game, Blocks.AIR, ShapeType.CUBISH, ShapeAxis.Y, 0, 0, 0, 0, -7, 4, 4, -3);
        assertEquals(Blocks.STONE, game.block(2, -1, -5).getBlock());
    }

    @Test
    void scrollsPickTheShapeFillModeVariantAndAxisThatTheFillUses() {
        start(HoldMode.SHAPE_FILL, ShapeType.CUBISH, 0);
        game.run("give stone 64");
        lock(game, 0, -3, 4, 4, -7);
        // From Cubish, two shape steps give Sphereish and then Cylinderish, two fill-mode steps
        // give Replace and then Hollow, and one backward Ctrl+Alt step moves the axis from Y to X.
        // Hollow is checked below as fill mode index 2.
        assertEquals(List.of("Shape: Sphereish", "Shape: Cylinderish", "Fill mode: Replace", "Fill mode: Hollow", "Axis: X"),
                actionBar(game.run("scroll 2", "scroll 2 ctrl", "scroll -1 ctrl alt")));
        game.run("use");
        assertShape(game, Blocks.STONE, ShapeType.CYLINDERISH, ShapeAxis.X, 0, 2, 0, 0, -7, 4, 4, -3);

        // A new shape starts from its own default fill mode: Keep for the box, Surface for the arches.
        lock(game, 8, -3, 12, 3, -6);
        // The axis stays X from before. Two backward shape steps return to Cubish, and one
        // backward fill-mode step gives Frame, checked below as index 3; the box is x 8 to 12, y 0
        // to 3, z -6 to -3.
        assertEquals(List.of("Shape: Sphereish", "Shape: Cubish", "Fill mode: Frame"), actionBar(game.run("scroll -2", "scroll -1 ctrl")));
        game.run("use");
        assertShape(game, Blocks.STONE, ShapeType.CUBISH, ShapeAxis.X, 0, 3, 8, 0, -6, 12, 3, -3);

        lock(game, 16, -3, 22, 4, -4);
        // Three backward shape steps from Cubish pass the pointed and semicircular arches and
        // reach the parabolic one. Alt moves the variant to Steep (index 1), Ctrl+Alt turns the
        // axis from X back to Y, and the fill mode index reads 2.
        assertEquals(List.of("Shape: Pointed Arch", "Shape: Semicircular Arch", "Shape: Parabolic Arch", "Variant: Steep", "Axis: Y"),
                actionBar(game.run("scroll -3", "scroll 1 alt", "scroll 1 ctrl alt")));
        assertEquals(2, ShapeSettings.getFillModeIndex());
        game.run("use");
        assertShape(game, Blocks.STONE, ShapeType.PARABOLIC_ARCH, ShapeAxis.Y, 1, 2, 16, 0, -4, 22, 4, -3);
    }

    @Test
    void theSecondCornerUnlocksFollowsTheCrosshairAndAPerfectVariantSnapsToACube() {
        start(HoldMode.SHAPE_FILL, ShapeType.CUBISH, 0);
        game.run("give stone 64");
        lock(game, 0, -3, 2, 0, -5);
        // A fourth H unlocks the second corner, which then follows the crosshair.
        assertEquals(List.of("Second corner unlocked"), actionBar(game.run("key H")));
        // By the lock formula, this stance (x2 + 5.5 = 8.5, y2 - 1.12 = -0.12, z2 + 0.5 = -2.5)
        // aims at (3, 1, -3). The box becomes x 0 to 3, y 0 to 1, z -3 only: 4 x 2 x 1 = 8.
        game.run("tp 8.5 -0.12 -2.5 90 0");
        assertTrue(game.run("render").contains("4x2x1 = 8 blocks"));

        // While the corner follows the crosshair, the first use only locks it and places nothing;
        // the second use fills.
        assertEquals(List.of("Second corner set. Press Right Button to fill the shape."), actionBar(game.run("use")));
        assertTrue(game.block(0, 0, -3).isAir());
        game.run("use");
        assertShape(game, Blocks.STONE, ShapeType.CUBISH, ShapeAxis.Y, 0, 0, 0, 0, -3, 3, 1, -3);

        // Variant 1 of the sphere grows the locked 5 x 1 x 3 box to 5 x 5 x 5, taking the length
        // of the longest side: y runs 0 to 4 and z extends from -3 to -7.
        start(HoldMode.SHAPE_FILL, ShapeType.SPHEREISH, 1);
        lock(game, 8, -3, 12, 0, -5);
        assertTrue(game.run("render").contains("5x5x5 = 81 blocks"));
        game.run("use");
        assertShape(game, Blocks.STONE, ShapeType.SPHEREISH, ShapeAxis.Y, 1, 0, 8, 0, -7, 12, 4, -3);
    }

    @Test
    void anEmptyHandOrASideOver64IsRefusedWithAMessageAndASurvivalPlayerFillsNothing() {
        start(HoldMode.SHAPE_FILL, ShapeType.CUBISH, 0);
        game.run("setblock 10 0 -3 minecraft:glass");
        lock(game, 0, -3, 2, 0, -5);
        // With no block held, use is refused with a message, but the second corner stays locked
        // and nothing is filled.
        assertEquals("Hold a block to fill with", actionBar(game.run("use")).getFirst());
        assertTrue(fill.isSecondLocked());
        assertTrue(game.block(1, 0, -4).isAir());

        // After unlocking, this stance aims at (70, 0, -3) and stretches the box to 71 x 1 x 1,
        // which both use and attack refuse. The glass at x 10 inside the box shows that attack
        // cleared nothing either.
        game.run("give stone 64", "key H", "tp 75.5 -1.12 -2.5 90 0", "key H");
        assertTrue(game.run("render").contains("71x1x1"));
        assertEquals("Selection is too large", actionBar(game.run("use")).getFirst());
        assertEquals("Selection is too large", actionBar(game.run("attack")).getFirst());
        assertEquals(Blocks.GLASS, game.block(10, 0, -3).getBlock());
        assertTrue(game.block(11, 0, -3).isAir());
        fill.cancel();

        game.run("gamemode survival");
        // In survival, locking prints nothing and leaves no active selection.
        assertEquals(List.of(), actionBar(lock(game, 0, -3, 2, 0, -5)));
        assertFalse(fill.isActive());

        game.run("gamemode creative");
        lock(game, 0, -3, 2, 0, -5);
        // A selection locked in creative does not fill after a switch to survival.
        game.run("gamemode survival", "use");
        assertTrue(Stream.of(0, 1, 2).allMatch(x -> game.block(x, 0, -4).isAir()));
        game.run("gamemode creative");
        lock(game, 0, -3, 2, 0, -5);
        // One tick after the switch to survival, the locked selection is dropped.
        game.run("gamemode survival", "tick");
        assertFalse(fill.isActive());
    }

    @Test
    void aZDomePreviewArchesFromItsBaseToTheApexAndEachLineIsWidenedAcrossItsDirection() {
        // Captures the position and normal of each vertex drawn through the lines render type,
        // ignoring color, UV and width.
        List<float[]> vertices = new ArrayList<>(); // x, y, z and the normal
        VertexConsumer lines = new VertexConsumer() {
            public VertexConsumer addVertex(float x, float y, float z) { vertices.add(new float[] {x, y, z, 0, 0, 0}); return this; }
            // The normal is written into the vertex added just before it, so addVertex must come
            // before setNormal for every vertex.
            public VertexConsumer setNormal(float x, float y, float z) { System.arraycopy(new float[] {x, y, z}, 0, vertices.getLast(), 3, 3); return this; }
            public VertexConsumer setColor(int red, int green, int blue, int alpha) { return this; }
            public VertexConsumer setUv(float u, float v) { return this; }
            public VertexConsumer setUv1(int u, int v) { return this; }
            public VertexConsumer setUv2(int u, int v) { return this; }
            public VertexConsumer setLineWidth(float width) { return this; }
        };
        PreviewSink sink = (poseStack, type, geometry) -> {
            // Only geometry in the lines render type is recorded; all other layers are discarded.
            if (RenderTypes.lines().equals(type)) geometry.render(poseStack.last(), lines);
        };
        // Draws the dome preview for the box from (0, 0, 0) to (4, 4, 4), with all four color
        // values at 255.
        DomeRenderer.render(new PoseStack(), sink, Vec3.ZERO, new BlockPos(0, 0, 0), new BlockPos(4, 4, 4), 255, 255, 255, 255, ShapeAxis.Y, 2);

        assertTrue(vertices.size() > 100);
        // Vertices are taken in pairs, as the two ends of one line. Each line must stay at z >= 0
        // within 1e-4, and the first end's normal must be parallel to the line, with |cos| = 1
        // within 1e-3.
        for (int i = 0; i < vertices.size(); i += 2) {
            float[] from = vertices.get(i), to = vertices.get(i + 1);
            assertTrue(Math.min(from[2], to[2]) > -1e-4, "a line behind the base at z " + Math.min(from[2], to[2]));
            Vector3f direction = new Vector3f(to[0] - from[0], to[1] - from[1], to[2] - from[2]).normalize();
            assertEquals(1, Math.abs(direction.dot(from[3], from[4], from[5])), 1e-3, "line " + i / 2 + " normal");
        }
    }

    @Test
    void aLockedStencilRefusesPlacementOutsideItsShapeIsDrawnAndHClearsIt() {
        start(HoldMode.STENCIL, ShapeType.SPHEREISH, 0);
        game.run("give stone 64");
        // In stencil mode, the third H ends with a prompt to lock the stencil instead of filling,
        // and use then locks it.
        assertEquals("Second corner set. Press Right Button to lock the stencil.", actionBar(lock(game, 0, -3, 4, 4, -7)).getLast());
        assertEquals(List.of("Stencil locked: Sphereish"), actionBar(game.run("use")));
        assertTrue(game.run("render").contains("[geometry] lines"));

        // Three placements are made from the south: one at (0, 0, -1) outside the box, one at the
        // box corner (0, 0, -3) outside the sphere, and one at (2, 0, -5) in the sphere's middle.
        // Only the last is allowed.
        game.run("tp 0.5 0 0.5 180 0", "lookat 0 -1 -1", "use", "lookat 0 -1 -3", "use", "tp 2.5 0 -1.5", "lookat 2 -1 -5", "use");
        assertTrue(game.block(0, 0, -1).isAir(), "outside the box");
        assertTrue(game.block(0, 0, -3).isAir(), "in the box, outside the sphere");
        assertEquals(Blocks.STONE, game.block(2, 0, -5).getBlock());

        // Pressing H while a stencil is locked clears it, and its outline is no longer drawn.
        assertEquals(List.of("Stencil cleared"), actionBar(game.run("key H")));
        assertFalse(game.run("render").contains("[geometry] lines"));
    }

    @Test
    void anOversizedStencilIsRefusedAndKeepsItsSelectionUntilAttackCancelsIt() {
        start(HoldMode.STENCIL, ShapeType.CUBISH, 0);
        // A 71 x 1 x 1 box is refused on use and no stencil becomes active, but the locked
        // selection remains until attack cancels it.
        lock(game, 0, -3, 70, 0, -3);
        assertEquals("Selection is too large", actionBar(game.run("use")).getFirst());
        assertFalse(Stencil.isActive());
        assertTrue(ClientSession.get().shapeStencil().isSecondLocked());

        game.run("attack");
        assertFalse(ClientSession.get().shapeStencil().isActive());
    }
}
