// Stand-in for Minecraft's EntityType: a kind of entity and its size.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public record EntityType<T extends Entity>(String name, float width, float height) {
    /** The box an entity of this kind spawned standing at the position would take. */
    public AABB getSpawnAABB(Vec3 pos) {
        return new AABB(pos.x - width / 2, pos.y, pos.z - width / 2, pos.x + width / 2, pos.y + height, pos.z + width / 2);
    }
}
