// Stand-in for Mixin's launch: a Java agent that reads the mixin configs the mods' loader metadata names
// (fabric.mod.json "mixins", META-INF/neoforge.mods.toml [[mixins]] config) and applies them as classes load.
package org.spongepowered.asm.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.mixin.transformer.MixinTransformer;
import org.tomlj.Toml;
import org.tomlj.TomlArray;

/**
 * Collects config names from each loader metadata file found, registers every listed mixin with
 * one transformer, then installs it.
 */
public class MixinAgent {
    public static void premain(String args, Instrumentation instrumentation) throws IOException {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        Set<String> configs = new LinkedHashSet<>();
        for (URL url : urls(loader, "fabric.mod.json")) {
            try (InputStream in = url.openStream()) {
                JsonObject mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                if (mod.has("mixins")) {
                    for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                        configs.add(entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString());
                    }
                }
            }
        }
        for (URL url : urls(loader, "META-INF/neoforge.mods.toml")) {
            try (InputStream in = url.openStream()) {
                TomlArray mixins = Toml.parse(in).getArray("mixins");
                for (int i = 0; mixins != null && i < mixins.size(); i++) {
                    configs.add(mixins.getTable(i).getString("config"));
                }
            }
        }
        MixinTransformer transformer = new MixinTransformer(loader);
        for (String config : configs) {
            try (InputStream in = loader.getResourceAsStream(config)) {
                if (in == null) {
                    throw new IOException("Mixin config " + config + " not found");
                }
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                String pkg = json.get("package").getAsString();
                // Client mixins are always applied and a server list is ignored; Mixin applies
                // them only on the matching side.
                for (String side : new String[] {"mixins", "client"}) {
                    if (json.has(side)) {
                        for (JsonElement name : json.getAsJsonArray(side)) {
                            transformer.addMixin(pkg + "." + name.getAsString());
                        }
                    }
                }
            }
        }
        instrumentation.addTransformer(transformer);
    }

    private static Iterable<URL> urls(ClassLoader loader, String name) throws IOException {
        Enumeration<URL> found = loader.getResources(name);
        return () -> found.asIterator();
    }
}
