// Stand-in for Minecraft's RenderTypes: the render types the mod draws with, named after what they draw and
// the texture they use.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public class RenderTypes {
    public static RenderType lines() {
        return new RenderType("lines");
    }

    public static RenderType debugQuads() {
        return new RenderType("debug_quads");
    }

    public static RenderType translucentMovingBlock() {
        return new RenderType("translucent_moving_block");
    }

    public static RenderType entityTranslucent(Identifier texture) {
        return new RenderType("entity_translucent[" + texture + "]");
    }

    public static RenderType itemEntityTranslucentCull(Identifier texture) {
        return new RenderType("item_entity_translucent_cull[" + texture + "]");
    }
}
