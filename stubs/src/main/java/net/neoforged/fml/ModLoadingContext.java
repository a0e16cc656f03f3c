// Stand-in for FML's ModLoadingContext: the mod being constructed, or whose mod-bus event is being posted.
package net.neoforged.fml;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private ModContainer activeContainer;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public ModContainer getActiveContainer() {
        return activeContainer;
    }

    /** Host side: set by the loader around a mod's construction and its mod-bus events; null between them. */
    public void setActiveContainer(ModContainer container) {
        this.activeContainer = container;
    }
}
