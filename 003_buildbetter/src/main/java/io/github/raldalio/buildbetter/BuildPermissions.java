package io.github.raldalio.buildbetter;

import net.minecraft.world.entity.player.Player;

/**
 * Decides who is allowed to build: only players in creative mode.
 */
public final class BuildPermissions {
    private BuildPermissions() {}

    public static boolean canBuild(Player player) {
        // A missing player can never build, so null counts as a denial.
        if (player == null) return false;
        return player.isCreative();
    }
}
