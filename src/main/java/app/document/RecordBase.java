package app.document;

import app.render.CanvasWrapper;
import app.render.TextCompare;

/**
 * A moniker of a hyperlink (MS-OSHARED HyperlinkMoniker) as a hyperlink writer writes it: its
 * class id (written before it) and its data.
 */
public abstract class RecordBase {
    /** The moniker's class id. */
    public abstract TextCompare getComparator();

    /** Writes the moniker's data. */
    public abstract void writeTo(CanvasWrapper out);
}
