// Stand-in for Minecraft's Player: a named entity with an inventory, a game mode and eyes 1.62 above the feet.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class Player extends Entity {
    private final String name;
    private Inventory inventory = new Inventory();
    private GameType gameMode = GameType.SURVIVAL;

    public Player(Level level, String name) {
        super(level);
        this.name = name;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** Shares one inventory between the client's and the server's copy of a player, as singleplayer keeps them in step. */
    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    public GameType gameMode() {
        return gameMode;
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelectedItem();
    }

    public ItemStack getOffhandItem() {
        return inventory.getItem(Inventory.SLOT_OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    /** Whether the player may eat: always in creative, else only a food that can always be eaten (no hunger here). */
    public boolean canEat(boolean canAlwaysEat) {
        return canAlwaysEat || isCreative();
    }

    /** Swings the arm; nothing is drawn here. */
    public void swing(InteractionHand hand, SwingAnimation animation, boolean sendToServer) {
    }

    /** Shows the message on this player's action bar; only the client's player has one. */
    public void sendOverlayMessage(Component message) {
    }

    @Override
    public float getEyeHeight() {
        // Fixed here; the game lowers the eyes while the player crouches or swims.
        return 1.62f;
    }

    /** How far the player reaches to use a block: 5 in creative, 4.5 otherwise. */
    public double blockInteractionRange() {
        return isCreative() ? 5.0 : 4.5;
    }

    public boolean isWithinBlockInteractionRange(BlockPos pos, double extra) {
        double range = blockInteractionRange() + extra;
        return new AABB(pos).distanceToSqr(getEyePosition()) < range * range;
    }
}
