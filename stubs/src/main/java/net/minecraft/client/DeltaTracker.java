// Stand-in for Minecraft's DeltaTracker: the part of a tick a frame falls at; frames fall on whole ticks here.
package net.minecraft.client;

public class DeltaTracker {
    public static final DeltaTracker ONE = new DeltaTracker();
}
