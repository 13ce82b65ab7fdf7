package app.document;

/**
 * A drawing whose look can come from the document theme: it keeps its style references (a:style;
 * set as it reads its line), its own shape properties (set from the fill it reads) and its fill
 * brush. ShapeNode builds its renderer from the shape properties and, when style references are
 * set, falls back to the theme entry they name.
 */
public interface Themed {
    Cache getStyleReference();

    void setLine(Cache reference);

    Shape getShape();

    void setFill(Shape shape);

    AbstractShape getSection();

    void setShape(AbstractShape shape);
}
