package app.document;

import app.render.Color2;

/**
 * No fill (a:noFill): the shape or marker is not filled. A shape made invisible gets one, and
 * it is the default fill where no other is given. type is the marker type a series marker
 * keeps with it.
 */
public final class SeriesMarker extends AbstractShape {
    public int type;

    @Override
    public final int getType2() {
        return 3;
    }

    /** A new no-fill with the same marker type. */
    @Override
    public final AbstractShape getParent() {
        SeriesMarker copy = new SeriesMarker();
        copy.type = type;
        return copy;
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

    @Override
    public final FormulaPart getLineFormat() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && ((SeriesMarker) obj).type == type;
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ type;
    }
}
