package app.render;

/** A 3D shape element; its offset is created when first set. */
public class ShapeElement {
    public OffsetVector offset;
}
