package app.document;

/**
 * Left padding, registered under the -aw- prefixed name.
 */
public final class PaddingLeftProperty extends PaddingProperty {
    public PaddingLeftProperty() {
        super("-aw-padding-left");
    }
}
