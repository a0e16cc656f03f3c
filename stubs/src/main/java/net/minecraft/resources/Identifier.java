// Stand-in for Minecraft's Identifier: a namespace and a path, parsed from and printed as "namespace:path".
package net.minecraft.resources;

import java.util.Objects;

public class Identifier implements Comparable<Identifier> {
    public static final String DEFAULT_NAMESPACE = "minecraft";

    private final String namespace;
    private final String path;

    private Identifier(String namespace, String path) {
        if (!isValid(namespace, "[a-z0-9_.-]+") || !isValid(path, "[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Invalid identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    private static boolean isValid(String s, String pattern) {
        return s != null && s.matches(pattern);
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier(DEFAULT_NAMESPACE, path);
    }

    public static Identifier parse(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? withDefaultNamespace(text)
                : new Identifier(colon == 0 ? DEFAULT_NAMESPACE : text.substring(0, colon), text.substring(colon + 1));
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public int compareTo(Identifier o) {
        // Orders by the whole "namespace:path" text, so a:z sorts before b:a, while Minecraft
        // compares paths first and puts b:a first.
        return toString().compareTo(o.toString());
    }
}
