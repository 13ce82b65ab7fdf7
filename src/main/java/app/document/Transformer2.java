/*
 * Base for operations that map a bounds rectangle to new bounds using one float argument.
 */
package app.document;

import app.render.Bounds;

public abstract class Transformer2 {
    public abstract Bounds transform(Bounds bounds, float f);
}
