package app.document;

import app.render.ByteReader;
import app.render.OleStorage;

/**
 * A Forms 2.0 list box (Forms.ListBox.1): its Value is the selected entry.
 * Its "contents" stream is a MorphDataControl, read into attributes.
 */
public final class ListBoxControl extends ClassFileSection {
    public ListBoxControl(OleStorage storage) {
        super(storage);
        readMorphData(new ByteReader(storage.getStream("contents")));
    }
}
