/*
 * Keeps base and current Bounds for a Builder. Both start as Bounds.DEFAULT, and settings starts
 * null.
 */
package app.document;

import app.render.Bounds;
import app.render.Builder;

public final class StyleState5 {
    public SpanRange settings;
    public Builder owner;
    public Bounds baseStyle;
    public Bounds currentStyle;

    public StyleState5(Builder b) {
        owner = b;
        currentStyle = baseStyle = Bounds.DEFAULT;
    }
}
