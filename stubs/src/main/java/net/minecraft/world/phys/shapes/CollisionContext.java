// Stand-in for Minecraft's CollisionContext: who a collision check is made for.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public record CollisionContext(Entity entity) {
    public static CollisionContext placementContext(Entity entity) {
        return new CollisionContext(entity);
    }
}
