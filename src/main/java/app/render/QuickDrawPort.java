package app.render;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import java.io.ByteArrayOutputStream;
import java.util.Stack;

/**
 * The drawing port a PICT picture is played into: pen, text and pattern settings, the font table
 * the picture defines, and a stack of groups whose top receives what is drawn. Shapes take a
 * QuickDraw verb: 0 frame (stroke with the pen), 1 paint (fill with the pen pattern), 2 erase
 * (fill with the background colour), 3 invert, 4 fill (fill with the fill pattern). An empty
 * rectangle repeats the last one given for that kind of shape, as the "same" opcodes ask.
 */
public final class QuickDrawPort {
    public final ParserOptions options;
    public final Stack<Builder> stack = new Stack<>();
    /** Font names by the numbers the picture gives them. */
    public final IndexedNodeMap<String> fonts = new IndexedNodeMap<>(8);
    public Bounds frame = Bounds.EMPTY;
    public String font;
    public int fontId;
    /** 0 copy, 1 or, 2 xor, 3 bic. */
    public int transferMode;
    public float textSize = 12f;
    public byte[] penPattern;
    public byte[] fillPattern;
    /** The point read by opcode 0x0B, the oval size of round rectangles (QuickDraw's OvSize). */
    public long penSize;
    /** The text ratio, numerator over denominator per axis. */
    public long scale;
    public Color2 foreColor = Color2.BLACK;
    public Color2 backColor = Color2.WHITE;
    public long penLoc;
    public long textLoc;
    private Bounds lastRect = Bounds.EMPTY;
    private Bounds lastRoundRect = Bounds.EMPTY;
    private Bounds lastOval = Bounds.EMPTY;
    private Bounds lastArc = Bounds.EMPTY;

    public QuickDrawPort(ParserOptions options) {
        this.options = options;
    }

    /** Adds the group to the current one (if any) and makes it current. */
    public void push(Builder group) {
        if (!stack.isEmpty()) {
            stack.peek().add(group);
        }
        stack.push(group);
    }

    public Builder top() {
        return stack.peek();
    }

    public void line(long from, long to) {
        PathNode node = new PathNode(PaintFactory.fromPoints(from, to), pen());
        top().add(node);
        penLoc = to;
    }

    /** A line from a point by a signed byte offset on each axis. */
    public void shortLine(long from, int dx, int dy) {
        float x = Float.intBitsToFloat((int) from) + dx;
        float y = Float.intBitsToFloat((int) (from >>> 32)) + dy;
        line(from, Geometry.pack(x, y));
    }

    /** Text at a location in the current font, size and foreground colour; the location is kept for the relative text opcodes. */
    public void drawText(long location, String text) {
        textLoc = location;
        FontFace face = new FontFace(foreColor, 0, value -> value);
        face.size = textSize;
        Paint paint = new Paint();
        paint.setTypeface(Typeface.create(font, Typeface.NORMAL));
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        long size = MathUtil.size(paint.measureText(text), metrics.descent - metrics.ascent);
        top().add(new TextRun(face, foreColor, Color2.NONE, location, text, size, 0f));
    }

    public void drawRect(Bounds rect, int verb) {
        rect = rect == Bounds.EMPTY ? lastRect : (lastRect = rect);
        shape(PaintFactory.fromRect(rect), verb);
    }

    public void drawRoundRect(Bounds rect, int verb) {
        rect = rect == Bounds.EMPTY ? lastRoundRect : (lastRoundRect = rect);
        float ow = Math.min(Float.intBitsToFloat((int) penSize), rect.width);
        float oh = Math.min(Float.intBitsToFloat((int) (penSize >>> 32)), rect.height);
        if (ow <= 0 || oh <= 0) {
            shape(PaintFactory.fromRect(rect), verb);
            return;
        }
        float r = rect.right();
        float b = rect.bottom();
        Subpath figure = new Subpath();
        ArcSegment[] corners = {
            new ArcSegment(new Bounds(rect.x, rect.y, ow, oh), 180, 90),
            new ArcSegment(new Bounds(r - ow, rect.y, ow, oh), 270, 90),
            new ArcSegment(new Bounds(r - ow, b - oh, ow, oh), 0, 90),
            new ArcSegment(new Bounds(rect.x, b - oh, ow, oh), 90, 90)
        };
        for (int i = 0; i < corners.length; i++) {
            figure.addSegment(corners[i]);
            figure.addSegment(new PolylinePath(corners[i].getEndPoint(), corners[(i + 1) % 4].getStartPoint()));
        }
        figure.closed = true;
        PaintFactory path = new PaintFactory();
        path.subpaths.add(figure);
        shape(path, verb);
    }

    public void drawOval(Bounds rect, int verb) {
        rect = rect == Bounds.EMPTY ? lastOval : (lastOval = rect);
        Subpath figure = new Subpath();
        figure.addSegment(new ArcSegment(rect, 0, 360));
        figure.closed = true;
        PaintFactory path = new PaintFactory();
        path.subpaths.add(figure);
        shape(path, verb);
    }

    /**
     * An arc of the oval in rect; QuickDraw angles start at 12 o'clock and run clockwise. Framing
     * strokes the arc, the other verbs fill the wedge it makes with the centre.
     */
    public void drawArc(Bounds rect, int startAngle, int arcAngle, int verb) {
        rect = rect == Bounds.EMPTY ? lastArc : (lastArc = rect);
        ArcSegment arc = new ArcSegment(rect, startAngle - 90, arcAngle);
        Subpath figure = new Subpath();
        figure.addSegment(arc);
        if (verb != 0) {
            long centre = Geometry.pack(rect.x + rect.width / 2, rect.y + rect.height / 2);
            figure.addSegment(new PolylinePath(arc.getEndPoint(), centre));
            figure.addSegment(new PolylinePath(centre, arc.getStartPoint()));
            figure.closed = true;
        }
        PaintFactory path = new PaintFactory();
        path.subpaths.add(figure);
        shape(path, verb);
    }

    public void drawPolygon(long[] points, int verb) {
        if (points.length == 0) {
            return;
        }
        shape(PaintFactory.fromPoints(points, true, verb != 0), verb);
    }

    /** A pixel map drawn into its destination frame. */
    public void drawBitmap(PatternBase record) {
        if (record.pixData == null || record.pixData.data == null || record.frame == null) {
            return;
        }
        Bitmap bitmap = toBitmap(record.pixData);
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        bitmap.recycle();
        top().add(new Element(record.frame.getPosition(), record.frame.getSize(), png.toByteArray()));
    }

    private void shape(PaintFactory path, int verb) {
        PathNode node = new PathNode(path);
        switch (verb) {
            case 0:
                node.strokeStyle = pen();
                break;
            case 1:
                node.fillStyle = patternFill(penPattern);
                break;
            case 2:
                node.fillStyle = new TokenReader(backColor);
                break;
            case 3:
                // Inverting the usual white background gives the foreground colour.
                node.fillStyle = new TokenReader(foreColor);
                break;
            default:
                node.fillStyle = patternFill(fillPattern);
                break;
        }
        top().add(node);
    }

    private ImagePaint pen() {
        return new ImagePaint(foreColor, 1f);
    }

    /** The 8x8 pattern in the foreground (set bits) and background colours; no pattern is solid foreground. */
    private FillStyle patternFill(byte[] pattern) {
        if (pattern == null || pattern.length < 8) {
            return new TokenReader(foreColor);
        }
        boolean allSet = true;
        boolean noneSet = true;
        for (int i = 0; i < 8; i++) {
            allSet &= pattern[i] == (byte) 0xff;
            noneSet &= pattern[i] == 0;
        }
        if (allSet || noneSet) {
            return new TokenReader(allSet ? foreColor : backColor);
        }
        Bitmap tile = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                boolean set = (pattern[y] >> (7 - x) & 1) != 0;
                tile.setPixel(x, y, (set ? foreColor : backColor).toArgb());
            }
        }
        return new PatternFillStyle(tile, MathUtil.size(8f, 8f));
    }

    /**
     * Pixels of an unpacked pixel map: 32-bit maps as x, r, g, b bytes, 16-bit as xrrrrrgg gggbbbbb,
     * and 1 to 8-bit ones as indexes into the colour table (1-bit without a table: set is black).
     */
    private static Bitmap toBitmap(PixData pixels) {
        PixMapHeader header = pixels.header;
        int width = (int) header.bounds.width;
        int height = (int) header.bounds.height;
        byte[] data = pixels.data;
        if (width <= 0 || height <= 0 || data.length < height) {
            return null;
        }
        int stride = data.length / height;
        int depth = header.pixelSize;
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = y * stride;
            for (int x = 0; x < width; x++) {
                int color;
                if (depth == 32 || depth == 24) {
                    int i = row + x * 4;
                    if (i + 3 >= data.length) {
                        continue;
                    }
                    color = 0xff000000 | (data[i + 1] & 0xff) << 16 | (data[i + 2] & 0xff) << 8 | data[i + 3] & 0xff;
                } else if (depth == 16) {
                    int i = row + x * 2;
                    if (i + 1 >= data.length) {
                        continue;
                    }
                    int v = (data[i] & 0xff) << 8 | data[i + 1] & 0xff;
                    color = 0xff000000 | ((v >> 10 & 31) * 255 / 31) << 16 | ((v >> 5 & 31) * 255 / 31) << 8 | (v & 31) * 255 / 31;
                } else if (depth >= 1 && depth <= 8) {
                    int bit = x * depth;
                    int i = row + bit / 8;
                    if (i >= data.length) {
                        continue;
                    }
                    int index = (data[i] & 0xff) >> (8 - depth - bit % 8) & ((1 << depth) - 1);
                    Color2 entry = pixels.colorTable == null ? null : pixels.colorTable.colors.get(index);
                    if (entry != null) {
                        color = entry.toArgb();
                    } else if (depth == 1) {
                        color = index == 0 ? 0xffffffff : 0xff000000;
                    } else {
                        int grey = 255 - index * 255 / ((1 << depth) - 1);
                        color = 0xff000000 | grey << 16 | grey << 8 | grey;
                    }
                } else {
                    return null;
                }
                argb[y * width + x] = color;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }
}
