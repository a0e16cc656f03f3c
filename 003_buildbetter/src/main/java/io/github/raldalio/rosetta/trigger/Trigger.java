package io.github.raldalio.rosetta.trigger;

/** When a card shows itself; each trigger is one instance, told apart by identity. */
public final class Trigger {}
