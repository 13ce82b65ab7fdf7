package app.render;

import android.graphics.Bitmap;

/**
 * A picture fill tiled over the area (fill kind 4, a DrawingML tile): a pattern fill whose first
 * tile's corner sits at offset (a point packed as by MathUtil.packPoint, in the pattern's space,
 * before patternMatrix places the tiles).
 */
public class TextureFill extends PatternFillStyle {
    public long offset;

    public TextureFill(Bitmap tile, long size, long offset) {
        super(tile, size);
        this.offset = offset;
    }
}
