package app.parser;

/** The progress of matching values against a property: how many values the match took. */
public final class MatchState {
    public int consumedCount;
}
