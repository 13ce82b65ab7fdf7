package app.document;

import java.util.ArrayList;
import java.util.Collections;

/** The outlines one shape is made of (the several islands an image mask traces to). */
public class SpanResult {
    public ArrayList<SpanRange> spans = new ArrayList<>();

    public final int getCount() {
        return spans.size();
    }

    public final SpanRange get(int index) {
        return spans.get(index);
    }

    /**
     * Readies the outlines for joining: each one is turned to run clockwise, so outlines spliced
     * together keep one direction.
     */
    public final void normalize() {
        for (SpanRange range : spans) {
            if (range.signedArea() < 0) {
                Collections.reverse(range.vertices);
            }
        }
    }
}
