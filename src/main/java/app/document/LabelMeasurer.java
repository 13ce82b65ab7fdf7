package app.document;

/**
 * Measures the height of the boxes a label stacks (DataLabelRenderer), without its padding.
 */
public final class LabelMeasurer {
    private int height;

    /**
     * Sums the heights of the label's boxes, first to last, while they fit within limit. When
     * keepFirst is set the first box counts even if it alone passes the limit. When stopAtClip is
     * set, the walk ends at the label's clip box (DataLabelItem.clipNode).
     */
    public final void measure(LabelBox label, int limit, boolean keepFirst, boolean stopAtClip) {
        LabelBox clip = stopAtClip && label instanceof DataLabelItem ? ((DataLabelItem) label).clipNode : null;
        LabelNodeCursor cursor = new LabelNodeCursor(label);
        int total = 0;
        boolean first = true;
        while (cursor.moveNext()) {
            LabelBox box = cursor.current;
            if (clip != null && box == clip) {
                break;
            }
            int bottom = cursor.offset + box.height;
            if (bottom > limit && !(first && keepFirst)) {
                break;
            }
            total = bottom;
            first = false;
        }
        this.height = total;
    }

    /** The height the last measure found. */
    public final int getHeight() {
        return height;
    }
}
