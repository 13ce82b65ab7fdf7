package app.document;

import app.render.CanvasWrapper;

/**
 * The plex that ends the footnote or endnote texts (PlcffndTxt / PlcfendTxt, MS-DOC): character
 * positions only, no entries; the text of note i runs from position i to position i + 1 of the
 * note story.
 */
public final class EndIndexList extends RangeMap {
    public EndIndexList() {
        super(0);
    }

    /** The character position at index. */
    public int getAt(int index) {
        return positionAt(index);
    }

    /** Writes the positions at the writer's place and returns the number of bytes written. */
    public int read(CanvasWrapper writer) {
        return measure(writer);
    }
}
