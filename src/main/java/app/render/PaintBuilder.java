package app.render;

import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/** Makes the Android paint for a fill: a solid colour, or a tiled pattern placed by its matrix. */
public final class PaintBuilder {
    private PaintBuilder() {
    }

    public static PaintHandle create(FillStyle fill) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        if (fill instanceof TokenReader) {
            paint.setColor(((TokenReader) fill).color.toArgb());
        } else if (fill instanceof PatternFillStyle && ((PatternFillStyle) fill).tile != null) {
            PatternFillStyle pattern = (PatternFillStyle) fill;
            BitmapShader shader = new BitmapShader(pattern.tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            Matrix local = MatrixConverter.toNativeMatrix(pattern.patternMatrix);
            if (fill instanceof TextureFill) {
                long offset = ((TextureFill) fill).offset;
                local.preTranslate(Float.intBitsToFloat((int) offset), Float.intBitsToFloat((int) (offset >>> 32)));
            }
            float tileWidth = Float.intBitsToFloat((int) pattern.size);
            float tileHeight = Float.intBitsToFloat((int) (pattern.size >>> 32));
            if (tileWidth > 0 && tileHeight > 0) {
                local.preScale(tileWidth / pattern.tile.getWidth(), tileHeight / pattern.tile.getHeight());
            }
            shader.setLocalMatrix(local);
            paint.setShader(shader);
        } else {
            throw new IllegalArgumentException("Unsupported fill kind " + (fill == null ? -1 : fill.kind));
        }
        return new PaintHandle(paint);
    }
}
