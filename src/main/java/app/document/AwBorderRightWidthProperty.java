package app.document;

/**
 * Width of the right border under its -aw- name.
 */
public final class AwBorderRightWidthProperty extends NamedStyleBase {
    public AwBorderRightWidthProperty() {
        super("-aw-border-right-width");
    }
}
