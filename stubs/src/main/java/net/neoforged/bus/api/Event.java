// Stand-in for NeoForge's Event: what is posted on an event bus.
package net.neoforged.bus.api;

public abstract class Event {
}
