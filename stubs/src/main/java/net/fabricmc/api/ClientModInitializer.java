// Stand-in for Fabric's ClientModInitializer: the "client" entrypoint, run on the client after the "main" ones.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
