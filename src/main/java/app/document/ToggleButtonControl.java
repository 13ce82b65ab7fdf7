package app.document;

import app.render.OleStorage;

/**
 * A Forms 2.0 toggle button (Forms.ToggleButton.1): a two-state control read as the check box
 * is, pressed (checked) when its Value is "1".
 */
public final class ToggleButtonControl extends CheckBoxControl {
    public ToggleButtonControl(OleStorage storage) {
        super(storage);
    }
}
