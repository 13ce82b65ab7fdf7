package app.document;

/**
 * A node that carries its own shape formatting (XmlUtil.getShapeProperties reads it beside the
 * paragraph, row and cell property sets); FieldState.getNote hands one out and ShapeRenderer2
 * draws one through renderPath.
 */
public abstract class ContentNode extends Node2 {
    public ItemSource shapeProperties;
}
