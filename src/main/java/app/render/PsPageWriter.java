package app.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The PostScript page device of a PostScript save (PostScriptWriter, save format 47). Each getCanvas
 * starts a page and gives a canvas whose drawing is written as PostScript (PostScript Language Reference,
 * level 2) into buffer; PostScriptWriter.finish writes the header (with pageCount - 1 as the page count),
 * the composed fonts of fonts and then the buffer.
 * The buffer always holds complete pages: the page being drawn is kept closed by its trailer
 * ("restore showpage"), which each drawing operation is written in front of.
 * Canvas coordinates are taken as PostScript points with y going down from the top of the page (the
 * project's own choice; the page device's PageSize gives the page height). Text is shown in Helvetica
 * re-encoded to ISO Latin 1, one of the standard fonts every level 2 interpreter has, so no font is
 * composed and fonts stays empty; characters outside Latin 1 are shown as '?'.
 */
public final class PsPageWriter {
    /** The stream the finished PostScript file goes to. */
    public final InputSource output;
    /** What the save is told of the document (its generator goes into the header). */
    public final DocumentInfo metadata;
    /** The render context and options of the save. */
    public final PsWriterInfo info;
    /** The composed fonts written ahead of the pages. */
    public final FontMap fonts = new FontMap();
    /** The prolog and the pages written so far. */
    public final PageBuffer buffer = new PageBuffer();
    /** The number the next page gets; one more than the pages written. */
    public int pageCount = 1;

    private static final String PAGE_TRAILER = "restore showpage\n";
    private long trailerPosition = -1;

    public PsPageWriter(InputSource output, DocumentInfo metadata, PsWriterInfo info) {
        this.output = output;
        this.metadata = metadata;
        this.info = info;
        writeRaw("%%BeginProlog\n"
            + "/Helvetica findfont dup length dict begin\n"
            + "{1 index /FID ne {def} {pop pop} ifelse} forall\n"
            + "/Encoding ISOLatin1Encoding def currentdict end\n"
            + "/Helvetica-ISOLatin1 exch definefont pop\n"
            + "%%EndProlog\n");
    }

    /** The in-memory stream the pages are written to. */
    public static final class PageBuffer {
        public final MemoryStream stream = new MemoryStream(4096);
    }

    /** Starts the next page and gives the canvas that draws on it. */
    public Canvas getCanvas() {
        int page = pageCount++;
        trailerPosition = -1;
        writeRaw("%%Page: " + page + " " + page + "\n"
            + "save\n"
            + "0 currentpagedevice /PageSize get 1 get translate 1 -1 scale\n");
        trailerPosition = buffer.stream.getPosition();
        writeRaw(PAGE_TRAILER);
        return new PsCanvas(this);
    }

    /** Writes text into the current page, in front of its trailer. */
    void append(String text) {
        if (trailerPosition < 0) {
            throw new IllegalStateException("No page is started.");
        }
        buffer.stream.setPosition(trailerPosition);
        writeRaw(text);
        trailerPosition = buffer.stream.getPosition();
        writeRaw(PAGE_TRAILER);
    }

    private void writeRaw(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        buffer.stream.write(bytes, 0, bytes.length);
    }

    /** A number as PostScript writes it. */
    static String num(float value) {
        if (value == (int) value) {
            return Integer.toString((int) value);
        }
        return String.format(Locale.ROOT, "%.4f", value).replaceAll("0+$", "");
    }

    /** A PostScript string literal of text; characters outside Latin 1 become '?'. */
    static String literal(String text) {
        StringBuilder out = new StringBuilder(text.length() + 2);
        out.append('(');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '(' || c == ')' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 32 || c > 255) {
                out.append(c > 255 ? "?" : String.format(Locale.ROOT, "\\%03o", (int) c));
            } else if (c > 126) {
                out.append(String.format(Locale.ROOT, "\\%03o", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append(')').toString();
    }

    /** A canvas that writes what is drawn on it as PostScript into its writer's current page. */
    public static final class PsCanvas extends Canvas {
        private final PsPageWriter writer;

        PsCanvas(PsPageWriter writer) {
            this.writer = writer;
        }

        private void color(Paint paint) {
            int color = paint.getColor();
            writer.append(num(((color >> 16) & 0xFF) / 255f) + " " + num(((color >> 8) & 0xFF) / 255f) + " "
                + num((color & 0xFF) / 255f) + " setrgbcolor\n");
        }

        /** Fills and/or strokes the current path as the paint's style asks. */
        private void paintPath(Paint paint, boolean evenOdd) {
            color(paint);
            Paint.Style style = paint.getStyle();
            boolean fill = style == Paint.Style.FILL || style == Paint.Style.FILL_AND_STROKE;
            boolean stroke = style == Paint.Style.STROKE || style == Paint.Style.FILL_AND_STROKE;
            StringBuilder ops = new StringBuilder();
            if (fill && stroke) {
                ops.append("gsave ").append(evenOdd ? "eofill" : "fill").append(" grestore ");
            } else if (fill) {
                ops.append(evenOdd ? "eofill" : "fill").append('\n');
            }
            if (stroke) {
                // A zero stroke width is a hairline in both models.
                ops.append(num(paint.getStrokeWidth())).append(" setlinewidth stroke\n");
            }
            writer.append(ops.toString());
        }

        private static String rectPath(float left, float top, float right, float bottom) {
            return "newpath " + num(left) + " " + num(top) + " moveto " + num(right) + " " + num(top) + " lineto "
                + num(right) + " " + num(bottom) + " lineto " + num(left) + " " + num(bottom) + " lineto closepath\n";
        }

        /** The path as PostScript path operators, from its polyline approximation. */
        private static String pathOps(Path path) {
            float[] points = path.approximate(0.25f);
            StringBuilder out = new StringBuilder("newpath\n");
            for (int i = 0; i + 2 < points.length; i += 3) {
                // Two points with the same fraction mark a jump to a new contour.
                boolean move = i == 0 || points[i] == points[i - 3];
                out.append(num(points[i + 1])).append(' ').append(num(points[i + 2]))
                    .append(move ? " moveto\n" : " lineto\n");
            }
            return out.toString();
        }

        private static boolean isEvenOdd(Path path) {
            Path.FillType type = path.getFillType();
            return type == Path.FillType.EVEN_ODD || type == Path.FillType.INVERSE_EVEN_ODD;
        }

        @Override
        public int save() {
            writer.append("gsave\n");
            return super.save();
        }

        @Override
        public void restore() {
            writer.append("grestore\n");
            super.restore();
        }

        @Override
        public void restoreToCount(int saveCount) {
            while (getSaveCount() > saveCount && getSaveCount() > 1) {
                restore();
            }
        }

        @Override
        public void translate(float dx, float dy) {
            writer.append(num(dx) + " " + num(dy) + " translate\n");
            super.translate(dx, dy);
        }

        @Override
        public void scale(float sx, float sy) {
            writer.append(num(sx) + " " + num(sy) + " scale\n");
            super.scale(sx, sy);
        }

        @Override
        public void rotate(float degrees) {
            writer.append(num(degrees) + " rotate\n");
            super.rotate(degrees);
        }

        @Override
        public void concat(Matrix matrix) {
            if (matrix != null) {
                writer.append(matrixOps(matrix) + " concat\n");
            }
            super.concat(matrix);
        }

        private static String matrixOps(Matrix matrix) {
            float[] v = new float[9];
            matrix.getValues(v);
            return "[" + num(v[Matrix.MSCALE_X]) + " " + num(v[Matrix.MSKEW_Y]) + " " + num(v[Matrix.MSKEW_X]) + " "
                + num(v[Matrix.MSCALE_Y]) + " " + num(v[Matrix.MTRANS_X]) + " " + num(v[Matrix.MTRANS_Y]) + "]";
        }

        @Override
        public boolean clipRect(float left, float top, float right, float bottom) {
            writer.append(rectPath(left, top, right, bottom) + "clip newpath\n");
            return super.clipRect(left, top, right, bottom);
        }

        @Override
        public boolean clipRect(RectF rect) {
            return clipRect(rect.left, rect.top, rect.right, rect.bottom);
        }

        @Override
        public boolean clipRect(Rect rect) {
            return clipRect(rect.left, rect.top, rect.right, rect.bottom);
        }

        @Override
        public boolean clipPath(Path path) {
            writer.append(pathOps(path) + (isEvenOdd(path) ? "eoclip" : "clip") + " newpath\n");
            return super.clipPath(path);
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            writer.append(rectPath(left, top, right, bottom));
            paintPath(paint, false);
        }

        @Override
        public void drawRect(RectF rect, Paint paint) {
            drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
        }

        @Override
        public void drawRect(Rect rect, Paint paint) {
            drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            color(paint);
            writer.append("newpath " + num(startX) + " " + num(startY) + " moveto " + num(stopX) + " " + num(stopY)
                + " lineto " + num(paint.getStrokeWidth()) + " setlinewidth stroke\n");
        }

        @Override
        public void drawOval(RectF oval, Paint paint) {
            float cx = (oval.left + oval.right) / 2;
            float cy = (oval.top + oval.bottom) / 2;
            float rx = (oval.right - oval.left) / 2;
            float ry = (oval.bottom - oval.top) / 2;
            if (rx == 0 || ry == 0) {
                return;
            }
            // The ellipse is a unit circle under a scaling; the matrix is put back before painting, so
            // the stroke keeps its width.
            writer.append("newpath matrix currentmatrix " + num(cx) + " " + num(cy) + " translate " + num(rx) + " "
                + num(ry) + " scale 0 0 1 0 360 arc closepath setmatrix\n");
            paintPath(paint, false);
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            drawOval(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), paint);
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            writer.append(pathOps(path));
            paintPath(paint, isEvenOdd(path));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            if (text == null || text.isEmpty()) {
                return;
            }
            color(paint);
            // The text is flipped back upright around its origin.
            writer.append("gsave /Helvetica-ISOLatin1 findfont " + num(paint.getTextSize()) + " scalefont setfont "
                + num(x) + " " + num(y) + " translate 1 -1 scale 0 0 moveto " + literal(text) + " show grestore\n");
        }

        @Override
        public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            drawText(text.substring(start, end), x, y, paint);
        }

        @Override
        public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            drawText(new String(text, index, count), x, y, paint);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            drawImage(bitmap, "[1 0 0 1 " + num(left) + " " + num(top) + "]");
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
            drawImage(bitmap, matrixOps(matrix));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
            Bitmap part = src == null ? bitmap
                : Bitmap.createBitmap(bitmap, src.left, src.top, src.width(), src.height());
            float sx = dst.width() / part.getWidth();
            float sy = dst.height() / part.getHeight();
            drawImage(part, "[" + num(sx) + " 0 0 " + num(sy) + " " + num(dst.left) + " " + num(dst.top) + "]");
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            drawBitmap(bitmap, src, new RectF(dst), paint);
        }

        /**
         * Writes the bitmap as an RGB colorimage (8 bits a component, hex data in line) placed by
         * placement, a matrix from bitmap pixels to the canvas. Transparent pixels are painted over white.
         */
        private void drawImage(Bitmap bitmap, String placement) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width <= 0 || height <= 0) {
                return;
            }
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            StringBuilder out = new StringBuilder(pixels.length * 6 + 256);
            out.append("gsave ").append(placement).append(" concat ").append(width).append(' ').append(height)
                .append(" scale\n").append(width).append(' ').append(height).append(" 8 [").append(width)
                .append(" 0 0 ").append(height).append(" 0 0] currentfile /ASCIIHexDecode filter false 3 colorimage\n");
            int column = 0;
            for (int pixel : pixels) {
                int alpha = (pixel >>> 24) & 0xFF;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int component = (pixel >> shift) & 0xFF;
                    component = (component * alpha + 255 * (255 - alpha)) / 255;
                    out.append(Character.forDigit(component >> 4, 16)).append(Character.forDigit(component & 15, 16));
                }
                if (++column == 12) {
                    out.append('\n');
                    column = 0;
                }
            }
            out.append(">\ngrestore\n");
            writer.append(out.toString());
        }
    }
}
