package app.document;

/**
 * A field to render on the page. PdfPageRenderer.renderField hands it on to the annotation
 * renderer (DocumentRenderer.renderField, not in the tree yet); no member of it is read yet and
 * nothing in the tree creates one.
 */
public class FieldEvent {
}
