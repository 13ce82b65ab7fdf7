/*
 * Pairs a Matrix2 given at construction with an owner SpanRange that starts null and is assigned
 * directly.
 */
package app.document;

import app.render.Matrix2;

public final class LinkContext {
    public Matrix2 source;
    public SpanRange owner;
    public LinkContext(Matrix2 event) {
        this.source = event;
    }
}
