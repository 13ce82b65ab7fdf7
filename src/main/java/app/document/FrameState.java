/*
 * Holds a property container, an object pool target and an index.
 */
package app.document;

public final class FrameState {
    public ObjectPool target;
    public int index;
    public PropertyMap container;
    public FrameState(PropertyMap container) {
        this.container = container;
    }
}
