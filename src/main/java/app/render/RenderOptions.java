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

    /*
     * The options of an XML package save (XmlPartWriter). Kept as plain objects: the values come
     * from the document engine's classes, which this package does not name.
     */
    /** The fonts the save resolved for the document. */
    public Object fontSettings;
    /** The pages to write; null for all. */
    public Object pageRange;
    /** Called per page written; null for none. */
    public Object pageCallback;
    /** The quality images are written in, 0 to 100. */
    public int quality;
    /** Where the save's warnings go. */
    public Object listener;
    /** Takes the package's resources (images); null keeps them inside the XML. */
    public Object resourceHandler;
    /** The folder resources are written to beside the package; null when they are kept inside it. */
    public String basePath;
}
