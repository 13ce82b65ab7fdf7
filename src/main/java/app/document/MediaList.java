package app.document;

/**
 * The media list of an @media or @import rule, reduced to what the converter needs: whether the
 * rules under it apply to screen rendering (an empty list, or a query that is just "all" or
 * "screen").
 */
public final class MediaList {

    public final boolean matches;

    public MediaList(boolean matches) {
        this.matches = matches;
    }
}
