// Stand-in for Minecraft's EntityTypes: the entity kinds the mod names.
package net.minecraft.world.entity;

import net.minecraft.world.entity.decoration.Cushion;

public class EntityTypes {
    public static final EntityType<Cushion> CUSHION = new EntityType<>("cushion", 0.75f, 0.5f);
}
