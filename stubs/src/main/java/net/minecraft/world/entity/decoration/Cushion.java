// Stand-in for Minecraft's Cushion: a cushion entity resting on a block.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class Cushion extends Entity {
    public Cushion(Level level) {
        super(level);
    }

    /** Whether a cushion fits in the box: nothing in the way. */
    public static boolean canBePlacedAt(Level level, AABB box) {
        return level.noCollision(box);
    }
}
