package app.render;

import java.util.ArrayList;

/**
 * A render layer that groups the layers built for a box's parts (side boxes, decorations,
 * outline) in paint order. BlockBox2.buildLayer fills one and caches it; its subclasses say
 * where the group stands.
 */
public abstract class LayerGroup extends Container {

    /** Replaces the group's layers with the given ones, in the order given (the paint order). */
    public void setChildren(ArrayList<?> layers) {
        clear();
        addAll(layers);
    }
}
