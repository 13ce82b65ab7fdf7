package app.document;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import java.io.ByteArrayOutputStream;

/**
 * The pictures that stand for HTML form controls the document has no field for: an
 * &lt;input type="radio"&gt; becomes an option button control shown by one of these images.
 */
public final class FormFieldImages {
    /** The button's side in pixels (96 dpi: about 10 points, the size of a radio button in a form). */
    private static final int SIZE = 13;

    private FormFieldImages() {
    }

    /**
     * A PNG of a radio button for the given document: a white circle with a dark grey ring, and
     * a black dot in the middle when checked.
     */
    public static byte[] renderRadioButton(Document2 document, boolean checked) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            float center = SIZE / 2.0f;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(center, center, center - 0.5f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.0f);
            paint.setColor(Color.rgb(0x40, 0x40, 0x40));
            canvas.drawCircle(center, center, center - 1.0f, paint);
            if (checked) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(center, center, SIZE / 5.0f, paint);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        } finally {
            bitmap.recycle();
        }
    }
}
