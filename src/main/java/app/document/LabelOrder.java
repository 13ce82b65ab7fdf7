package app.document;

import java.util.Comparator;

/**
 * The order DataLabelRenderer stacks its labels in, top-down: by preferred top, then from left to
 * right (the left the label had when it was gathered).
 */
public final class LabelOrder implements Comparator<DataLabelItem> {
    @Override
    public int compare(DataLabelItem a, DataLabelItem b) {
        int byTop = Integer.compare(a.getPreferredTop(), b.getPreferredTop());
        return byTop != 0 ? byTop : Integer.compare(a.left, b.left);
    }
}
