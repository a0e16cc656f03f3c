package io.github.raldalio.rosetta.trigger;

/** When a card shows itself. */
public record Trigger(String id) {}
