/*
 * Drives the pattern modes through keys and screens in a Fabric game. Holding P opens a sub-mode
 * screen; Sample saves a locked box as a named pattern file; Stamp places one copy at the
 * crosshair; the next two modes tile a locked box, one with whole copies and one clipped to the
 * box, and attack in the clipped mode clears it. Patterns live under buildbetter/patterns in the
 * game directory, and savedOnly rewrites that folder so each test sees only its own patterns.
 * reset runs before every test and cycles the static rotation, mirror and fill mode back to their
 * defaults.
 */
package io.github.raldalio.buildbetter.client.pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.raldalio.buildbetter.Game;
import io.github.raldalio.buildbetter.client.ClientSession;
import io.github.raldalio.buildbetter.client.FreePlacementController;
import io.github.raldalio.buildbetter.network.FillMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The pattern modes as a player runs them in the launcher: P and its screen, scrolls, use and attack, down to the level. */
class PatternModesTest {
    private final Game game = new Game("fabric");

    /** Sample mode, no pattern focus, no selection, no turn or mirror, Keep: the state a fresh client starts in. */
    @BeforeEach
    void setUp() {
        reset();
    }

    /**
     * Each while loop stops only when its setting reaches its default, so every cycle must come
     * back round to NONE, no mirror and KEEP.
     */
    static void reset() {
        PatternController controller = ClientSession.get().pattern();
        // Cancelling first drops any selection left over from an earlier test.
        controller.cancel();
        PatternController.setSubMode(PatternSubMode.SAMPLE);
        FreePlacementController.setPatternFocused(false);
        while (PatternTransforms.getRotation() != Rotation.NONE) PatternTransforms.cycleRotation(1);
        while (PatternTransforms.isMirrorX() || PatternTransforms.isMirrorZ()) PatternTransforms.cycleMirror(1);
        while (controller.getFillMode() != FillMode.KEEP) controller.cycleFillMode(1);
    }

    static Path patternDir() {
        return Game.gameDir().toPath().resolve("buildbetter").resolve("patterns");
    }

    /** Leaves exactly the given patterns saved (one row along x, one layer). */
    static void savedOnly(PatternData... patterns) throws IOException {
        File[] files = patternDir().toFile().listFiles();
        // listFiles returns null when the folder does not exist yet, and that case is treated as
        // empty.
        for (File file : files == null ? new File[0] : files) {
            Files.delete(file.toPath());
        }
        // Without dropping the cache, storage could still list the deleted patterns.
        PatternStorage.invalidateCache();
        for (PatternData pattern : patterns) {
            PatternStorage.save(pattern);
        }
    }

    static PatternData row(String name, String... palette) {
        // Cells are indexed [y][z][x]. The single row at y 0, z 0 takes palette entry x at
        // position x, so row("duo", planks, glass) is planks then glass along x.
        int[][][] blocks = new int[1][1][palette.length];
        for (int x = 0; x < palette.length; x++) blocks[0][0][x] = x;
        return new PatternData(name, palette.length, 1, 1, false, List.of(palette), blocks);
    }

    /** Holds P until the sub-mode screen opens, moves right n slots and lets go. */
    private String subModeRight(int n) {
        game.run("keydown P", "tick 8");
        for (int i = 0; i < n; i++) game.run("press RIGHT");
        return game.run("keyup P", "tick");
    }

    private static BlockState stairs(Direction facing) {
        return Blocks.OAK_STAIRS.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, facing);
    }

    @Test
    void holdingPOpensTheSubModeScreenAndLettingGoPicksTheHoveredMode() {
        // Holding P for eight ticks opens the sub-mode screen with Sample highlighted.
        game.run("give stone", "keydown P", "tick 8");
        assertTrue(game.run("screen").contains("PatternSubModeSelectionScreen"));
        assertTrue(game.run("render").contains(" Sample\n"));

        game.run("press RIGHT");
        assertTrue(game.run("render").contains(" Stamp\n"));
        // Releasing P picks the highlighted Stamp, announces it, closes the screen and turns
        // pattern focus on.
        assertTrue(game.run("keyup P").contains("[actionbar] Pattern mode: Stamp"));
        // The first output line is skipped; the line after it must read no screen.
        assertEquals("no screen", game.run("screen").lines().skip(1).findFirst().orElseThrow());
        assertEquals(PatternSubMode.STAMP, ClientSession.get().pattern().getSubMode());
        assertTrue(FreePlacementController.isPatternFocused());
        // After one tick, the HUD shows the P hint with the new mode.
        assertTrue(game.run("tick", "render").contains("[P] Pattern mode: Stamp"));
    }

    @Test
    void sampleSavesTheLockedBoxUnderTheTypedName() throws IOException {
        savedOnly();
        // Places planks and glass at y 0 and east-facing stairs at y 1. It then presses P twice on
        // the floor in front, moves up and presses P a third time aimed at (1, 0, -4), locking a
        // box that the saved sizes show is 2 x 2 x 2.
        game.run("setblock 0 0 -4 minecraft:oak_planks", "setblock 1 0 -4 minecraft:glass",
                "setblock 0 1 -4 minecraft:oak_stairs[facing=east]",
                "lookat 0 -1 -3", "tick", "key P", "key P", "tp 1.5 3 -1.5", "lookat 1 0 -4", "tick");
        assertTrue(game.run("key P").contains("Area selected."));
        game.run("use");
        // The Save button is inactive both with an empty name and with "tow/er", a name containing
        // a slash.
        assertTrue(game.run("screen").contains("Button \"Save\" inactive"));
        game.run("type tow/er");
        assertTrue(game.run("screen").contains("Button \"Save\" inactive"));

        // Three backspaces turn "tow/er" into "tow", typing "er" gives "tower", and clicking
        // Include sets includeAir, which is checked below.
        game.run("press BACKSPACE", "press BACKSPACE", "press BACKSPACE", "type er", "click Include");
        assertTrue(game.run("click Save").contains("[actionbar] Saved pattern tower (2x2x2)"));
        assertEquals("no screen", game.run("screen").lines().skip(1).findFirst().orElseThrow());

        // The saved file holds each block state at its offset from the box corner, and an empty
        // cell such as (1, 1, 1) is stored as air because air was included.
        PatternData saved = PatternData.fromJson(Files.readString(patternDir().resolve("tower.json")));
        assertEquals(List.of(2, 2, 2), List.of(saved.getSizeX(), saved.getSizeY(), saved.getSizeZ()));
        assertEquals(Blocks.OAK_PLANKS.defaultBlockState(), saved.getBlockState(saved.getBlockAt(0, 0, 0)));
        assertEquals(Blocks.GLASS.defaultBlockState(), saved.getBlockState(saved.getBlockAt(1, 0, 0)));
        assertEquals(stairs(Direction.EAST), saved.getBlockState(saved.getBlockAt(0, 1, 0)));
        assertEquals(Blocks.AIR.defaultBlockState(), saved.getBlockState(saved.getBlockAt(1, 1, 1)));
        assertTrue(saved.isIncludeAir());
    }

    @Test
    void stampPlacesThePickedPatternTurnedAndMirroredAtTheCrosshairKeepingThenReplacing() throws IOException {
        // Cells are [y][z][x], and -1 marks an empty cell. The y 0 layer holds planks, glass and
        // wool along x; the y 1 layer holds stairs and an x-axis log; the z 1 rows are empty.
        int[][][] grid = {{{0, 1, 2}, {-1, -1, -1}}, {{3, 4, -1}, {-1, -1, -1}}};
        savedOnly(new PatternData("tower", 3, 2, 2, false, List.of("minecraft:oak_planks", "minecraft:glass",
                "minecraft:white_wool", "minecraft:oak_stairs[facing=north]", "minecraft:oak_log[axis=x]"), grid));
        game.run("give stone", "setblock -3 0 -1 minecraft:dirt", "setblock 2 0 2 minecraft:dirt");
        subModeRight(1);
        // Alt+scroll picks the only saved pattern, shown with its 3 x 2 x 2 size. A plain scroll
        // turns it 90°, and Ctrl+Alt sets the X mirror.
        assertTrue(game.run("scroll 1 alt", "render").contains("[Alt+Scroll] Pattern: tower (3x2x2)"));
        assertTrue(game.run("scroll 1").contains("Rotation: 90°"));
        assertTrue(game.run("scroll 1 ctrl alt").contains("Mirror: X"));

        // 90° turns the row to run along z at x offset 1 of 2; the x mirror moves it to offset 0 (stairs north > east > west)
        game.run("lookat -3 -1 -2", "tick", "key P");
        assertEquals(Blocks.OAK_PLANKS.defaultBlockState(), game.block(-3, 0, -2));
        // The glass cell lands on the dirt at (-3, 0, -1), and Keep leaves the dirt there.
        assertEquals(Blocks.DIRT.defaultBlockState(), game.block(-3, 0, -1));
        assertEquals(Blocks.WHITE_WOOL.defaultBlockState(), game.block(-3, 0, 0));
        assertEquals(stairs(Direction.WEST), game.block(-3, 1, -2));
        // The x-axis log turns with the pattern and now lies along z.
        assertEquals(Direction.Axis.Z, game.block(-3, 1, -1).getValue(BlockStateProperties.AXIS));
        assertTrue(game.block(-2, 0, -2).isAir());

        // One Ctrl step switches the fill mode from Keep to Replace, so this stamp overwrites the
        // dirt at (2, 0, 2) with glass.
        assertTrue(game.run("scroll 1 ctrl").contains("Fill mode: Replace"));
        game.run("lookat 2 -1 1", "tick", "use");
        assertEquals(Blocks.GLASS.defaultBlockState(), game.block(2, 0, 2));
    }

    @Test
    void repeatPlacesWholeCopiesFillTilesTheBoxClippedAndAttackInFillClearsIt() throws IOException {
        savedOnly(row("duo", "minecraft:oak_planks", "minecraft:glass"));
        subModeRight(2);
        // P twice aimed at (-2, -1, -2) and once at (0, -1, -3) locks the box, then use fills it.
        game.run("lookat -2 -1 -2", "tick", "key P", "key P", "lookat 0 -1 -3", "tick", "key P", "use");
        // box x -2..0, z -3..-2: whole copies of the 2-long row, so x -2..1 (the second copy runs past the box), one per z row
        for (int z = -3; z <= -2; z++) {
            for (int x = -2; x <= 1; x++) {
                // Java's % keeps the sign of the left operand, so -2 % 2 is 0 and -1 % 2 is -1.
                // That gives planks at x -2 and 0 and glass at x -1 and 1.
                assertEquals(x % 2 == 0 ? Blocks.OAK_PLANKS : Blocks.GLASS, game.block(x, 0, z).getBlock(), x + " " + z);
            }
        }

        // One more step right picks the next mode. It tiles the box x 8 to 10 and stops at its
        // edge: planks, glass, planks, with x 11 left empty.
        subModeRight(1);
        game.run("tp 10.5 0 0.5", "lookat 8 -1 -2", "tick", "key P", "key P", "lookat 10 -1 -3", "tick", "key P", "use");
        for (int z = -3; z <= -2; z++) {
            assertEquals(Blocks.OAK_PLANKS, game.block(8, 0, z).getBlock());
            assertEquals(Blocks.GLASS, game.block(9, 0, z).getBlock());
            assertEquals(Blocks.OAK_PLANKS, game.block(10, 0, z).getBlock());
            assertTrue(game.block(11, 0, z).isAir());
        }

        game.run("lookat 7 -1 -1", "tick", "key P", "key P", "tp 12.5 0 -2.5", "lookat 11 -1 -4", "tick", "key P", "attack");
        // The clear box x 7 to 11, z -4 to -1 is 5 x 4 = 20 cells, and the count after the header
        // line finds all 20 of them air.
        assertEquals("20 minecraft:air\n", game.run("count 7 0 -4 11 0 -1").lines().skip(1).reduce("", (a, b) -> a + b + "\n"));
    }

    @Test
    void withNoPatternSavedStampAndRepeatSaySoAndPlaceNothing() throws IOException {
        savedOnly();
        subModeRight(1);
        game.run("lookat 0 -1 -2", "tick");
        // With the folder empty, P in Stamp mode prints the no-patterns message and places
        // nothing.
        assertTrue(game.run("key P").contains("[actionbar] No saved patterns. Use Sample mode to save one."));
        subModeRight(1);
        // The next mode reports the same message on use and never starts a selection.
        assertTrue(game.run("use").contains("[actionbar] No saved patterns. Use Sample mode to save one."));
        assertFalse(ClientSession.get().pattern().isActive());
        assertTrue(game.block(0, 0, -2).isAir());
    }

    @Test
    void aRepeatOrClearOverTheBlockLimitIsRefusedAndPlacesNothing() throws IOException {
        savedOnly(row("one", "minecraft:glass"));
        subModeRight(2);
        game.run("lookat 0 -1 -2", "tick", "key P", "key P", "tp 200.5 0 200.5", "lookat 200 -1 198", "tick", "key P");
        // The box x 0 to 200, z -2 to 198 holds 201 x 201 = 40401 cells, over the 32768 limit, so
        // use is refused and nothing is placed.
        assertTrue(game.run("use").contains("[actionbar] Too many blocks: 40401 (max 32768)"));
        assertTrue(game.block(0, 0, -2).isAir());

        game.run("setblock 200 0 197 minecraft:dirt");
        subModeRight(1); // the open screen drops the selection
        game.run("lookat 200 -1 198", "tick", "key P", "key P", "tp 0.5 0 0.5", "lookat 0 -1 -2", "tick", "key P");
        // Clearing the same area is refused with a different message, and the dirt inside it
        // stays.
        assertTrue(game.run("attack").contains("[actionbar] Selection is too large"));
        assertEquals(Blocks.DIRT, game.block(200, 0, 197).getBlock());
    }

    @Test
    void unknownBlocksInAPatternAreNamedAndLeaveTheirCellsUntouchedInARepeat() throws IOException {
        savedOnly(row("odd", "minecraft:glass", "othermod:gizmo"));
        game.run("setblock 1 0 -2 minecraft:dirt");
        subModeRight(2);
        // Picking the pattern names its unknown block on the action bar.
        assertTrue(game.run("scroll 1 alt").contains("[actionbar] Pattern contains unknown block: othermod:gizmo"));
        game.run("lookat 0 -1 -2", "tick", "key P", "key P", "lookat 3 -1 -3", "tick", "key P", "use");
        assertEquals(Blocks.GLASS, game.block(0, 0, -2).getBlock());
        // The cell for the unknown block is left as it was, so the dirt at x 1 remains between the
        // glass at x 0 and x 2.
        assertEquals(Blocks.DIRT, game.block(1, 0, -2).getBlock());
        assertEquals(Blocks.GLASS, game.block(2, 0, -2).getBlock());
    }
}
