package app.document;

/**
 * Right padding, registered under the -aw- prefixed name.
 */
public final class PaddingRightProperty extends PaddingProperty {
    public PaddingRightProperty() {
        super("-aw-padding-right");
    }
}
