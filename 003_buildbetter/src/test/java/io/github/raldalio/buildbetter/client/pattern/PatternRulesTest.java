/*
 * Tests the pattern rules on their own. Rotation and mirror are static cycles in PatternTransforms
 * that each applyRotation or applyMirror call reads, so the tests step a cycle and then transform
 * a fixed cell list. Capture reads a box from a live level into a PatternData, which round-trips
 * through its JSON form, and loading carries on past unknown blocks and property values. Storage
 * lists pattern files from the pattern directory, one per name.
 */
package io.github.raldalio.buildbetter.client.pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.raldalio.buildbetter.Game;

import java.io.IOException;
import java.nio.file.Files;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.StairsShape;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the pattern modes rest on: turns and mirrors, capture and the file form, storage, placement lists. */
class PatternRulesTest {
    /**
     * A Fabric client that the capture test writes blocks into and reads the level from.
     */
    private final Game game = new Game("fabric");
    private static final BlockState PLANKS = Blocks.OAK_PLANKS.defaultBlockState();
    private static final BlockState GLASS = Blocks.GLASS.defaultBlockState();

    @BeforeEach
    void reset() {
        // Rotation and mirror are static state shared across tests, and every test here expects 0°
        // and no mirror at its start.
        PatternModesTest.reset();
    }

    private static BlockState stairs(Direction facing, StairsShape shape) {
        return Blocks.OAK_STAIRS.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, facing)
                .setValue(BlockStateProperties.STAIRS_SHAPE, shape);
    }

    private static Map.Entry<BlockPos, BlockState> at(int x, int y, int z, BlockState state) {
        return new SimpleEntry<>(new BlockPos(x, y, z), state);
    }

    @Test
    void eachQuarterTurnMovesCellsSwapsTheFootprintAndTurnsFacingsAndTheTurnWrapsBothWays() {
        BlockState north = stairs(Direction.NORTH, StairsShape.STRAIGHT);
        // The box is 3 along X and 2 along Z, so (2,1,1) is the far corner of the footprint and
        // shows where both axes land.
        List<Map.Entry<BlockPos, BlockState>> cells = List.of(at(0, 0, 0, north), at(2, 1, 1, PLANKS)); // 3 wide, 2 deep
        List<List<Map.Entry<BlockPos, BlockState>>> expected = List.of(
                List.of(at(1, 0, 0, stairs(Direction.EAST, StairsShape.STRAIGHT)), at(0, 1, 2, PLANKS)),
                List.of(at(2, 0, 1, stairs(Direction.SOUTH, StairsShape.STRAIGHT)), at(0, 1, 0, PLANKS)),
                List.of(at(0, 0, 2, stairs(Direction.WEST, StairsShape.STRAIGHT)), at(1, 1, 0, PLANKS)));
        // The turn is cumulative: each pass adds a quarter turn and applies the whole angle to the
        // unturned cells. At 90° a cell goes to (sizeZ-1-z, y, x), so (2,1,1) becomes (0,1,2) and
        // north stairs face east.
        for (int turn = 0; turn < 3; turn++) {
            PatternTransforms.cycleRotation(1);
            PatternTransforms.RotatedEntries turned = PatternTransforms.applyRotation(cells, 3, 2);
            assertEquals(expected.get(turn), turned.entries());
            // The odd quarter turns (90° and 270°, which are turns 0 and 2) swap the footprint to
            // 2 by 3, while 180° keeps it 3 by 2.
            assertEquals(turn % 2 == 0 ? List.of(2, 3) : List.of(3, 2), List.of(turned.sizeX(), turned.sizeZ()));
        }
        // The fourth quarter turn wraps to 0°, which gives back the input cells unchanged.
        PatternTransforms.cycleRotation(1);
        assertEquals(cells, PatternTransforms.applyRotation(cells, 3, 2).entries());
        // Stepping back from 0° wraps the other way, to 270°.
        PatternTransforms.cycleRotation(-1);
        assertEquals("270°", PatternTransforms.getRotationLabel());
    }

    @Test
    void mirrorCyclesThroughXBothAndZAndReflectsCellsAndStairShapesOnce() {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            PatternTransforms.cycleMirror(1);
            labels.add(PatternTransforms.getMirrorLabel());
        }
        // From no mirror, four forward steps go X, X+Z, Z and back to None.
        assertEquals(List.of("X", "X+Z", "Z", "None"), labels);
        PatternTransforms.cycleMirror(-1);
        assertEquals("Z", PatternTransforms.getMirrorLabel());
        // From Z, two forward steps pass None and land on X for the reflection check below.
        PatternTransforms.cycleMirror(1);
        PatternTransforms.cycleMirror(1);

        // X mirror: an east-facing stair turns west (the block swaps its shape); a north-facing one keeps its
        // facing and the transform swaps the shape itself
        BlockState east = stairs(Direction.EAST, StairsShape.INNER_LEFT);
        BlockState north = stairs(Direction.NORTH, StairsShape.OUTER_LEFT);
        // With the X mirror and sizeX 3, x becomes 2-x: (0,0,1) goes to (2,0,1), (1,0,0) stays put
        // and (2,0,0) goes to (0,0,0). Cells keep their order, and a null state passes through as
        // null.
        assertEquals(List.of(at(2, 0, 1, stairs(Direction.WEST, StairsShape.INNER_RIGHT)),
                        at(1, 0, 0, stairs(Direction.NORTH, StairsShape.OUTER_RIGHT)), at(0, 0, 0, null)),
                PatternTransforms.applyMirror(List.of(at(0, 0, 1, east), at(1, 0, 0, north), at(2, 0, 0, null)), 3, 2));
    }

    @Test
    void captureReadsTheBoxFromEitherCornerAndKeepsAirOnlyWhenAskedWithRightStairsStoredAsLeft() {
        game.run("setblock 5 0 -5 minecraft:glass", "setblock 6 1 -5 minecraft:oak_stairs[facing=north,shape=inner_right]");
        BlockPos high = new BlockPos(6, 1, -5);
        BlockPos low = new BlockPos(5, 0, -5);
        // The corners are given high first, yet the box is anchored at its low corner (5,0,-5).
        // Glass therefore lands at (0,0,0) and the stairs at (1,1,0).
        PatternData noAir = PatternData.capture("a", false, high, low, game.mc().level);
        // North inner_right stairs come back as east inner_left, which is the same shape expressed
        // in the left form.
        assertEquals(List.of(at(0, 0, 0, GLASS), at(1, 1, 0, stairs(Direction.EAST, StairsShape.INNER_LEFT))),
                noAir.getEntries());
        assertEquals(List.of(2, 2, 1), List.of(noAir.getSizeX(), noAir.getSizeY(), noAir.getSizeZ()));
        // Without air, the air cell at (1,0,0) holds no palette index and reads as -1.
        assertEquals(-1, noAir.getBlockAt(1, 0, 0));

        PatternData withAir = PatternData.capture("a", true, low, high, game.mc().level);
        // With air, all 2x2x1 = 4 cells are kept, the air cell included.
        assertEquals(4, withAir.getEntries().size());
        assertTrue(withAir.getBlockState(withAir.getBlockAt(1, 0, 0)).isAir());
        // Writing to JSON and reading it back gives the same entries.
        assertEquals(noAir.getEntries(), PatternData.fromJson(noAir.toJson()).getEntries());
    }

    @Test
    void aLoadedPaletteSkipsUnknownValuesAndReportsUnknownBlocks() {
        // Palette index 0 is a block the game does not know, index 1 is stairs with one invalid
        // property value, and -1 marks a cell with no block.
        PatternData odd = PatternData.fromJson("{\"name\":\"odd\",\"sizeX\":3,\"sizeY\":1,\"sizeZ\":1,\"palette\":"
                + "[\"othermod:gizmo[power=3]\",\"minecraft:oak_stairs[facing=sideways,half=top]\"],\"blocks\":[[[0,1,-1]]]}");
        // The unknown block stays as a null cell. The invalid facing is dropped while half=top
        // still applies, and the -1 cell yields no entry.
        assertEquals(List.of(at(0, 0, 0, null), at(1, 0, 0, Blocks.OAK_STAIRS.defaultBlockState()
                .setValue(BlockStateProperties.HALF, Half.TOP))), odd.getEntries());
        // Unresolved ids are kept without their properties.
        assertEquals(Set.of("othermod:gizmo"), odd.getUnresolvedBlockIds());
        assertTrue(odd.hasUnresolvedBlocks());
        // A file with no includeAir field reads as false.
        assertEquals(false, odd.isIncludeAir());
    }

    @Test
    void storageKeepsOneFilePerNameListedByFileNameAndRereadAfterASave() throws IOException {
        // Two rows named b are saved, and the later one, two blocks wide, is the one kept.
        PatternModesTest.savedOnly(PatternModesTest.row("b", "minecraft:glass"), PatternModesTest.row("a", "minecraft:glass"),
                PatternModesTest.row("b", "minecraft:glass", "minecraft:dirt"));
        // A file that is not valid JSON and a file without the .json ending are both left out of
        // the listing.
        Files.writeString(PatternModesTest.patternDir().resolve("broken.json"), "{");
        Files.writeString(PatternModesTest.patternDir().resolve("notes.txt"), "not a pattern");
        List<PatternData> listed = PatternStorage.listAll();
        // The listing follows file names, not save order.
        assertEquals(List.of("a", "b"), listed.stream().map(PatternData::getName).toList());
        assertEquals(2, listed.get(1).getSizeX());

        Files.writeString(PatternModesTest.patternDir().resolve("c.json"), PatternModesTest.row("c", "minecraft:dirt").toJson());
        // A file written past PatternStorage does not appear in this call's listing; the save
        // below brings both c and d in.
        assertEquals(2, PatternStorage.listAll().size());
        PatternStorage.save(PatternModesTest.row("d", "minecraft:dirt"));
        assertEquals(List.of("a", "b", "c", "d"), PatternStorage.listAll().stream().map(PatternData::getName).toList());
    }
}
