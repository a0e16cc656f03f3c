// Stand-in for Minecraft's Language: English translations read from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.network.chat.Component;

public class Language {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static Language instance;

    private final Map<String, String> translations = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            instance.load();
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }

    /** Translates the key and fills its %s and %n$s slots with the arguments. */
    public String format(String key, Object... args) {
        String pattern = getOrDefault(key);
        Matcher m = FORMAT.matcher(pattern);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement;
            if (m.group(2).equals("%")) {
                replacement = "%";
            } else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // A missing argument becomes empty text here, whereas the game shows the whole
                // pattern untranslated instead.
                Object arg = index < args.length ? args[index] : "";
                replacement = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Reads only the en_us files of every namespace on the classpath, with later files overwriting
     * shared keys; the game loads the chosen language through its resource packs.
     */
    private void load() {
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (var entry : jar.stream().toList()) {
                            if (LANG_FILE.matcher(entry.getName()).matches()) {
                                read(jar.getInputStream(entry));
                            }
                        }
                    }
                } else {
                    Path base = Path.of(root.toURI()).getParent();
                    try (Stream<Path> files = Files.walk(base.resolve("assets"))) {
                        for (Path file : files.toList()) {
                            if (LANG_FILE.matcher(base.relativize(file).toString().replace('\\', '/')).matches()) {
                                read(Files.newInputStream(file));
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not read the language files", e);
        }
    }

    private void read(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                translations.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }
}
