package app.render;

import android.content.Context;

/**
 * How the canvas renderer draws: mode 1 draws straight to the canvas. source is the Android
 * context fonts and resources come from; the options are valid with a mode from 0 to 2.
 */
public class RenderOptions {
    public Context source;
    public int mode;

    public RenderOptions(Context source) {
        this.source = source;
    }

    public final boolean isValid() {
        return mode >= 0 && mode <= 2;
    }
}
