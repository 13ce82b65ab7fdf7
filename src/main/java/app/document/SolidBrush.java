package app.document;

import app.render.Color2;

/**
 * The fill an element has while none is set (type 6): elements create one on first read. It
 * paints nothing of its own; an element whose fill has this type counts as having no fill
 * properties, and a content frame draws no fill for it.
 */
public final class SolidBrush extends AbstractShape {

    @Override
    public final int getType2() {
        return 6;
    }

    @Override
    public final AbstractShape getParent() {
        return new SolidBrush();
    }

    /** Nothing is painted, so there is no shading. */
    @Override
    public final Shading createShading(TargetInfo target) {
        return null;
    }

    /** Nothing is painted: the transparent empty colour. */
    @Override
    public final Color2 createView(TargetInfo target) {
        return Color2.EMPTY;
    }
}
