// Stand-in for Minecraft's RenderType: a named way of drawing; types with the same name are the same type.
package net.minecraft.client.renderer.rendertype;

public class RenderType {
    private final String name;

    RenderType(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType other && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
