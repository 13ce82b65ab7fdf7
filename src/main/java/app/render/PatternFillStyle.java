package app.render;

import android.graphics.Bitmap;

/**
 * A fill that repeats a tile (fill kind 4): the tile image, the size of one tile packed as a
 * float pair (width in the low 32 bits), and the matrix that places the tiles.
 */
public class PatternFillStyle extends FillStyle {
    public Bitmap tile;
    public long size;
    public Matrix2 patternMatrix = new Matrix2();

    public PatternFillStyle(Bitmap tile, long size) {
        this.kind = 4;
        this.tile = tile;
        this.size = size;
    }

    @Override
    public FillStyle copy() {
        PatternFillStyle copy = (PatternFillStyle) super.copy();
        copy.patternMatrix = patternMatrix.copy();
        return copy;
    }
}
