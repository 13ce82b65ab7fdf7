package app.document;

/**
 * The padding on the side a line starts at (left in left-to-right text), under its -aw- name.
 */
public final class AwPaddingStartProperty extends LengthPropertyBase {
    public AwPaddingStartProperty() {
        super("-aw-padding-start");
    }
}
