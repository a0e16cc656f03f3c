// Part of the stand-in launcher (not a NeoForge class): its hook into FML. It loads the mods that
// META-INF/neoforge.mods.toml names, posts their mod-bus events at start and turns the launcher's calls into the
// game bus's events.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import org.tomlj.Toml;
import org.tomlj.TomlArray;
import org.tomlj.TomlParseResult;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.GameLoader;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.LevelRenderState;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public class NeoForgeGameLoader implements GameLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final List<ModContainer> MODS = new ArrayList<>();
    private static final Map<Identifier, GameTestInstance> TESTS = new LinkedHashMap<>();
    private static Minecraft startedIn;

    /**
     * Loads and starts the mods, once per JVM. A later start with another Minecraft (tests start more than one)
     * gives it the key mappings the mods registered in the first.
     */
    @Override
    public void startClient(Minecraft minecraft) {
        synchronized (NeoForgeGameLoader.class) {
            if (startedIn != null) {
                GameLoader.copyKeyMappings(startedIn, minecraft);
                return;
            }
            startedIn = minecraft;
        }
        Bootstrap.bootStrap();
        try {
            Enumeration<URL> tomls = NeoForgeGameLoader.class.getClassLoader().getResources(MODS_TOML);
            while (tomls.hasMoreElements()) {
                URL toml = tomls.nextElement();
                for (String modId : modIds(toml)) {
                    // Mods load in the classpath order of their tomls, with no ordering by the
                    // dependencies FML reads from the toml.
                    MODS.add(load(modId, classesRoot(toml)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read the mods", e);
        }
        // Only these four mod-bus events are posted, one after another on each mod's bus; FML's
        // lifecycle has others such as FMLCommonSetupEvent, and runs setup events like
        // FMLClientSetupEvent in parallel across mods.
        postOnModBuses(new RegisterPayloadHandlersEvent());
        postOnModBuses(new RegisterKeyMappingsEvent(minecraft.options));
        postOnModBuses(new FMLClientSetupEvent());
        RegisterGameTestsEvent gameTests = new RegisterGameTestsEvent();
        postOnModBuses(gameTests);
        TESTS.putAll(gameTests.tests());
    }

    private static List<String> modIds(URL toml) throws IOException {
        TomlParseResult result;
        try (InputStream in = toml.openStream()) {
            result = Toml.parse(in);
        }
        if (result.hasErrors()) {
            throw new IllegalStateException("Bad " + toml + ": " + result.errors());
        }
        TomlArray mods = result.getArray("mods");
        List<String> ids = new ArrayList<>();
        for (int i = 0; mods != null && i < mods.size(); i++) {
            ids.add(mods.getTable(i).getString("modId"));
        }
        return ids;
    }

    /** The directory or jar on the classpath that holds the toml, and so the mod's classes. */
    private static Path classesRoot(URL toml) throws IOException {
        try {
            if (toml.getProtocol().equals("jar")) {
                return Path.of(((JarURLConnection) toml.openConnection()).getJarFileURL().toURI());
            }
            return Path.of(toml.toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /**
     * Constructs the mod's @Mod class with its bus and container, and registers its @EventBusSubscriber classes for
     * the client on both buses (each method goes to the bus that carries its event).
     */
    private static ModContainer load(String modId, Path root) throws IOException {
        ModContainer container = new ModContainer(modId, new EventBus(true));
        Class<?> modClass = null;
        List<Class<?>> subscribers = new ArrayList<>();
        for (Class<?> type : annotatedClasses(root)) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                if (modClass != null) {
                    throw new IllegalStateException("Two @Mod classes for " + modId + ": " + modClass + ", " + type);
                }
                modClass = type;
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    && (subscriber.value().length == 0 || Arrays.asList(subscriber.value()).contains(Dist.CLIENT))) {
                subscribers.add(type);
            }
        }
        if (modClass == null) {
            throw new IllegalStateException("No @Mod(\"" + modId + "\") class in " + root);
        }
        construct(modClass, container);
        for (Class<?> subscriber : subscribers) {
            container.getEventBus().register(subscriber);
            NeoForge.EVENT_BUS.register(subscriber);
        }
        return container;
    }

    /** The classes under the root whose bytes name @Mod or @EventBusSubscriber, loaded without running them. */
    private static List<Class<?>> annotatedClasses(Path root) throws IOException {
        try (FileSystem jar = Files.isDirectory(root) ? null : FileSystems.newFileSystem(root)) {
            Path top = jar == null ? root : jar.getPath("/");
            List<Class<?>> found = new ArrayList<>();
            try (Stream<Path> files = Files.walk(top)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                    if (bytes.contains("Lnet/neoforged/fml/common/Mod;")
                            || bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
                        String name = top.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                        try {
                            found.add(Class.forName(name.substring(0, name.length() - ".class".length()), false,
                                    NeoForgeGameLoader.class.getClassLoader()));
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException("Could not load " + name, e);
                        }
                    }
                }
            }
            return found;
        }
    }

    /** Calls the constructor that takes only the mod's bus and container (either, both or none), the most it can. */
    private static void construct(Class<?> modClass, ModContainer container) {
        Constructor<?> best = null;
        for (Constructor<?> constructor : modClass.getDeclaredConstructors()) {
            List<Class<?>> types = Arrays.asList(constructor.getParameterTypes());
            // Parameters may only be IEventBus or ModContainer, each at most once; NeoForge's
            // loader also accepts FMLModContainer and Dist.
            boolean fits = types.stream().allMatch(t -> t == IEventBus.class || t == ModContainer.class)
                    && types.stream().distinct().count() == types.size();
            if (fits && (best == null || types.size() > best.getParameterCount())) {
                best = constructor;
            }
        }
        if (best == null) {
            throw new IllegalStateException(modClass + " has no constructor taking (IEventBus, ModContainer) or fewer");
        }
        Object[] args = Arrays.stream(best.getParameterTypes())
                .map(t -> t == IEventBus.class ? container.getEventBus() : container).toArray();
        ModLoadingContext.get().setActiveContainer(container);
        try {
            best.setAccessible(true);
            best.newInstance(args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException runtime ? runtime
                    : new IllegalStateException("Could not construct " + modClass, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + modClass, e);
        } finally {
            ModLoadingContext.get().setActiveContainer(null);
        }
    }

    /** Posts the event on each mod's bus in load order, with that mod as the active one. */
    private static void postOnModBuses(Event event) {
        for (ModContainer mod : MODS) {
            ModLoadingContext.get().setActiveContainer(mod);
            try {
                mod.getEventBus().post(event);
            } finally {
                ModLoadingContext.get().setActiveContainer(null);
            }
        }
    }

    @Override
    public void endClientTick(Minecraft minecraft) {
        // Only the Post phase is posted; NeoForge also posts ClientTickEvent.Pre.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    @Override
    public void renderLevel(Minecraft minecraft, PoseStack poseStack, LevelRenderState state, SubmitNodeCollector collector) {
        // Of RenderLevelStageEvent's stages only AfterTranslucentBlocks is posted.
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterTranslucentBlocks(poseStack));
        NeoForge.EVENT_BUS.post(new SubmitCustomGeometryEvent(state, collector, poseStack));
    }

    @Override
    public void renderHud(Minecraft minecraft, GuiGraphicsExtractor graphics, DeltaTracker delta) {
        // RenderGuiEvent.Pre is never posted, only Post.
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, delta));
    }

    /** Call before the world is left. */
    @Override
    public void disconnect(Minecraft minecraft) {
        // Of ClientPlayerNetworkEvent only LoggingOut is posted; LoggingIn never is.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
    }

    /** The screen from the first mod that registered an IConfigScreenFactory, as the mod list opens it. */
    @Override
    public Screen configScreen(Minecraft minecraft, Screen parent) {
        // Only the first factory in load order is used, whereas NeoForge's mod list opens the
        // chosen mod's own screen.
        for (ModContainer mod : MODS) {
            Optional<IConfigScreenFactory> factory = mod.getCustomExtension(IConfigScreenFactory.class);
            if (factory.isPresent()) {
                return factory.get().createScreen(mod, parent);
            }
        }
        return null;
    }

    @Override
    public Map<Identifier, GameTestInstance> gameTests() {
        return new LinkedHashMap<>(TESTS);
    }
}
