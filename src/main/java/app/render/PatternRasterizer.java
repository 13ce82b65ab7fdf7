package app.render;

import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;

/** Turns one tile of a hatch fill, in its current colours, into PNG bytes. */
public final class PatternRasterizer {
    private PatternRasterizer() {
    }

    public static byte[] rasterize(PatternFill fill) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fill.createTile().compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
