package app.document;

import app.render.MathUtil;

/** Makes the laid-out pieces a run is drawn in when its text is split into words (DocumentRenderer). */
public final class RunFactory {

    private RunFactory() {
    }

    /** A run of the box holding the given text, placed at (x, y). */
    public static MediaItem create(String text, BoxItem2 box, float x, float y) {
        MediaItem run = new MediaItem(box, text);
        run.setBounds(MathUtil.packPoint(x, y));
        return run;
    }
}
