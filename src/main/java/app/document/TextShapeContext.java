package app.document;

/**
 * A shape read from RTF (\shp) that keeps the text of its \shptxt group in its own body: every
 * shape kind but the text box (kind 202, msosptTextBox), whose text is a separate flow
 * (ShapeDestination.enterChild). No member of it is called in the tree; it marks the render
 * states that take shape text.
 */
public interface TextShapeContext {
}
