package app.document;

/**
 * Style of the top border under its -aw- name.
 */
public final class AwBorderTopStyleProperty extends BorderStyleProperty {
    public AwBorderTopStyleProperty() {
        super("-aw-border-top-style");
    }
}
