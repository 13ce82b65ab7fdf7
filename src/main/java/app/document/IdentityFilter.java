/*
 * A transformer that returns the given bounds unchanged and ignores the width.
 */
package app.document;

import app.render.Bounds;

public final class IdentityFilter extends Transformer2 {
    @Override
    public final Bounds transform(Bounds bounds, float width) {
        return bounds;
    }
}
