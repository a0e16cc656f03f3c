// Stand-in for Fabric's FabricLoaderImpl: reads every fabric.mod.json on the classpath, boots the game's registries,
// and creates and runs the entrypoints they list for a key ("main", then "client" on the client), each key once per JVM.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.server.Bootstrap;

public class FabricLoaderImpl {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private final List<JsonObject> mods = new ArrayList<>();
    private final Map<String, List<Object>> entrypoints = new HashMap<>();
    private final Set<String> invoked = new HashSet<>();

    private FabricLoaderImpl() {
        Bootstrap.bootStrap();
        try {
            Enumeration<URL> files = FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                try (InputStreamReader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read fabric.mod.json", e);
        }
    }

    /** The entrypoints listed under the key, in file order; created the first time they are asked for. */
    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<Object> created = entrypoints.get(key);
        if (created == null) {
            created = new ArrayList<>();
            for (JsonObject mod : mods) {
                JsonObject listed = mod.getAsJsonObject("entrypoints");
                if (listed == null || !listed.has(key)) {
                    continue;
                }
                for (JsonElement entry : listed.getAsJsonArray(key)) {
                    String className = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                    try {
                        created.add(type.cast(Class.forName(className).getDeclaredConstructor().newInstance()));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Could not create entrypoint " + className + " of " + mod.get("id"), e);
                    }
                }
            }
            entrypoints.put(key, created);
        }
        return created.stream().map(type::cast).toList();
    }

    /**
     * Hands each entrypoint listed under the key to the invoker. A key runs once per JVM, as in a game that starts once:
     * a later call for it does nothing.
     */
    public synchronized <T> void invokeEntrypoints(String key, Class<T> type, Consumer<? super T> invoker) {
        if (!invoked.add(key)) {
            return;
        }
        getEntrypoints(key, type).forEach(invoker);
    }
}
