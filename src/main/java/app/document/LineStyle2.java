package app.document;

import app.render.Color2;
import app.render.MathUtils;
import app.render.GraphicsUtils;

public final class LineStyle2 extends Effect {

    public LineStyle2() {
        super();
        visible = true;
        rounded = true;
        color = new Color2(1, 255, 255, 255);
    }

    @Override
    public final int getKind() {
        return 8;
    }

    /**
     * Uses only kind plus rounded; thickness is compared with a tolerance, so it is left out and equal objects hash alike.
     */
    @Override
    public final int hashCode() {
        return getKind() ^ Boolean.hashCode(rounded);
    }

    @Override
    public final boolean equals(Object object) {
        if(super.equals(object)) {
            // The cast relies on super.equals accepting only LineStyle2 objects.
            LineStyle2 x = (LineStyle2)object;
            return (x.rounded == rounded) && (MathUtils.nearlyEqual(x.thickness, thickness));
        }
        return false;
    }

    public double thickness;
    public boolean visible;
    public boolean rounded;
    public Color2 color;
}
