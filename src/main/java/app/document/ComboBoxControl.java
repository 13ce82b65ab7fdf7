package app.document;

import app.render.ByteReader;
import app.render.OleStorage;

/**
 * A Forms 2.0 combo box (Forms.ComboBox.1): its Value is the text of the edit field.
 * Its "contents" stream is a MorphDataControl, read into attributes.
 */
public final class ComboBoxControl extends ClassFileSection {
    public ComboBoxControl(OleStorage storage) {
        super(storage);
        readMorphData(new ByteReader(storage.getStream("contents")));
    }
}
