// Stand-in for Minecraft's Camera: the view point, which is the player's eyes.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    public Vec3 position() {
        Minecraft mc = Minecraft.getInstance();
        // Unlike Minecraft's camera, this is always the player's eyes (zero with no player) and is
        // never moved back for third person.
        return mc.player == null ? Vec3.ZERO : mc.player.getEyePosition();
    }
}
