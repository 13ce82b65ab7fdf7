package app.render;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads the little-endian values of EMF records from an InputSource. Points and sizes come
 * back packed as two floats (x in the low 32 bits), rectangles as Bounds and colours as
 * Color2.
 */
public final class EmfStreamReader {
    private static final Charset ANSI = Charset.forName("windows-1252");
    public final InputSource source;
    private final byte[] scratch = new byte[8];

    public EmfStreamReader(InputSource source) {
        this.source = source;
    }

    private byte[] fill(int count) {
        int total = 0;
        while (total < count) {
            int n = source.read(scratch, total, count - total);
            if (n <= 0) {
                throw new IllegalStateException("unexpected end of record");
            }
            total += n;
        }
        return scratch;
    }

    public byte readByte() {
        return fill(1)[0];
    }

    public boolean readBool() {
        return readByte() != 0;
    }

    public short readShort() {
        byte[] b = fill(2);
        return (short) ((b[0] & 0xFF) | (b[1] & 0xFF) << 8);
    }

    public int readInt() {
        byte[] b = fill(4);
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
    }

    /** A 32-bit flags field. */
    public int readFlags() {
        return readInt();
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    private static long pack(float x, float y) {
        return Geometry.pack(x, y);
    }

    /** A POINTL (two 32-bit values) as a packed point. */
    public long readLongUnsigned() {
        int x = readInt();
        int y = readInt();
        return pack(x, y);
    }

    /** A SIZEL or POINTL of 64 bits as a packed pair. */
    public long readInt64() {
        return readLongUnsigned();
    }

    /** A RECTL: left, top, right and bottom. */
    public Bounds readBounds() {
        int left = readInt();
        int top = readInt();
        int right = readInt();
        int bottom = readInt();
        return Bounds.fromLTRB(left, top, right, bottom);
    }

    /** A COLORREF: red, green, blue and a reserved byte; the colour is opaque. */
    public Color2 readPoint() {
        byte[] b = fill(4);
        return new Color2(255, b[0] & 0xFF, b[1] & 0xFF, b[2] & 0xFF);
    }

    /** An XFORM: six floats m11, m12, m21, m22, dx, dy. */
    public Matrix2 readMatrix() {
        float m11 = readFloat();
        float m12 = readFloat();
        float m21 = readFloat();
        float m22 = readFloat();
        float dx = readFloat();
        float dy = readFloat();
        return new Matrix2(m11, m12, m21, m22, dx, dy);
    }

    /** The numerators and denominators of a viewport or window extent scaling. */
    public ExtentScale readScale() {
        int xNum = readInt();
        int xDenom = readInt();
        int yNum = readInt();
        int yDenom = readInt();
        return new ExtentScale(xNum, xDenom, yNum, yDenom);
    }

    public int[] readIntArray(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = readInt();
        }
        return values;
    }

    /** count POINTS values (16-bit x and y). */
    public long[] readLongArray16(int count) {
        long[] points = new long[count];
        for (int i = 0; i < count; i++) {
            short x = readShort();
            short y = readShort();
            points[i] = pack(x, y);
        }
        return points;
    }

    /** count POINTL values (32-bit x and y). */
    public long[] readLongArray32(int count) {
        long[] points = new long[count];
        for (int i = 0; i < count; i++) {
            points[i] = readLongUnsigned();
        }
        return points;
    }

    /** A point count followed by that many 16-bit points. */
    public long[] readLongs16() {
        return readLongArray16(readInt());
    }

    /** A point count followed by that many 32-bit points. */
    public long[] readLongs32() {
        return readLongArray32(readInt());
    }

    /** A polygon count, the total point count, each polygon's count, then the 16-bit points. */
    public long[][] readLongGroups16() {
        return readGroups(true);
    }

    public long[][] readLongGroups32() {
        return readGroups(false);
    }

    private long[][] readGroups(boolean small) {
        int groupCount = readInt();
        readInt();
        int[] counts = readIntArray(groupCount);
        long[][] groups = new long[groupCount][];
        for (int i = 0; i < groupCount; i++) {
            groups[i] = small ? readLongArray16(counts[i]) : readLongArray32(counts[i]);
        }
        return groups;
    }

    /** count UTF-16LE characters, cut at the first NUL. */
    public String readString16(int count) {
        byte[] bytes = new byte[count * 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = readByte();
        }
        return cutAtNul(new String(bytes, StandardCharsets.UTF_16LE));
    }

    /** count single-byte (Windows-1252) characters, cut at the first NUL. */
    public String readString8(int count) {
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            bytes[i] = readByte();
        }
        return cutAtNul(new String(bytes, ANSI));
    }

    private static String cutAtNul(String s) {
        int nul = s.indexOf('\0');
        return nul < 0 ? s : s.substring(0, nul);
    }

    /** x and y scale factors given as fractions. */
    public static final class ExtentScale {
        public final int xNum;
        public final int xDenom;
        public final int yNum;
        public final int yDenom;

        public ExtentScale(int xNum, int xDenom, int yNum, int yDenom) {
            this.xNum = xNum;
            this.xDenom = xDenom;
            this.yNum = yNum;
            this.yDenom = yDenom;
        }

        /** A packed extent scaled by the fractions; a zero denominator leaves that axis. */
        public long scale(long extent) {
            float x = Geometry.getX(extent);
            float y = Geometry.getY(extent);
            if (xDenom != 0) {
                x = x * xNum / xDenom;
            }
            if (yDenom != 0) {
                y = y * yNum / yDenom;
            }
            return Geometry.pack(x, y);
        }
    }
}
