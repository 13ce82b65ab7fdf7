package app.document;

import app.render.Settings;

/**
 * A DrawingML shape as ShapeParser.readShapeProperties fills it from a:spPr: the black-and-white
 * mode, the transform (a:xfrm), the geometry (a:custGeom or a:prstGeom), the effects (a:effectLst
 * or a:effectDag), the 3D scene and shape (a:scene3d, a:sp3d) and the extension list (a:extLst).
 * Fills and lines go through Themed.
 */
public interface ShapeTarget {
    void setBlackWhiteMode(int mode);

    void setTransform(Frame2 transform);

    void setGeometry(ShapeData geometry);

    void setOutline(Properties effects);

    void setEffects(BorderProps scene);

    void setShape3d(NumberingProps shape3d);

    void setDrawing(Settings<RunProperties2> extensions);
}
