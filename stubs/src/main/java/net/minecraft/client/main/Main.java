// Stand-in for Minecraft's client Main: starts the mods as the chosen loader does, joins a flat creative world
// (stone up to y=-1) with the player at 0.5 0 0.5 looking north, then plays the player's part from typed commands,
// one a line ('#' starts a comment), printing what happens. Each command is in README.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.loader.impl.FabricGameLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.state.LevelRenderState;
import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.painting.Painting;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.NeoForgeGameLoader;

public class Main {
    private final PrintStream out;
    private final Minecraft minecraft;
    private final GameLoader loader;
    private final MinecraftServer server = new MinecraftServer();
    private final long window;

    public Main(String loaderName, File gameDir, PrintStream out) {
        this.out = out;
        Bootstrap.bootStrap();
        this.minecraft = new Minecraft(gameDir);
        minecraft.gui.setLog(out);
        this.window = minecraft.getWindow().handle();
        this.loader = switch (loaderName) {
            case "fabric" -> new FabricGameLoader();
            case "neoforge" -> new NeoForgeGameLoader();
            default -> throw new IllegalArgumentException("Unknown loader " + loaderName + " (fabric or neoforge)");
        };
        loader.startClient(minecraft);
        // Minecraft starts on its title screen; here the client joins a world on the server held
        // by this class as soon as the mods have started.
        minecraft.joinWorld(server, "Player");
        minecraft.player.setGameMode(GameType.CREATIVE);
        moveTo(0.5, 0, 0.5, 180, 0);
    }

    public Minecraft minecraft() {
        return minecraft;
    }

    public MinecraftServer server() {
        return server;
    }

    /**
     * Unlike Minecraft's Main, which reads many launch options and opens a window that runs the
     * game loop, this takes only --loader and --gameDir and throws on any other option; it then
     * plays commands read line by line from standard input until input ends or quit returns false.
     */
    public static void main(String[] args) throws IOException {
        String loaderName = "fabric";
        File gameDir = new File("run");
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--loader" -> loaderName = args[i + 1];
                case "--gameDir" -> gameDir = new File(args[i + 1]);
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        Main main = new Main(loaderName, gameDir, System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && main.run(line)) {
            System.out.flush();
        }
    }

    /** Runs one command line; false once the run should end. */
    public boolean run(String line) {
        int hash = line.indexOf('#');
        String text = (hash >= 0 ? line.substring(0, hash) : line).trim();
        if (text.isEmpty()) {
            return true;
        }
        out.println("> " + text);
        String[] a = text.split("\\s+");
        try {
            return command(a, text);
        } catch (RuntimeException e) {
            out.println("[error] " + e);
            return true;
        }
    }

    private boolean command(String[] a, String text) {
        switch (a[0]) {
            case "tp" -> moveTo(d(a[1]), d(a[2]), d(a[3]),
                    a.length > 4 ? (float) d(a[4]) : minecraft.player.getYRot(), a.length > 5 ? (float) d(a[5]) : minecraft.player.getXRot());
            case "lookat" -> lookAt(i(a[1]), i(a[2]), i(a[3]));
            case "give" -> give(a);
            case "slot" -> minecraft.player.getInventory().setSelectedSlot(i(a[1]));
            case "gamemode" -> minecraft.player.setGameMode(GameType.byName(a[1]));
            case "key" -> {
                hold(a[1], true);
                tick(a.length > 2 ? i(a[2]) : 1);
                hold(a[1], false);
                tick(1);
            }
            case "keydown" -> hold(a[1], true);
            case "keyup" -> hold(a[1], false);
            case "press" -> {
                withModifiers(a, () -> {
                    int key = keyCode(a[1]);
                    minecraft.keyboardHandler.keyPress(window, InputConstants.PRESS, keyEvent(key));
                    minecraft.keyboardHandler.keyPress(window, InputConstants.RELEASE, keyEvent(key));
                });
                tick(1);
            }
            case "type" -> text.substring(4).trim().codePoints().forEach(c ->
                    minecraft.keyboardHandler.charTyped(window, new CharacterEvent(c, 0)));
            case "use", "attack" -> {
                String mapping = a[0].equals("use") ? "key.use" : "key.attack";
                hold(mapping, true);
                tick(a.length > 1 ? i(a[1]) : 1);
                hold(mapping, false);
                tick(1);
            }
            case "scroll" -> withModifiers(a, () -> {
                int notches = i(a[1]);
                for (int n = 0; n < Math.abs(notches); n++) {
                    minecraft.mouseHandler.onScroll(window, 0, Math.signum(notches));
                }
            });
            case "click" -> click(a, text);
            case "tick" -> tick(a.length > 1 ? i(a[1]) : 1);
            case "render" -> frame(true);
            case "screen" -> printScreen();
            case "close" -> {
                if (minecraft.gui.screen() == null) {
                    return true;
                }
                minecraft.keyboardHandler.keyPress(window, InputConstants.PRESS, keyEvent(InputConstants.KEY_ESCAPE));
                minecraft.keyboardHandler.keyPress(window, InputConstants.RELEASE, keyEvent(InputConstants.KEY_ESCAPE));
            }
            case "block" -> out.println(minecraft.level.getBlockState(pos(a, 1)));
            case "count" -> count(pos(a, 1), pos(a, 4));
            case "entities" -> entities();
            case "setblock" -> server.overworld().setBlock(pos(a, 1), BlockStateParser.parse(a[4]), Block.UPDATE_ALL);
            case "modconfig" -> {
                Screen screen = loader.configScreen(minecraft, minecraft.gui.screen());
                if (screen == null) {
                    out.println("no config screen");
                } else {
                    minecraft.setScreenAndShow(screen);
                }
            }
            case "gametest" -> gameTests();
            case "disconnect" -> rejoin();
            case "quit" -> {
                return false;
            }
            default -> out.println("[error] unknown command " + a[0]);
        }
        return true;
    }

    /** One client tick, then the server's, then a frame, as the game loop runs them; the frame prints nothing. */
    public void tick(int count) {
        for (int n = 0; n < count; n++) {
            minecraft.tick();
            loader.endClientTick(minecraft);
            // Here the server ticks on this thread straight after each client tick, in lockstep,
            // whereas Minecraft's integrated server ticks on its own thread, independent of client
            // ticks.
            server.tickServer();
            // One frame follows each tick here, while Minecraft draws frames as often as it can,
            // apart from ticks.
            frame(false);
        }
    }

    private void moveTo(double x, double y, double z, float yRot, float xRot) {
        minecraft.player.setPos(x, y, z);
        minecraft.player.setYRot(yRot);
        minecraft.player.setXRot(xRot);
        // The server player's position is set directly here, while in Minecraft the client's
        // movement reaches the server only through movement packets.
        minecraft.getServerPlayer().setPos(x, y, z);
    }

    /**
     * Turns the player to look at the block: at the centre of its face turned most towards the eyes that no block
     * covers (so the crosshair lands on that block, not on a neighbour in front of it), else at its centre.
     */
    private void lookAt(int x, int y, int z) {
        Vec3 eye = minecraft.player.getEyePosition();
        BlockPos pos = new BlockPos(x, y, z);
        Vec3 aim = Vec3.atCenterOf(pos);
        double best = 0;
        for (Direction face : Direction.values()) {
            Vec3 faceCentre = Vec3.atCenterOf(pos).relative(face, 0.5);
            Vec3 toEye = eye.subtract(faceCentre).normalize();
            double facing = toEye.x * face.getStepX() + toEye.y * face.getStepY() + toEye.z * face.getStepZ();
            if (facing > best && minecraft.level.getBlockState(pos.relative(face)).canBeReplaced()) {
                best = facing;
                aim = faceCentre;
            }
        }
        double dx = aim.x - eye.x, dy = aim.y - eye.y, dz = aim.z - eye.z;
        minecraft.player.setYRot((float) Math.toDegrees(Math.atan2(-dx, dz)));
        minecraft.player.setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        minecraft.pick();
    }

    private void give(String[] a) {
        Identifier id = Identifier.parse(a[1]);
        if (!BuiltInRegistries.ITEM.containsKey(id)) {
            throw new IllegalArgumentException("Unknown item " + id);
        }
        Inventory inventory = minecraft.player.getInventory();
        int slot = a.length > 3 ? i(a[3]) : inventory.getSelectedSlot();
        inventory.setItem(slot, new ItemStack(BuiltInRegistries.ITEM.getValue(id), a.length > 2 ? i(a[2]) : 1));
    }

    /** Presses or releases a key mapping's bound key or button, or a key by name. */
    private void hold(String name, boolean down) {
        KeyMapping mapping = minecraft.options.find(name);
        int action = down ? InputConstants.PRESS : InputConstants.RELEASE;
        if (mapping != null && mapping.getKey().type() == InputConstants.Type.MOUSE) {
            minecraft.mouseHandler.onButton(window, mapping.getKey().value(), action);
        } else {
            int key = mapping != null ? mapping.getKey().value() : keyCode(name);
            minecraft.keyboardHandler.keyPress(window, action, keyEvent(key));
        }
    }

    private void withModifiers(String[] a, Runnable action) {
        int[] modifierKeys = new int[a.length];
        for (int n = 2; n < a.length; n++) {
            modifierKeys[n] = switch (a[n].toLowerCase(Locale.ROOT)) {
                case "ctrl" -> InputConstants.KEY_LCONTROL;
                case "alt" -> InputConstants.KEY_LALT;
                case "shift" -> InputConstants.KEY_LSHIFT;
                default -> throw new IllegalArgumentException("Unknown modifier " + a[n]);
            };
            minecraft.keyboardHandler.keyPress(window, InputConstants.PRESS, keyEvent(modifierKeys[n]));
        }
        action.run();
        for (int n = 2; n < a.length; n++) {
            minecraft.keyboardHandler.keyPress(window, InputConstants.RELEASE, keyEvent(modifierKeys[n]));
        }
    }

    private KeyEvent keyEvent(int key) {
        return new KeyEvent(key, key, minecraft.keyboardHandler.modifiers());
    }

    private static int keyCode(String name) {
        String upper = name.toUpperCase(Locale.ROOT);
        if (upper.length() == 1 && upper.charAt(0) >= 'A' && upper.charAt(0) <= 'Z') {
            return InputConstants.KEY_A + upper.charAt(0) - 'A';
        }
        if (upper.length() == 1 && upper.charAt(0) >= '1' && upper.charAt(0) <= '9') {
            return InputConstants.KEY_1 + upper.charAt(0) - '1';
        }
        return switch (upper) {
            case "0" -> InputConstants.KEY_0;
            case "ENTER", "RETURN" -> InputConstants.KEY_RETURN;
            case "ESCAPE", "ESC" -> InputConstants.KEY_ESCAPE;
            case "BACKSPACE" -> InputConstants.KEY_BACKSPACE;
            case "TAB" -> InputConstants.KEY_TAB;
            case "SPACE" -> InputConstants.KEY_SPACE;
            case "MINUS" -> InputConstants.KEY_MINUS;
            case "EQUALS" -> InputConstants.KEY_EQUALS;
            case "PAGEUP" -> InputConstants.KEY_PAGEUP;
            case "PAGEDOWN" -> InputConstants.KEY_PAGEDOWN;
            case "RIGHT" -> InputConstants.KEY_RIGHT;
            case "LEFT" -> InputConstants.KEY_LEFT;
            case "UP" -> InputConstants.KEY_UP;
            case "DOWN" -> InputConstants.KEY_DOWN;
            case "ADD" -> InputConstants.KEY_ADD;
            case "SUBTRACT" -> InputConstants.KEY_SUBTRACT;
            case "NUMPADENTER" -> InputConstants.KEY_NUMPADENTER;
            case "CTRL" -> InputConstants.KEY_LCONTROL;
            case "ALT" -> InputConstants.KEY_LALT;
            case "SHIFT" -> InputConstants.KEY_LSHIFT;
            default -> throw new IllegalArgumentException("Unknown key " + name);
        };
    }

    private void click(String[] a, String text) {
        Screen screen = minecraft.gui.screen();
        if (screen == null) {
            throw new IllegalStateException("No screen is open");
        }
        double x, y;
        if (a.length == 3 && a[1].matches("-?\\d+") && a[2].matches("-?\\d+")) {
            x = i(a[1]);
            y = i(a[2]);
        } else {
            String label = text.substring(5).trim();
            AbstractWidget widget = screen.children().stream()
                    .filter(w -> w.getMessage().getString().contains(label)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("No widget labelled " + label));
            x = widget.getX() + widget.getWidth() / 2.0;
            y = widget.getY() + widget.getHeight() / 2.0;
        }
        minecraft.mouseHandler.setPosition(x, y);
        minecraft.mouseHandler.onButton(window, InputConstants.MOUSE_BUTTON_LEFT, InputConstants.PRESS);
        minecraft.mouseHandler.onButton(window, InputConstants.MOUSE_BUTTON_LEFT, InputConstants.RELEASE);
    }

    /** One frame; printed, it shows the world geometry per render type, then each text and sprite the HUD and screen draw. */
    private void frame(boolean print) {
        if (minecraft.player != null) {
            minecraft.pick();
            PoseStack poseStack = new PoseStack();
            LevelRenderState state = new LevelRenderState();
            state.cameraRenderState.pos = minecraft.gameRenderer.getMainCamera().position();
            SubmitNodeStorage storage = new SubmitNodeStorage();
            loader.renderLevel(minecraft, poseStack, state, storage);
            MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
            storage.renderAll(buffers);
            buffers.endBatch();
            buffers.takeDrawnVertexCounts().forEach((type, vertices) -> {
                if (print) {
                    out.println("[geometry] " + type + ": " + vertices + " vertices");
                }
            });
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        loader.renderHud(minecraft, graphics, DeltaTracker.ONE);
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            screen.extractRenderState(graphics, (int) minecraft.mouseHandler.xpos(), (int) minecraft.mouseHandler.ypos(), 1.0f);
        }
        for (GuiGraphicsExtractor.Drawn drawn : graphics.drawn()) {
            if (print && (drawn.kind().equals("text") || drawn.kind().equals("sprite") || drawn.kind().equals("item"))) {
                out.println("[" + drawn.kind() + "] " + drawn.x() + "," + drawn.y() + " " + drawn.what());
            }
        }
    }

    private void printScreen() {
        Screen screen = minecraft.gui.screen();
        if (screen == null) {
            out.println("no screen");
            return;
        }
        out.println(screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"");
        for (AbstractWidget w : screen.children()) {
            String value = w.describeValue();
            Class<?> type = w.getClass().isAnonymousClass() ? w.getClass().getSuperclass() : w.getClass();
            out.println("  " + type.getSimpleName() + " \"" + w.getMessage().getString() + "\""
                    + (value.isEmpty() ? "" : " value=" + value) + (w.active ? "" : " inactive")
                    + " at " + w.getX() + "," + w.getY() + " " + w.getWidth() + "x" + w.getHeight());
        }
    }

    private void count(BlockPos a, BlockPos b) {
        Map<String, Integer> counts = new TreeMap<>();
        for (int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++) {
            for (int y = Math.min(a.getY(), b.getY()); y <= Math.max(a.getY(), b.getY()); y++) {
                for (int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++) {
                    BlockState state = minecraft.level.getBlockState(new BlockPos(x, y, z));
                    counts.merge(state.toString(), 1, Integer::sum);
                }
            }
        }
        counts.forEach((state, n) -> out.println(n + " " + state));
    }

    private void entities() {
        if (minecraft.level.getEntities().isEmpty()) {
            out.println("no entities");
        }
        for (Entity entity : minecraft.level.getEntities()) {
            String variant = entity instanceof Painting painting
                    ? " variant=" + BuiltInRegistries.PAINTING_VARIANT.getKey(painting.getVariant().value()) : "";
            out.println(entity.getClass().getSimpleName() + " at " + entity.blockPosition().getX() + " "
                    + entity.blockPosition().getY() + " " + entity.blockPosition().getZ()
                    + " facing " + entity.getDirection() + variant);
        }
    }

    private void gameTests() {
        Map<Identifier, GameTestInstance> tests = loader.gameTests();
        if (tests.isEmpty()) {
            out.println("no game tests registered");
        }
        tests.forEach((id, test) -> {
            GameTestHelper helper = new GameTestHelper();
            try {
                // Each test runs to its end within this one call, with a fresh helper and no ticks
                // or test structure, unlike Minecraft's game tests, which run on a server over
                // ticks in a placed structure.
                test.run(helper);
            } catch (RuntimeException e) {
                helper.fail(Component.literal(e.toString()));
            }
            out.println("[gametest] " + id + ": " + (helper.passed() ? "passed" : "FAILED " + helper.failure()));
        });
    }

    /**
     * Leaves the world (the loader's disconnect hooks fire), ticks the client once with no world, as on the title
     * screen, and joins it again where the player stood.
     */
    private void rejoin() {
        Vec3 at = minecraft.player.position();
        float yRot = minecraft.player.getYRot(), xRot = minecraft.player.getXRot();
        GameType mode = minecraft.player.gameMode();
        Inventory inventory = minecraft.player.getInventory();
        loader.disconnect(minecraft);
        minecraft.disconnect();
        out.println("disconnected");
        minecraft.tick();
        loader.endClientTick(minecraft);
        minecraft.joinWorld(server, "Player");
        minecraft.player.setGameMode(mode);
        minecraft.player.setInventory(inventory);
        minecraft.getServerPlayer().setInventory(inventory);
        moveTo(at.x, at.y, at.z, yRot, xRot);
        out.println("joined");
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(i(a[from]), i(a[from + 1]), i(a[from + 2]));
    }

    private static int i(String s) {
        return Integer.parseInt(s);
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }
}
