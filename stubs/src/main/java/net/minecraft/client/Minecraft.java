// Stand-in for Minecraft's Minecraft: the client. It holds the player, the level, the crosshair's hit result, the
// options, the open screen and the window, joins the integrated server's world, and runs a client tick: the
// queued tasks, the player's sneaking (while the sneak key is down), the crosshair ray (reach 5), and the use and
// attack buttons (use again every 4 ticks while held).
package net.minecraft.client;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.AtlasManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Minecraft {
    /**
     * The reach is fixed at 5 in every game mode, unlike Minecraft, where it comes from the
     * player's block interaction range.
     */
    public static final double PICK_RANGE = 5.0;
    private static Minecraft instance;

    public final File gameDirectory;
    public final Options options = new Options();
    public final Gui gui = new Gui();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public ClientLevel level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public HitResult hitResult;

    private final Window window = new Window();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ModelManager modelManager = new ModelManager();
    private final AtlasManager atlasManager = new AtlasManager();
    private final TextureManager textureManager = new TextureManager();
    private final BlockColors blockColors = new BlockColors();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private MinecraftServer singleplayerServer;
    private ServerPlayer serverPlayer;
    private int rightClickDelay;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public AtlasManager getAtlasManager() {
        return atlasManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    public boolean hasControlDown() {
        return (keyboardHandler.modifiers() & InputConstants.MOD_CONTROL) != 0;
    }

    public boolean hasAltDown() {
        return (keyboardHandler.modifiers() & InputConstants.MOD_ALT) != 0;
    }

    public boolean hasShiftDown() {
        return (keyboardHandler.modifiers() & InputConstants.MOD_SHIFT) != 0;
    }

    /** Opens the screen (or closes the open one with null); opening one lets go of every key mapping. */
    public void setScreen(Screen screen) {
        Screen old = gui.screen();
        if (old != null) {
            old.removed();
        }
        gui.setScreen(screen);
        if (screen != null) {
            for (KeyMapping mapping : options.keyMappings) {
                mapping.release();
            }
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public void setScreenAndShow(Screen screen) {
        setScreen(screen);
    }

    /** Runs the task on the client thread at the start of the next tick. */
    public void schedule(Runnable task) {
        tasks.add(task);
    }

    /**
     * Joins the integrated server's world as a player at the position: the client's level and player see the
     * server's blocks, entities and inventory.
     */
    public void joinWorld(MinecraftServer server, String name) {
        this.singleplayerServer = server;
        this.serverPlayer = new ServerPlayer(server.overworld(), name);
        server.overworld().players().add(serverPlayer);
        this.level = new ClientLevel(server.overworld());
        this.player = new LocalPlayer(level, new ClientPacketListener(new ServerGamePacketListenerImpl(server, serverPlayer)), name);
        this.player.setInventory(serverPlayer.getInventory());
        this.gameMode = new MultiPlayerGameMode();
    }

    /** Leaves the world: the player, the level and the connection are gone. */
    public void disconnect() {
        setScreen(null);
        if (singleplayerServer != null) {
            singleplayerServer.overworld().players().remove(serverPlayer);
        }
        this.player = null;
        this.level = null;
        this.gameMode = null;
        this.hitResult = null;
        this.serverPlayer = null;
        this.singleplayerServer = null;
    }

    /** One client tick. */
    public void tick() {
        if (rightClickDelay > 0) {
            rightClickDelay--;
        }
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        if (player == null) {
            return;
        }
        player.setShiftKeyDown(options.keyShift.isDown());
        if (serverPlayer != null) {
            serverPlayer.setPos(player.getX(), player.getY(), player.getZ());
            serverPlayer.setYRot(player.getYRot());
            serverPlayer.setXRot(player.getXRot());
            serverPlayer.setGameMode(player.gameMode());
        }
        pick();
        if (gui.screen() == null) {
            handleKeybinds();
        }
    }

    /** Sets the hit result from a ray out of the player's eyes along its look, as far as the pick range. */
    public void pick() {
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getLookAngle().scale(PICK_RANGE));
        // Only blocks are hit here; Minecraft's pick also finds entities under the crosshair.
        hitResult = level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
    }

    private void handleKeybinds() {
        for (int i = 0; i < 9; i++) {
            while (options.keyHotbarSlots[i].consumeClick()) {
                player.getInventory().setSelectedSlot(i);
            }
        }
        while (options.keyAttack.consumeClick()) {
            startAttack();
        }
        while (options.keyUse.consumeClick()) {
            startUseItem();
        }
        if (options.keyUse.isDown() && rightClickDelay == 0) {
            startUseItem();
        }
        continueAttack(options.keyAttack.isDown());
    }

    /** Uses the held item on the block under the crosshair, main hand first. */
    private void startUseItem() {
        rightClickDelay = 4;
        // With no block under the crosshair nothing is used, unlike Minecraft, which then uses the
        // held item in the air.
        if (!(hitResult instanceof BlockHitResult blockHit) || hitResult.getType() != HitResult.Type.BLOCK) {
            return;
        }
        for (InteractionHand hand : InteractionHand.values()) {
            InteractionResult result = gameMode.useItemOn(player, hand, blockHit);
            if (result.consumesAction() || result instanceof InteractionResult.Fail) {
                return;
            }
        }
    }

    /** Breaks the block under the crosshair (creative). Returns whether the arm swung. */
    private boolean startAttack() {
        if (hitResult instanceof BlockHitResult blockHit && hitResult.getType() == HitResult.Type.BLOCK) {
            return gameMode.destroyBlock(player, blockHit.getBlockPos());
        }
        return false;
    }

    /** Held attack: blocks are broken once per press here, so there is nothing more to do. */
    private void continueAttack(boolean leftClick) {
    }
}
