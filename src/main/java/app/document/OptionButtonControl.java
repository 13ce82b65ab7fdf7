package app.document;

import app.render.OleStorage;

/**
 * A Forms 2.0 option button (Forms.OptionButton.1): a two-state control read as the check box
 * is, checked when its Value is "1"; its group is the GroupName property.
 */
public final class OptionButtonControl extends CheckBoxControl {
    public OptionButtonControl(OleStorage storage) {
        super(storage);
    }
}
