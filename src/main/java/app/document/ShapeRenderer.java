package app.document;

import app.render.Color2;

/**
 * The line format a shape node draws with (ShapeNode.getRenderer; Shape is the common one).
 * Start and end arrowheads are read as type, length and width; cap codes are 0 to 2.
 */
public interface ShapeRenderer {
    /** Start arrowhead width (0 to 2). */
    int getLineCap();

    /** Start arrowhead length (0 to 2). */
    int getLineJoin();

    /** Start arrowhead type (0 to 5). */
    int getLineMiter();

    /** End arrowhead type (0 to 5). */
    int getBorderDash();

    /** End arrowhead width (0 to 2). */
    int getBorderJoin();

    /** End arrowhead length (0 to 2). */
    int getBorderCap();

    int getDashCount();

    void setDashCount(int count);

    void draw(Color2 target);

    void setShown(boolean shown);

    void setCornerSize(int size);

    void setKind(int kind);

    /** The cap code. */
    int getFormat();

    void setTextAlign(int align);

    byte[] getData();

    double getAlpha();

    boolean isRenderable();

    Color2 getFillPaint();

    Color2 getOutlinePaint();

    void setThickness(double thickness);

    int getEdgeStyle();

    int getKind();

    /** The line width in points. */
    double getLength();

    int getRenderMode();
}
