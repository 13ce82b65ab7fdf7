package app.render;

import java.text.Bidi;

/** Splits text into runs of one bidirectional level (Unicode bidirectional algorithm). */
public final class BidiSplitter {
    private BidiSplitter() {
    }

    /** The level runs of the text in logical order, for a paragraph of the given direction. */
    public static BidiRun[] split(String text, boolean rightToLeft) {
        Bidi bidi = new Bidi(text, rightToLeft ? Bidi.DIRECTION_RIGHT_TO_LEFT : Bidi.DIRECTION_LEFT_TO_RIGHT);
        int count = bidi.getRunCount();
        BidiRun[] runs = new BidiRun[count];
        for (int i = 0; i < count; i++) {
            runs[i] = new BidiRun(text.substring(bidi.getRunStart(i), bidi.getRunLimit(i)), bidi.getRunLevel(i));
        }
        return runs;
    }
}
