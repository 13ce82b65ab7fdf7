package app.document;

import app.render.Color2;
import java.util.ArrayList;

/**
 * A frame or a frameset of a web-layout document (the frameset of webSettings.xml). A frameset
 * lists its frames and nested framesets in document order in frames; it is its own owner. The
 * size is a number with a unit: 1 pixels, 2 percent, 3 a share of the remaining space (n*).
 */
public class FrameProperties {
    public FrameProperties owner;
    public final ArrayList<FrameProperties> frames = new ArrayList<FrameProperties>();
    public int sizeUnit = 1;
    public int sizeValue;
    public String title;
    public String name;
    public String sourceFileName;
    /** 1 flat borders, 0 none, 2 as the parent says. */
    public int frameBorder = 2;
    public Color2 borderColor;
    /** The width of the splitter bars. */
    public int width;
    /** 1 side by side (columns), 0 stacked (rows), -1 not given. */
    public int layout = -1;
    /** 0 automatic, 1 always, 2 never. */
    public int scrolling;
    public boolean noResizeAllowed;
    public boolean linkedToFile;
    public int marH;
    public int marV;

    public FrameProperties() {
        this.owner = this;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String value) {
        this.name = value;
    }

    /**
     * True for a frameset, which holds frames of its own.
     */
    public final boolean isFrameset() {
        return !this.frames.isEmpty();
    }
}
