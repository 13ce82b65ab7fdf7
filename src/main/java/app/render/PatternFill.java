package app.render;

import android.graphics.Bitmap;

/** A pattern fill as the SVG writer meets it; the tile is written as an image. */
public class PatternFill extends PatternFillStyle {
    public PatternFill(Bitmap tile, long size) {
        super(tile, size);
    }
}
