package app.render;

import java.util.regex.MatchResult;

/**
 * The groups of one match: group 0 is the whole match, groups 1.. the captures in order.
 */
public class ResultPack {
    private final Group[] groups;

    public ResultPack(MatchResult state, boolean success) {
        int n = success ? state.groupCount() + 1 : 1;
        groups = new Group[n];
        for (int i = 0; i < n; i++) {
            String text = success ? state.group(i) : null;
            groups[i] = text == null ? new Group(false, "", 0) : new Group(true, text, state.start(i));
        }
    }

    public final int count() {
        return groups.length;
    }

    /** The group at this number; a number past the last group gives an unmatched group. */
    public final Group get(int i) {
        return i >= 0 && i < groups.length ? groups[i] : new Group(false, "", 0);
    }

    public final Group group(int i) {
        return get(i);
    }
}
