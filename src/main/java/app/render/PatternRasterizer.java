package app.render;

import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;

/** Turns a pattern fill's tile into PNG bytes. */
public final class PatternRasterizer {
    private PatternRasterizer() {
    }

    public static byte[] rasterize(PatternFill fill) {
        if (fill.tile == null) {
            throw new IllegalArgumentException("The pattern has no tile.");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fill.tile.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
