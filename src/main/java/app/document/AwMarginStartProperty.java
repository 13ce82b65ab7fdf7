package app.document;

/**
 * The margin on the side a line starts at (left in left-to-right text), under its -aw- name.
 */
public final class AwMarginStartProperty extends LengthPropertyBase {
    public AwMarginStartProperty() {
        super("-aw-margin-start");
    }
}
