package app.document;

public final class MergedRangeSegment extends IntegerAxisType {
    /**
     * Returns the previous segment only if it is set, has span 6 and starts directly before this
     * run. Otherwise returns null.
     */
    public final NeighbourSegment findNeighbour() {
        DelimiterRun previousSegment = (DelimiterRun) this.next;
        if (previousSegment != null && !previousSegment.isDetached()) {
            if (previousSegment.getMarkerKind() != 6) {
                return null;
            } else if (previousSegment.start + 1 != start) {
                return null;
            } else {
                return (NeighbourSegment) previousSegment;
            }
        } else {
            return null;
        }
    }

    @Override
    public final boolean isSigned() {
        return false;
    }

    @Override
    public final boolean canOpen() {
        return false;
    }

    @Override
    public final ParseNode createInline() {
        return new CharSetRule();
    }

    @Override
    public final int getMarkerKind() {
        return 11;
    }

    @Override
    public final boolean canPairWith(DelimiterRun nextSegment) {
        // Matches only a following span-7 segment when this one is set and has such a neighbour.
        // The text strictly between them must then be plain; for example, start 4 and a closer at 9
        // check positions 5 to 8.
        if (nextSegment.getMarkerKind() == 7 && !this.isDetached()) {
            NeighbourSegment rememberedSegment = this.findNeighbour();

            if (rememberedSegment == null) {
                return false;
            } else {
                int segmentStart = this.start + 1;
                int segmentEnd = nextSegment.start;

                return CharSetRule.isPlainText(this.text, segmentStart, segmentEnd - 1);
            }
        } else {
            return false;
        }
    }

    public MergedRangeSegment(TextSegment source, int span) {
        super(source, span);
    }
}
