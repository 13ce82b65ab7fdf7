package app.document;

/**
 * Bottom padding, registered under the -aw- prefixed name.
 */
public final class PaddingBottomProperty extends PaddingProperty {
    public PaddingBottomProperty() {
        super("-aw-padding-bottom");
    }
}
