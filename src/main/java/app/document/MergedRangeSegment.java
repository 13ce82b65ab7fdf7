package app.document;

public final class MergedRangeSegment extends IntegerAxisType {
    /**
     * Returns the previous segment only if it is set, has span 6 and starts directly before this
     * index. Otherwise returns null.
     */
    public final NeighbourSegment findNeighbour() {
        TreeNode3 previousSegment = (TreeNode3) this.previous;
        if (previousSegment != null && !previousSegment.isUnset()) {
            if (previousSegment.getSpan() != 6) {
                return null;
            } else if (previousSegment.start + 1 != index) {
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
    public final boolean isTerminal() {
        return false;
    }

    @Override
    public final ParseNode getAnchor() {
        return new CharSetRule();
    }

    @Override
    public final int getSpan() {
        return 11;
    }

    @Override
    public final boolean matches(TreeNode3 nextSegment) {
        // Matches only a following span-7 segment when this one is set and has such a neighbour.
        // The text strictly between them must then be plain; for example, index 4 and start 9
        // check positions 5 to 8.
        if (nextSegment.getSpan() == 7 && !this.isUnset()) {
            NeighbourSegment rememberedSegment = this.findNeighbour();

            if (rememberedSegment == null) {
                return false;
            } else {
                int segmentStart = this.index + 1;
                int segmentEnd = nextSegment.start;

                return CharSetRule.isPlainText(this.text, segmentStart, segmentEnd - 1);
            }
        } else {
            return false;
        }
    }

    public MergedRangeSegment(Source2 source, int span) {
        super(source, span);
    }
}
