package app.document;

import app.render.ByteReader;
import app.render.OleStorage;

/**
 * A Forms 2.0 check box (Forms.CheckBox.1), and the base of the other two-state controls: its
 * "contents" stream is a MorphDataControl whose Value is "1" when it is checked.
 */
public class CheckBoxControl extends ClassFileSection {
    public boolean checked;

    public CheckBoxControl(OleStorage storage) {
        super(storage);
        checked = "1".equals(readMorphData(new ByteReader(storage.getStream("contents"))));
    }
}
