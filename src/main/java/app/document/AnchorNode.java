package app.document;

/**
 * A layout box that anchors a shape whose text is laid out in a sub-document. Container2.getParentShape
 * answers the nearest one above a line box; XmlUtil.chooseLayoutMode reads it as a ShapeBox to decide
 * the fit of the shape's text. Nothing in the tree creates one yet.
 */
public interface AnchorNode {
}
