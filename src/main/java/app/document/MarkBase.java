package app.document;

/**
 * The line item of an end-of-line mark (paragraph, cell or section end, page or column break) that
 * DocumentRenderer.drawLineEnd draws as a formatting mark; style.direction (the paragraph's
 * direction) picks the arrow of a line break mark.
 * Abstract: each concrete item answers its own type code (Edge.getKind/getType/getTypeCode).
 */
public abstract class MarkBase extends BoxItem2 {
    /** Drawn even when formatting marks are hidden. */
    public boolean alwaysVisible;
}
