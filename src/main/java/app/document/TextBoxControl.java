package app.document;

import app.render.ByteReader;
import app.render.OleStorage;

/**
 * A Forms 2.0 text box (Forms.TextBox.1): its Value is the text.
 * Its "contents" stream is a MorphDataControl, read into attributes.
 */
public final class TextBoxControl extends ClassFileSection {
    public TextBoxControl(OleStorage storage) {
        super(storage);
        readMorphData(new ByteReader(storage.getStream("contents")));
    }
}
