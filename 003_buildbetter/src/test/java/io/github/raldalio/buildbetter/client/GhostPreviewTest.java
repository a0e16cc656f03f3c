/*
 * Checks where and how the ghost preview is drawn, in two ways. One reads the text a render
 * command prints, filtered to its geometry lines. The other calls the preview renderer directly
 * with a vertex consumer that records a bounding box per render type. Block items give a one-block
 * ghost, and entity items give the entity's own model where it would stand. No ghost appears in
 * VANILLA mode, with an empty hand, or where the entity cannot go. Setup forces PREVIEW because
 * the mode is static and other tests change it.
 */
package io.github.raldalio.buildbetter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.raldalio.buildbetter.Game;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The ghost of what the held item would place, as the frame draws it. */
class GhostPreviewTest {
    /**
     * This render type appears, with four vertices, beside the ghost wherever placing is refused.
     */
    private static final String NO_PLACE = "entity_translucent[buildbetter:textures/no_place.png]";
    private final Game game = new Game("fabric");

    @BeforeEach
    void preview() {
        PlacementManager.setMode(PlacementMode.PREVIEW);
    }

    @Test
    void aBlockGhostStandsOnTheFloorWhereItGoesAndIsMarkedWhereThePlayerStands() {
        game.run("give stone", "lookat 0 -1 -3", "tick");
        assertEquals("[geometry] translucent_moving_block: 24 vertices\n", geometry("render"));
        // The box spans exactly one block, from 0,0,-3 to 1,1,-2. Because the camera is passed as
        // the origin, vertex positions come out as world coordinates.
        assertEquals("0.00 0.00 -3.00 1.00 1.00 -2.00", box("translucent_moving_block"));

        game.run("lookat 0 -1 0", "tick");
        // Aiming at 0,-1,0 puts the ghost in the block the player stands in, so the refusal marker
        // is drawn with it.
        assertEquals("[geometry] translucent_moving_block: 24 vertices\n[geometry] " + NO_PLACE + ": 4 vertices\n", geometry("render"));
        assertEquals("0.00 0.00 0.00 1.00 1.00 1.00", box("translucent_moving_block"));
    }

    @Test
    void eachEntityItemShowsItsOwnGhostWhereItWouldStand() {
        game.run("give oak_boat", "lookat 0 -1 -3", "tick");
        assertEquals("[geometry] item_entity_translucent_cull[minecraft:textures/entity/boat/oak.png]: 168 vertices\n", geometry("render"));
        // The boat is centred on block 0,0,-3: x 0.50 is the middle of 0 to 1 and z -2.50 the
        // middle of -3 to -2. The bottom of its model sits 0.09 above the floor.
        assertEquals("0.50 0.09 -2.50", footing());

        game.run("setblock 0 0 -3 minecraft:rail", "give minecart", "lookat 0 0 -3", "tick");
        assertEquals("[geometry] item_entity_translucent_cull[minecraft:textures/entity/minecart/minecart.png]: 120 vertices\n", geometry("render"));

        game.run("setblock 0 0 -3 minecraft:stone", "give painting", "lookat 0 0 -3", "tick");
        assertEquals("[geometry] entity_translucent[minecraft:textures/atlas/paintings.png]: 20 vertices\n", geometry("render"));
        // The painting goes on the south face of the stone at 0,0,-3, so its centre is just in
        // front of z -2, at -1.97, with its bottom edge at y 0.
        assertEquals("0.50 0.00 -1.97", footing());

        game.run("give item_frame", "tick");
        // The item frame draws as a block-shaped ghost rather than an entity model.
        assertEquals("[geometry] translucent_moving_block: 24 vertices\n", geometry("render"));

        game.run("give armor_stand", "lookat 1 -1 -3", "tick");
        assertEquals("[geometry] entity_translucent[minecraft:textures/entity/armorstand/armorstand.png]: 120 vertices\n", geometry("render"));

        game.run("setblock 1 -1 -3 minecraft:obsidian", "give end_crystal", "tick");
        assertEquals("[geometry] entity_translucent[minecraft:textures/entity/end_crystal/end_crystal.png]: 24 vertices\n", geometry("render"));
        // On obsidian at 1,-1,-3 the crystal is centred at x 1.50 and z -2.50, and its lowest
        // vertex is 0.50 above the obsidian's top at y 0.
        assertEquals("1.50 0.50 -2.50", footing());
    }

    @Test
    void entityGhostsNeedWhatTheEntityNeeds() {
        game.run("give minecart", "lookat 0 -1 -3", "tick");
        // A minecart without a rail and an end crystal without obsidian draw nothing. An item
        // frame aimed at a rail draws its ghost together with the refusal marker.
        assertEquals("", geometry("render"));
        game.run("give end_crystal", "tick");
        assertEquals("", geometry("render"));
        game.run("give item_frame", "setblock 0 0 -3 minecraft:rail", "lookat 0 0 -3", "tick");
        assertEquals("[geometry] translucent_moving_block: 24 vertices\n[geometry] " + NO_PLACE + ": 4 vertices\n", geometry("render"));
    }

    @Test
    void noGhostInVanillaModeOrForAnEmptyHand() {
        game.run("give stone", "lookat 0 -1 -3", "tick");
        PlacementManager.setMode(PlacementMode.VANILLA);
        assertEquals("", geometry("render"));
        PlacementManager.setMode(PlacementMode.PREVIEW);
        game.run("give air", "tick");
        assertEquals("", geometry("render"));
    }

    private String geometry(String command) {
        // Keeps only the lines that start with [geometry], dropping every other line the command
        // printed.
        return game.run(command).replaceAll("(?m)^(?!\\[geometry]).*\n", "");
    }

    /** Where the preview draws, per render type: the box around its vertices (x0 y0 z0 x1 y1 z1), the camera at the origin. */
    private static Map<String, double[]> ghost() {
        Map<String, double[]> boxes = new TreeMap<>();
        // Each render type gets one box, seeded with inverted extremes so that the first vertex
        // sets both corners. Passing Vec3.ZERO as the camera makes vertex positions equal world
        // positions.
        PlacementPreviewRenderer.render(new PoseStack(), (poseStack, type, geometry) ->
                geometry.render(poseStack.last(), new Bounds(boxes.computeIfAbsent(type.toString(), t -> new double[] {
                        Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE}))),
                Vec3.ZERO);
        return boxes;
    }

    private static String box(String type) {
        double[] b = ghost().get(type);
        // Rounding can print negative zero, which is rewritten to 0.00 so the expected strings
        // stay plain.
        return String.format("%.2f %.2f %.2f %.2f %.2f %.2f", b[0], b[1], b[2], b[3], b[4], b[5]).replace("-0.00", "0.00");
    }

    /** The centre of the only thing drawn, at the floor of its box. */
    private static String footing() {
        // Reads whichever box the map holds first, so the result only means something when a
        // single render type was drawn.
        double[] b = ghost().values().iterator().next();
        return String.format("%.2f %.2f %.2f", (b[0] + b[3]) / 2, b[1], (b[2] + b[5]) / 2).replace("-0.00", "0.00");
    }

    private record Bounds(double[] box) implements VertexConsumer {
        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            // Widens the box on each axis: indices 0 to 2 hold the minimums and 3 to 5 the
            // maximums.
            float[] p = {x, y, z};
            for (int i = 0; i < 3; i++) {
                box[i] = Math.min(box[i], p[i]);
                box[i + 3] = Math.max(box[i + 3], p[i]);
            }
            return this;
        }

        /**
         * Only positions matter for the box, so every other vertex attribute is accepted and
         * ignored.
         */
        @Override public VertexConsumer setColor(int r, int g, int b, int a) { return this; }
        @Override public VertexConsumer setUv(float u, float v) { return this; }
        @Override public VertexConsumer setUv1(int u, int v) { return this; }
        @Override public VertexConsumer setUv2(int u, int v) { return this; }
        @Override public VertexConsumer setNormal(float x, float y, float z) { return this; }
        @Override public VertexConsumer setLineWidth(float width) { return this; }
    }
}
