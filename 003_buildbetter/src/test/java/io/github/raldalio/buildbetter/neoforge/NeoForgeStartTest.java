/*
 * Starts the NeoForge client and runs one scenario through each route its start wires up: game
 * tests, the config screen, keys, HUD and render, server payloads and disconnect. A pattern file
 * is written once before all tests for the stamp test, and static placement state is put back
 * after each test. One test rewrites a compiled test class with ASM and runs a second start from
 * that class directory to see a game test fail.
 */
package io.github.raldalio.buildbetter.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.raldalio.buildbetter.Game;
import io.github.raldalio.buildbetter.Launch;
import io.github.raldalio.buildbetter.client.BuildBetterConfig;
import io.github.raldalio.buildbetter.client.ClientSession;
import io.github.raldalio.buildbetter.client.FreePlacementController;
import io.github.raldalio.buildbetter.client.HoldMode;
import io.github.raldalio.buildbetter.client.PlacementManager;
import io.github.raldalio.buildbetter.client.PlacementMode;
import io.github.raldalio.buildbetter.client.shapes.ShapeSettings;
import io.github.raldalio.buildbetter.network.ShapeType;
import io.github.raldalio.buildbetter.shapes.ShapeTests;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * The NeoForge start: keys through MaltKeys.register, tick, HUD and disconnect through ClientHooks, world rendering
 * through the two render-event subscribers, payloads through NetworkSender to the handlers the @Mod registered, the
 * IConfigScreenFactory, and the game tests registered through RegisterGameTestsEvent. One case of each kind.
 */
class NeoForgeStartTest {
    private final Game game = new Game("neoforge");

    @BeforeAll
    static void savePattern() throws IOException {
        // Written once into the shared game directory before any client reads patterns.
        Path patterns = Files.createDirectories(Game.gameDir().toPath().resolve("buildbetter/patterns"));
        // This is a 2x1x1 pattern with palette 0 (east stairs) at x 0 and palette 1 (planks) at x
        // 1.
        Files.writeString(patterns.resolve("pair.json"), """
                {"name": "pair", "sizeX": 2, "sizeY": 1, "sizeZ": 1, "includeAir": false,
                 "palette": ["minecraft:oak_stairs[facing=east,half=bottom,shape=straight,waterlogged=false]", "minecraft:oak_planks"],
                 "blocks": [[[0, 1]]]}""");
    }

    @AfterEach
    void putBack() {
        FreePlacementController.setHoldMode(HoldMode.NUDGE);
        FreePlacementController.setPatternFocused(false);
        PlacementManager.setMode(PlacementMode.PREVIEW);
    }

    @Test
    void bothGameTestsPass() {
        // The run prints one line per game test, in the order they were registered.
        assertEquals("> gametest\n[gametest] buildbetter:smoke_test: passed\n[gametest] buildbetter:shape_geometry: passed\n",
                game.run("gametest"));
    }

    @Test
    void aFrameFilterFaultFailsShapeGeometryWithItsMessage(@TempDir Path classes) throws IOException {
        // The fault, in a second start: ShapeTests' box frame filter takes cells on one face edge ("edgeCount >= 1").
        String name = "io/github/raldalio/buildbetter/shapes/ShapeTests$BoxTest.class";
        ClassNode box = new ClassNode();
        // Reads the compiled class bytes as a resource from the class loader that loaded
        // ShapeTests.
        try (InputStream in = ShapeTests.class.getClassLoader().getResourceAsStream(name)) {
            new ClassReader(in).accept(box, 0);
        }
        MethodNode isFrame = box.methods.stream().filter(m -> m.name.equals("isFrame")).findFirst().orElseThrow();
        // The first int constant 2 in isFrame is the one replaced. ICONST_1 pushes one int just as
        // ICONST_2 does, so stack sizes and frames stay valid and ClassWriter(0) need not
        // recompute them.
        AbstractInsnNode two = Arrays.stream(isFrame.instructions.toArray())
                .filter(i -> i.getOpcode() == Opcodes.ICONST_2).findFirst().orElseThrow();
        isFrame.instructions.set(two, new InsnNode(Opcodes.ICONST_1));
        ClassWriter writer = new ClassWriter(0);
        box.accept(writer);
        // The class goes under its package path inside the temporary directory that is passed to
        // the second start.
        Path file = Files.createDirectories(classes.resolve(name).getParent()).resolve("ShapeTests$BoxTest.class");
        Files.write(file, writer.toByteArray());

        // The smoke test is untouched and passes, while shape_geometry reports its own failure
        // message.
        assertEquals("> gametest\n[gametest] buildbetter:smoke_test: passed\n"
                + "[gametest] buildbetter:shape_geometry: FAILED CUBISH frame filter included a face-center cell\n",
                Launch.run(classes, "neoforge", Game.gameDir(), "gametest"));
    }

    @Test
    void theConfigScreenFactoryOpensTheScreenAndDoneSavesIt() throws IOException {
        String out = game.run("modconfig", "click Show HUD", "screen", "click Done");
        assertTrue(out.contains("BuildBetterConfigScreen \"Build Better Settings\""), out);
        // Done wrote the toggled flag to the config file.
        assertTrue(Files.readString(Game.gameDir().toPath().resolve("config/buildbetter.json")).contains("\"showHud\": false"));
        // Restores the static flag for later tests.
        BuildBetterConfig.setShowHud(true);
    }

    @Test
    void tappingBCyclesThePlacementMode() {
        // One B press moves Preview to Hold to Preview and names the new mode on the action bar.
        assertEquals("> key B\n[actionbar] Hold to Preview\n", game.run("key B"));
        assertEquals(PlacementMode.HOLD_TO_PREVIEW, PlacementManager.getMode());
    }

    @Test
    void aNudgedBlockIsPlacedWhereTheHudAndPreviewShowIt() {
        // Held at (0,0,-2), the block moves with UP to z -3, with RIGHT to x 1 and with PAGEUP to
        // y 1, so it is placed at (1,1,-3).
        game.run("give stone", "lookat 0 -1 -2", "tick", "key H", "press UP", "press RIGHT", "press PAGEUP", "tick");
        String frame = game.run("render");
        // The frame holds both the preview geometry and the nudge hint.
        assertTrue(frame.contains("[geometry] translucent_moving_block") && frame.contains("[Arrows/PgUp/PgDn] Nudge"), frame);
        game.run("use");
        assertEquals("minecraft:stone", game.block(1, 1, -3).toString());
        assertTrue(game.block(0, 0, -2).isAir());
    }

    @Test
    void aSphereFillIsSentToTheServerAndADisconnectDropsTheNextSelection() {
        FreePlacementController.setHoldMode(HoldMode.SHAPE_FILL);
        ShapeSettings.setShapeType(ShapeType.CUBISH);
        game.run("give stone", "lookat 0 -1 -2", "tick", "key H", "scroll 1", "key H", "lookat 2 -1 -4", "tick", "key H",
                "press PAGEUP", "press PAGEUP", "use");
        // The box 0..2 by 0..2 by -4..-2 holds 27 cells, of which 19 are filled with stone and 8
        // are left as air.
        assertEquals("> count 0 0 -4 2 2 -2\n8 minecraft:air\n19 minecraft:stone\n", game.run("count 0 0 -4 2 2 -2"));

        // H starts a new selection so the disconnect has one to drop.
        game.run("key H");
        assertTrue(ClientSession.get().shapeFill().isActive());
        game.run("disconnect");
        assertFalse(ClientSession.get().shapeFill().isActive());
    }

    @Test
    void aStampedPatternIsPlacedByTheServer() {
        game.run("give stone", "keydown P", "tick 8", "press RIGHT", "keyup P", "lookat 0 -1 2", "tick", "key P");
        // The stairs keep every property stored in the pattern's palette.
        assertEquals("minecraft:oak_stairs[facing=east,half=bottom,shape=straight,waterlogged=false]", game.block(0, 0, 2).toString());
        assertEquals("minecraft:oak_planks", game.block(1, 0, 2).toString());
    }

    @Test
    void aChosenPaintingIsPlacedByTheServer() {
        for (int x = -1; x <= 1; x++) {
            game.run("setblock " + x + " 0 -3 stone", "setblock " + x + " 1 -3 stone");
        }
        // A stone wall 3 wide and 2 high at z -3 is what the painting hangs on, and the painting
        // ends up one block out at z -2, facing south.
        game.run("give painting", "lookat 0 1 -3", "tick", "scroll 1 alt", "scroll 1 ctrl", "tick", "use");
        assertEquals("> entities\nPainting at 0 1 -2 facing south variant=minecraft:aztec\n", game.run("entities"));
    }
}
