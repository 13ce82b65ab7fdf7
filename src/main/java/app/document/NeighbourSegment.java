package app.document;

/**
 * The '[' that opens a link's text (marker kind 6). It pairs with a ']' (kind 7) that is followed
 * at once by a paired '(' destination (kind 8, ParenthesizedMatcher), when the brackets between
 * them are balanced; the pair becomes the link node (type 8). A '^' right after it makes a
 * footnote reference instead (MergedRangeSegment).
 */
public final class NeighbourSegment extends IntegerAxisType {
    public NeighbourSegment(TextSegment segment, int offset) {
        super(segment, offset);
    }

    @Override
    public final boolean isSigned() {
        return false;
    }

    @Override
    public final int getMarkerKind() {
        return 6;
    }

    @Override
    public final boolean canOpen() {
        return false;
    }

    @Override
    public final boolean canPairWith(DelimiterRun closer) {
        if (closer.getMarkerKind() != 7 || isDetached()) {
            return false;
        }
        // previous is the run after the ']' in the text.
        LinkedElement after = closer.previous;
        if (!(after instanceof DelimiterRun)) {
            return false;
        }
        DelimiterRun destination = (DelimiterRun) after;
        if (destination.getMarkerKind() != 8 || !destination.isMatched() || closer.end + 1 != destination.start) {
            return false;
        }
        return MarkdownUtil.hasBalancedBrackets(this, closer);
    }
}
