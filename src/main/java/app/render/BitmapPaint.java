/*
 * Holds an Android Paint set to fill, the Bitmap it may draw and the Shader on that paint, and
 * releases them through dispose or close. setShader keeps the field and the paint's shader in
 * step; TILED_SHADER is built once at class load from BitmapOps.patternBitmap, mirrored on both
 * axes.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

public class BitmapPaint implements DisposableResource, AutoCloseable {
	public Paint paint;
	public Bitmap bitmap;
	public Shader shader;

	public BitmapPaint() {
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
	}

	public final void setShader(Shader value) {
		shader = value;
		paint.setShader(value);
	}

	@Override
	public void dispose() {
		if (shader != null) {
			shader = null;
		}

		if (bitmap != null) {
			// Recycling frees the bitmap's pixels; afterwards paint is null too, so the object
			// cannot draw again.
			bitmap.recycle();
			bitmap = null;
		}

		if (paint != null) {
			paint = null;
		}
	}

	@Override
	public void close() {
		dispose();
	}

	public static final Shader TILED_SHADER;
	static {
		Shader shader = new BitmapShader(BitmapOps.patternBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(shader);
		TILED_SHADER = new BitmapShader(BitmapOps.patternBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
		try {
			ByteUtil.initialize();
		}
		catch (Exception ignored) { }
	}

}
