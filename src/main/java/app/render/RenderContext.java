package app.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import java.util.ArrayList;

/**
 * A drawing context over a bitmap image; begin and end bracket a drawing pass (saving and
 * restoring the canvas state). It also collects the warnings raised while rendering a page.
 */
public class RenderContext {
    public final BitmapImage image;
    public Canvas canvas;
    public final Warnings warnings = new Warnings();
    /** What is being rendered, named in warnings. */
    public Object source;
    public final PageOptions settings = new PageOptions();
    private int saveCount = -1;

    public RenderContext(BitmapImage image) {
        this.image = image;
        this.canvas = new Canvas(image.bitmap);
    }

    /** A context that writes a document rather than drawing on a bitmap. */
    protected RenderContext() {
        this.image = null;
        this.canvas = null;
    }

    public final Canvas getCanvas() {
        if (canvas == null) {
            throw new IllegalStateException("The context was disposed.");
        }
        return canvas;
    }

    public final void begin() {
        saveCount = getCanvas().save();
    }

    public final void end() {
        if (saveCount >= 0 && canvas != null) {
            canvas.restoreToCount(saveCount);
        }
        saveCount = -1;
    }

    /** Ends any open pass; the image keeps what was drawn. */
    public final void finish() {
        end();
    }

    public final void dispose() {
        end();
        canvas = null;
    }

    /** Fills the top-left width × height area with the colour, blending over what is there. */
    public final void fill(Color2 color, int width, int height) {
        Paint paint = new Paint();
        paint.setColor(color.toArgb());
        paint.setStyle(Paint.Style.FILL);
        getCanvas().drawRect(0, 0, width, height, paint);
    }

    /** Replaces the top-left width × height area with the colour. */
    public final void clear(Color2 color, int width, int height) {
        Paint paint = new Paint();
        paint.setColor(color.toArgb());
        paint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.SRC));
        getCanvas().drawRect(0, 0, width, height, paint);
    }

    /**
     * Draws a run's visible text with its baseline at (x, y). Letter spacing places the
     * characters one by one, each advanced by its width plus the spacing.
     */
    public static void drawText(Canvas canvas, Paint paint, TextRun run, float x, float y) {
        String text = run.getVisibleText();
        if (run.spacing == 0f) {
            canvas.drawText(text, x, y, paint);
            return;
        }
        float pen = x;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            int n = Character.charCount(cp);
            canvas.drawText(text, i, i + n, pen, y, paint);
            pen += paint.measureText(text, i, i + n) + run.spacing;
            i += n;
        }
    }

    /** Page drawing options. */
    public static final class PageOptions {
        public boolean showPageBorder;
        public boolean prettyPrint;
    }

    /** Warnings by severity, with the source each concerns. */
    public static final class Warnings {
        public final ArrayList<String> messages = new ArrayList<>();
        public final ArrayList<Integer> severities = new ArrayList<>();

        public void add(int severity, Object source, String message) {
            severities.add(severity);
            messages.add(source == null ? message : source + ": " + message);
        }

        public int size() {
            return messages.size();
        }
    }

    /** Has the context draw on canvas from now on (a PostScript page's canvas, PsPageWriter). */
    public final void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }
}
