package app.render;

import android.graphics.Bitmap;

/**
 * Shared helpers of the render layer: code points, stream reads, CSS and PDF names, and
 * raster operations on bitmaps.
 */
public final class ImageCodec {
    // GDI ternary raster operations that drawScaledImage renders.
    private static final int SRCERASE = 0x00440328;
    private static final int SRCINVERT = 0x00660046;
    private static final int SRCAND = 0x008800C6;
    private static final int MERGEPAINT = 0x00BB0226;
    private static final int SRCPAINT = 0x00EE0086;

    private ImageCodec() {
    }

    public static boolean isSupplementary(int codePoint) {
        return Character.isSupplementaryCodePoint(codePoint);
    }

    public static int codePointAt(String s, int index) {
        return s.codePointAt(index);
    }

    public static String fromCodePoint(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    public static String codePointToString(int codePoint) {
        return fromCodePoint(codePoint);
    }

    public static String toText(int codePoint) {
        return fromCodePoint(codePoint);
    }

    public static void appendCodePoint(StringBuilder sb, int codePoint) {
        sb.appendCodePoint(codePoint);
    }

    /** The string with its code points in reverse order; surrogate pairs stay whole. */
    public static String reverse(String s) {
        return s == null ? null : new StringBuilder(s).reverse().toString();
    }

    /** True where at least count bytes remain after the reader's position. */
    public static boolean hasRemaining(BinaryReader reader, int count) {
        return reader.stream.getLength() - reader.stream.getPosition() >= count;
    }

    public static boolean hasBytes(BinaryReader reader, int count) {
        return hasRemaining(reader, count);
    }

    /** Copies what is left of source, from its position, to target at target's position. */
    public static void copy(InputSource source, InputSource target) {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = source.read(buffer, 0, buffer.length)) > 0) {
            target.write(buffer, 0, n);
        }
    }

    /** All bytes from the current position to the end. */
    public static byte[] readAllBytes(InputSource input) {
        ByteSink sink = new ByteSink(0);
        byte[] buffer = new byte[8192];
        int n;
        while ((n = input.read(buffer, 0, buffer.length)) > 0) {
            sink.write(buffer, 0, n);
        }
        return sink.toByteArray();
    }

    public static byte[] toByteArray(ByteSink sink) {
        return sink.toByteArray();
    }

    /**
     * The platform path of a path's geometry: each subpath moves to its start, then draws its
     * lines, curves and arcs (as curves), and closes when it is closed. Fill rule 0 is even-odd,
     * any other non-zero winding.
     */
    public static RecordingPath toPath(PaintFactory geometry) {
        RecordingPath path = new RecordingPath();
        path.setFillType(geometry.fillRule == 0 ? android.graphics.Path.FillType.EVEN_ODD : android.graphics.Path.FillType.WINDING);
        for (Subpath subpath : geometry.subpaths) {
            boolean started = false;
            for (PathBase segment : subpath.segments) {
                if (segment instanceof PolylinePath) {
                    LongList points = ((PolylinePath) segment).points;
                    for (int i = 0; i < points.size; i++) {
                        long p = points.get(i);
                        if (!started) {
                            path.moveTo(x(p), y(p));
                            started = true;
                        } else {
                            path.lineTo(x(p), y(p));
                        }
                    }
                } else if (segment instanceof CubicCurve || segment instanceof ArcSegment) {
                    java.util.List<CubicCurve> curves = segment instanceof CubicCurve
                            ? java.util.Collections.singletonList((CubicCurve) segment)
                            : ((ArcSegment) segment).toCurves();
                    for (CubicCurve c : curves) {
                        if (!started) {
                            path.moveTo(x(c.p0), y(c.p0));
                            started = true;
                        } else {
                            path.lineTo(x(c.p0), y(c.p0));
                        }
                        path.cubicTo(x(c.p1), y(c.p1), x(c.p2), y(c.p2), x(c.p3), y(c.p3));
                    }
                }
            }
            if (started && subpath.closed) {
                path.close();
            }
        }
        return path;
    }

    private static float x(long point) {
        return Float.intBitsToFloat((int) point);
    }

    private static float y(long point) {
        return Float.intBitsToFloat((int) (point >>> 32));
    }

    /** "#rrggbb" of the colour; alpha is dropped. */
    public static String toCssColor(Color2 color) {
        return String.format("#%06x", color.argb & 0xFFFFFF);
    }

    /** CSS font-style of GDI+ style flags (bit 1 italic). */
    public static String styleName(int flags) {
        return (flags & 2) != 0 ? "italic" : "normal";
    }

    /** CSS font-weight of GDI+ style flags (bit 0 bold). */
    public static String weightName(int flags) {
        return (flags & 1) != 0 ? "bold" : "normal";
    }

    /** The PDF name of a page mode; mode 0 (no panel) writes no entry, so it has none here. */
    public static String pageModeName(int mode) {
        switch (mode) {
            case 1:
                return "/UseOutlines";
            case 2:
                return "/UseThumbs";
            case 3:
                return "/FullScreen";
            case 4:
                return "/UseOC";
            case 5:
                return "/UseAttachments";
            default:
                throw new IllegalArgumentException("page mode " + mode);
        }
    }

    /**
     * Combines source into target pixel by pixel with a GDI raster operation, over the area both
     * cover. The result is opaque.
     */
    public static void applyRasterOp(BitmapImage source, BitmapImage target, int rasterOp) {
        Bitmap src = source.bitmap;
        Bitmap dst = target.bitmap;
        int width = Math.min(src.getWidth(), dst.getWidth());
        int height = Math.min(src.getHeight(), dst.getHeight());
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int s = src.getPixel(x, y);
                int d = dst.getPixel(x, y);
                int r;
                switch (rasterOp) {
                    case SRCERASE:
                        r = s & ~d;
                        break;
                    case SRCINVERT:
                        r = s ^ d;
                        break;
                    case SRCAND:
                        r = s & d;
                        break;
                    case MERGEPAINT:
                        r = ~s | d;
                        break;
                    case SRCPAINT:
                        r = s | d;
                        break;
                    default:
                        r = s;
                        break;
                }
                dst.setPixel(x, y, 0xFF000000 | (r & 0xFFFFFF));
            }
        }
    }

    /** Writes text as UTF-8 bytes at sink's position. */
    public static void writeString(String text, ByteSink sink) {
        byte[] bytes = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        sink.write(bytes, 0, bytes.length);
    }
}
