/*
 * Construction only runs GraphicsUtils.checkRange, with argument 2, on the value the provider
 * gives for the indexed value; nothing is stored.
 */
package app.document;

import app.render.GraphicsUtils;

public final class Painter {
    public Painter(IndexedValue indexedValue, ValueProvider provider) {
        GraphicsUtils.checkRange(provider.provide(indexedValue), 2);
    }
}
