package office.core.model;

/** Draws one drawing node. */
public interface ShapeDrawer {
    void draw(DrawingNode node);
}
