package app.document;

/**
 * Style of the left border under its -aw- name.
 */
public final class AwBorderLeftStyleProperty extends BorderStyleProperty {
    public AwBorderLeftStyleProperty() {
        super("-aw-border-left-style");
    }
}
