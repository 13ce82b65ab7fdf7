package app.document;

/**
 * Style of the right border under its -aw- name.
 */
public final class AwBorderRightStyleProperty extends BorderStyleProperty {
    public AwBorderRightStyleProperty() {
        super("-aw-border-right-style");
    }
}
