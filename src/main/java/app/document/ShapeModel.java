package app.document;

import app.render.Settings;

/**
 * The DrawingML shape properties (spPr with its style references) of a shape or a chart part:
 * outline, fill, style references, preset geometry data, transform, line, label formats, opacity,
 * effects and the fill brush that getSection gives.
 */
public interface ShapeModel extends SectionProvider {

    NumberingProps getOutline();

    void setOutline(NumberingProps outline);

    AbstractShape getFill();

    void setFill(AbstractShape fill);

    Cache getStyleReference();

    void setLine(Cache model);

    ShapeData getStyle();

    void setStyle(ShapeData style);

    ArcGeometry2 getGeometry();

    void setGeometry(ArcGeometry2 geometry);

    Shape getShape();

    void setFill(Shape shape);

    void setShape(AbstractShape shape);

    Settings<RunProperties2> getLabelFormat();

    void setLabelFormat(Settings<RunProperties2> labelFormat);

    int getOpacity2();

    void setOpacity(int opacity);

    Properties getBorder();

    void setLabelBody(Properties border);
}
