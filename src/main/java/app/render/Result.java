package app.render;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

/**
 * A regular expression match. A result from {@link Regex#match} or {@link Regex#search} reads the
 * matcher's current state, so a caller may step on with {@code success = matcher.find()}; one
 * from a {@link MatchCollection} keeps a copy of its own match.
 */
public class Result {
    public final Matcher matcher;
    private final MatchResult snapshot;
    public boolean success;

    public Result(Matcher matcher, boolean success) {
        this.matcher = matcher;
        this.snapshot = null;
        this.success = success;
    }

    public Result(MatchResult snapshot) {
        this.matcher = null;
        this.snapshot = snapshot;
        this.success = true;
    }

    private MatchResult state() {
        return snapshot != null ? snapshot : matcher;
    }

    /** The matched text, empty when nothing matched. */
    public final String getValue() {
        return success ? state().group() : "";
    }

    public final int getIndex() {
        return success ? state().start() : 0;
    }

    public final int getLength() {
        return success ? state().end() - state().start() : 0;
    }

    public final ResultPack groups() {
        return new ResultPack(state(), success);
    }

    public final ResultPack getGroups() {
        return groups();
    }

    @Override
    public String toString() {
        return getValue();
    }
}
