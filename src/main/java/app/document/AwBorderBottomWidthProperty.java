package app.document;

/**
 * Width of the bottom border under its -aw- name.
 */
public final class AwBorderBottomWidthProperty extends NamedStyleBase {
    public AwBorderBottomWidthProperty() {
        super("-aw-border-bottom-width");
    }
}
