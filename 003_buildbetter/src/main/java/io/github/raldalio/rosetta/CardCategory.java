package io.github.raldalio.rosetta;

/** What a card is about. */
public enum CardCategory {
    TUTORIAL,
    NEWS
}
