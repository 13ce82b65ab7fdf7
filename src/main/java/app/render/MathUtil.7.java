package app.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import app.document.Container;
import app.document.EncodingFactory;
import app.document.Placeholder2;
import app.document.runtime.errors.ConversionException;
import app.util.CommonUtils;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public abstract class MathUtil {

    /**
     * Reads bit bitIndex of a little-endian bit array with 32 bits per word. Indexes past the end,
     * or negative ones, read as 0. For example, index 37 reads word 1, bit 5.
     */
    public static int testBit(int[] bitArray, int bitIndex) {
        if (bitIndex == 0) {
            return bitArray[0] & 1;
        }
        int bitShift = bitIndex >> 5;
        if (bitShift < 0 || bitShift >= bitArray.length) {
            return 0;
        }
        return (bitArray[bitShift] >>> (bitIndex & 31)) & 1;
    }

    public static Object nullIfSpecial(Object values) {
        if (values instanceof Placeholder2) {
            return null;
        }
        return values;
    }


    public static void clearRange(int[] values, int startIndex, int count) {
        Arrays.fill(values, startIndex, startIndex + count, 0);
    }

    /**
     * Adds one to a 16-word number. Returns 1 only when all 16 words wrapped to zero.
     */
    public static int incrementArray(int[] data) {
        for (int i = 0; i < 16; i++) {
            int next = data[i] + 1;
            data[i] = next;
            if (next != 0) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Shifts len words left by one bit. The top bit of carryIn enters bit 0, and the top bit of
     * the last word is returned. zs may be xs, because each word is read before it is written.
     */
    public static int shiftLeftOne(int len, int[] xs, int carryIn, int[] zs) {
        for (int i = 0; i < len; i++) {
            int word = xs[i];
            zs[i] = (carryIn >>> 31) | (word << 1);
            carryIn = word;
        }
        return carryIn >>> 31;
    }

    public static void fillRandom(DataStream forecast) {
        byte[] bytes = ByteUtil.getBytes();
        forecast.write(bytes, 0, bytes.length);
    }

    /**
     * Reports (p1x, p1y) only when p1x and p2x are approximately equal and p1y lies between p2y
     * and testX inclusive. Returns how many points were written to orderedPairs.
     */
    public static int clipPoint(double p1x, double p1y, double p2x, double p2y, double testX, Point2[] orderedPairs) {
        if (!approxEquals(p1x, p2x)) {
            return 0;
        }
        double y1 = p2y < testX ? p2y : testX;
        if (!(p2y > testX)) {
            p2y = testX;
        }
        boolean intersects = false;
        if (approxEquals(p1y, y1) || p1y > y1) {
            if (approxEquals(p1y, p2y) || p1y < p2y) {
                intersects = true;
            }
        }
        if (intersects) {
            orderedPairs[0] = new Point2.DoublePoint(p1x, p1y);
            return 1;
        }
        return 0;
    }

    /**
     * Adds xs[0..j) into ys starting at zOff. The masks treat each word as unsigned. Returns the
     * final carry, 0 or 1.
     */
    public static int addArrays(int j, int[] xs, int[] ys, int zOff) {
        long carry = 0;
        for (int i = 0; i < j; i++) {
            int offi = i + 0;
            carry += (xs[offi] & 4294967295L) + (4294967295L & ys[zOff]);
            ys[zOff] = (int) carry;
            carry >>>= 32;
            zOff++;
        }
        return (int) carry;
    }

    public static char toUpperChar(char value) {
        // Char 181 is returned unchanged; all other chars go through Character.toUpperCase.
        if (value != 181) {
            return Character.toUpperCase(value);
        }
        return value;
    }


    /**
     * Returns false for null, empty, missing paths, and directories.
     */
    public static boolean isExistingFile(String filePath) {
        return (filePath == null || "".equals(filePath) || !new File(filePath).exists() || new File(filePath).isDirectory()) ? false : true;
    }

    /**
     * first fills the low 32 bits and second the high. For example, (1, 2) gives
     * 0x0000000200000001L.
     */
    public static long packIntPair(int first, int second) {
        return (first & 4294967295L) | ((long) second << 32);
    }

    /**
     * equals is never called. Objects of the same class with equal hash codes count as equivalent.
     */
    public static boolean isEquivalent(Object lhs, Object rhs) {
        return bothNonNull(lhs, rhs) && lhs.getClass() == rhs.getClass() && lhs.hashCode() == rhs.hashCode();
    }


    /**
     * The prefix is checked before trimming. parseInt rejects anything above 0x7FFFFFFF, so "0x1F"
     * gives 31 but "FFFFFFFF" throws.
     */
    public static int parseHex(String hex) {
        if (hex.startsWith("0x")) {
            hex = hex.replace("0x", "");
        }
        return Integer.parseInt(hex.trim(), 16);
    }

    /**
     * Both bounds are inclusive.
     */
    public static void checkRange(int i, int lowerBound, int upperBound, String name) {
        if (i < lowerBound || i > upperBound) {
            throw new IllegalArgumentException(FormatUtil.format("Expected a value between {0} and {1}.", Integer.valueOf(lowerBound), Integer.valueOf(upperBound)) + "\r\nParameter name: " + name);
        }
    }

    public static char toLowerChar(char value) {
        // Char 181 is returned unchanged; all other chars go through Character.toLowerCase.
        if (value != 181) {
            return Character.toLowerCase(value);
        }
        return value;
    }

    public static ArrayList<Visitable> collectItems(Container container) {
        ArrayList<Visitable> itemNames = new ArrayList<>();
        collectTextRuns(itemNames, container);
        return itemNames;
    }

    /**
     * Reverses in place. A negative offset is reported as "index" and a negative length as
     * "length".
     */
    public static void reverseBytes(byte[] data, int offset, int length) {
        String paramName = "length";
        if (offset < 0 || length < 0) {
            if (offset < 0) {
                paramName = "index";
            }
            throw new IllegalArgumentException(paramName);
        } else if (data.length - offset >= length) {
            int end = offset + length;
            while (offset < end - 1) {
                int last = end - 1;
                byte temp = data[offset];
                data[offset] = data[last];
                data[last] = temp;
                offset++;
                end = last;
            }
        } else {
            throw new IndexOutOfBoundsException("length");
        }
    }

    /**
     * Borrows upward while a word wraps to -1. Returns -1 if the borrow leaves word i - 1.
     */
    public static int decrementFrom(int i, int[] xs, int j) {
        while (j < i) {
            int next = xs[j] - 1;
            xs[j] = next;
            if (next != -1) {
                return 0;
            }
            j++;
        }
        return -1;
    }

    public static byte[] stringToBytes(String key) {
        return ByteTextCodec.decode(key.toCharArray(), key.length());
    }

    public static boolean isZero4(int[] x) {
        for (int i = 0; i < 4; i++) {
            if (x[i] != 0) {
                return false;
            }
        }
        return true;
    }

    public static int[] toIntArray(Object data) {
        boolean z = data instanceof int[];
        int i = 0;
        if (z) {
            return (int[]) data;
        }
        if (data instanceof char[]) {
            char[] chars = (char[]) data;
            int[] integers = new int[chars.length];
            while (i < chars.length) {
                integers[i] = chars[i] & 0xffff;
                i++;
            }
            return integers;
        } else if (data instanceof short[]) {
            short[] shorts = (short[]) data;
            int[] integers2 = new int[shorts.length];
            while (i < shorts.length) {
                // Shorts are sign-extended while chars are zero-extended: (short) -1 gives -1, but
                // char 0xFFFF gives 65535. An int[] is returned as the same array.
                int value = shorts[i];
                integers2[i] = value;
                i++;
            }
            return integers2;
        } else {
            throw new ClassCastException("Data not char[], short[], or int[]!");
        }
    }

    /**
     * Word 0 is least significant, so 1 means {1, 0, 0, 0}.
     */
    public static boolean isOne(int[] x) {
        if (x[0] != 1) {
            return false;
        }
        for (int i = 1; i < 4; i++) {
            if (x[i] != 0) {
                return false;
            }
        }
        return true;
    }

    // Multiplies two four-word numbers into an eight-word result.
    public static void multiplyArrays(int[] xs, int[] ys, int[] zs) {
        long ys_0 = ys[0] & 4294967295L;
        long ys_1 = ys[1] & 4294967295L;
        long ys_2 = ys[2] & 4294967295L;
        long ys_3 = ys[3] & 4294967295L;
        long xs_0 = xs[0] & 4294967295L;
        // The first row assigns zs[0..4] outright, so zs needs no clearing beforehand. Later rows
        // add into it. Each product plus two 32-bit addends is at most 2^64 - 1, so the unsigned
        // shifts never lose a carry.
        long zc = xs_0 * ys_0;
        zs[0] = (int) zc;
        long zc2 = xs_0 * ys_1 + (zc >>> 32);
        zs[1] = (int) zc2;
        long zc3 = xs_0 * ys_2 + (zc2 >>> 32);
        zs[2] = (int) zc3;
        long zc4 = xs_0 * ys_3 + (zc3 >>> 32);
        zs[3] = (int) zc4;
        zs[4] = (int) (zc4 >>> 32);
        // xs[i] is read after earlier rows have written zs, so zs must not be the same array as
        // xs. ys is copied into locals first.
        for (int i = 1; i < 4; i++) {
            long xs_i = xs[i] & 4294967295L;
            long zc5 = xs_i * ys_0 + (zs[i + 0] & 4294967295L);
            zs[i + 0] = (int) zc5;
            long zc6 = xs_i * ys_1 + (zs[i + 1] & 4294967295L) + (zc5 >>> 32);
            zs[i + 1] = (int) zc6;
            long zc7 = xs_i * ys_2 + (zs[i + 2] & 4294967295L) + (zc6 >>> 32);
            zs[i + 2] = (int) zc7;
            long zc8 = xs_i * ys_3 + (zs[i + 3] & 4294967295L) + (zc7 >>> 32);
            zs[i + 3] = (int) zc8;
            zs[i + 4] = (int) (zc8 >>> 32);
        }
    }

    /**
     * When returnClamped is false, out-of-range values are replaced by minValue or maxValue. When
     * it is true, they throw. NaN fails both tests and is returned unchanged.
     */
    public static double clampValue(double rawValue, double min, double minValue, double max, double maxValue, boolean returnClamped, String namedParam) {
        if (rawValue < min) {
            if (!returnClamped) {
                rawValue = minValue;
            } else {
                throw new IllegalArgumentException(CommonUtils.concatBuilderPair("Specified argument was out of the range of valid values.\r\nParameter name: ", namedParam));
            }
        } else if (rawValue > max) {
            if (!returnClamped) {
                rawValue = maxValue;
            } else {
                throw new IllegalArgumentException(CommonUtils.concatBuilderPair("Specified argument was out of the range of valid values.\r\nParameter name: ", namedParam));
            }
        }
        return rawValue;
    }

    public static Paint createPaint(String fontName, float fontSize, int fontStyle) {
        Typeface setText = Typeface.create(fontName, fontStyle);
        Paint rv = new Paint();
        rv.setTypeface(setText);
        rv.setTextSize(fontSize);
        return rv;
    }


    // Permutes the bits of the value and splits them over the even bit positions of two consecutive words.
    public static void spreadBits(long spaceInData, long[] collection, int offset) {
        long spaceInData2 = ((spaceInData >>> 16) ^ spaceInData) & 0xffff0000L;
        long spaceInData3 = spaceInData ^ (spaceInData2 ^ (spaceInData2 << 16));
        long spaceInData4 = ((spaceInData3 >>> 8) ^ spaceInData3) & 0xff000000ff00L;
        long spaceInData5 = spaceInData3 ^ ((spaceInData4 << 8) ^ spaceInData4);
        long spaceInData6 = ((spaceInData5 >>> 4) ^ spaceInData5) & 0xf000f000f000f0L;
        long spaceInData7 = spaceInData5 ^ (spaceInData6 ^ (spaceInData6 << 4));
        long spaceInData8 = ((spaceInData7 >>> 2) ^ spaceInData7) & 0xc0c0c0c0c0c0c0cL;
        long spaceInData9 = spaceInData7 ^ (spaceInData8 ^ (spaceInData8 << 2));
        long spaceInData10 = ((spaceInData9 >>> 1) ^ spaceInData9) & 0x2222222222222222L;
        long spaceInData11 = spaceInData9 ^ (spaceInData10 ^ (spaceInData10 << 1));
        // This is an outer perfect shuffle: bit i of the low 32 bits lands at bit 2i of the first
        // word, and bit i of the high 32 bits at bit 2i of the second. For example, 2 gives {4, 0}
        // and 1L << 32 gives {0, 1}.
        collection[offset] = 0x5555555555555555L & spaceInData11;
        collection[offset + 1] = (spaceInData11 >>> 1) & 0x5555555555555555L;
    }

    public static ECPoint requireValid(ECPoint ecPoint) {
        if (ecPoint.implIsValid(false, false)) {
            return ecPoint;
        }
        throw new IllegalStateException("Invalid result");
    }



    public static void checkPositive(int value, String argument) {
        if (value <= 0) {
            throw new IllegalArgumentException(CommonUtils.concatBuilderPair("Expected a positive value.\r\nParameter name: ", argument));
        }
    }

    /**
     * zs may be the same array as xs or ys, because index i is read before it is written.
     */
    public static int addInto(int j, int[] xs, int[] ys, int[] zs) {
        long carry = 0;
        for (int i = 0; i < j; i++) {
            carry = carry + (xs[i] & 4294967295L) + (ys[i] & 4294967295L);
            zs[i] = (int) carry;
            carry >>>= 32;
        }
        return (int) carry;
    }

    public static int subtractArrays(int j, int[] xs, int[] zs, int zOff) {
        long carry = 0;
        for (int i = 0; i < j; i++) {
            carry = (carry + (zs[zOff + i] & 4294967295L)) - (4294967295L & xs[i + 0]);
            zs[zOff + i] = (int) carry;
            // The signed shift leaves -1 after a borrow and 0 otherwise, so the result is 0 or -1.
            carry >>= 32;
        }
        return (int) carry;
    }

    /**
     * a1 is evaluated at p1x. The point is reported only if a1 lies within both min/max pairs,
     * inclusive with approxEquals tolerance.
     */
    public static int clipSegment(double p1x, double p1y, double p2x, double p2y, double testX1, double testY1, double testX2, Point2[] orderedPairs) {
        double slope = (testX2 - testX1) / (testY1 - p2y);
        double a1 = slope * p1x + (testX1 - slope * p2y);
        double ly1 = p1y < p2x ? p1y : p2x;
        if (!(p1y > p2x)) {
            p1y = p2x;
        }
        double ly2 = testX1 < testX2 ? testX1 : testX2;
        if (!(testX1 > testX2)) {
            testX1 = testX2;
        }
        boolean testBounds1 = (approxEquals(a1, ly1) || a1 > ly1) && (approxEquals(a1, p1y) || a1 < p1y);
        boolean testBounds2 = (approxEquals(a1, ly2) || a1 > ly2) && (approxEquals(a1, testX1) || a1 < testX1);
        if (!testBounds1 || !testBounds2) {
            return 0;
        }
        orderedPairs[0] = new Point2.DoublePoint(p1x, a1);
        return 1;
    }

    /**
     * Subtracts x from word 0 and one from word 1, so the value drops by x + 2^32. v is at least
     * -2, so at most one borrow continues into word 2. Returns 0, or -1 if the borrow runs past
     * word i - 1.
     */
    public static int subtractOne(int i, int x, int[] zs) {
        long j = (zs[0] & 4294967295L) - (x & 4294967295L);
        zs[0] = (int) j;
        long v = ((zs[1] & 4294967295L) - 1) + (j >> 32);
        zs[1] = (int) v;
        if ((v >> 32) == 0) {
            return 0;
        }
        return decrementFrom(i, zs, 2);
    }

    /**
     * For 8-bit inputs this equals v * shift / 255 rounded to nearest. For example, 255 * 255
     * gives 65153, then 65153 + 254 = 65407, and 65407 >> 8 = 255.
     */
    public static int multiplyRound8(int v, int shift) {
        int v2 = v * shift + 128;
        return ((v2 >> 8) + v2) >> 8;
    }

    public static void copyFour(int[] a, int[] c, int cOff) {
        c[0 + cOff] = a[0];
        c[1 + cOff] = a[1];
        c[2 + cOff] = a[2];
        c[3 + cOff] = a[3];
    }

    public static String bytesToString(byte[] a, int offset, int len) {
        if (a == null) {
            throw new NullPointerException("inArray");
        } else if (offset < 0 || offset > a.length) {
            throw new IndexOutOfBoundsException("offset");
        } else if (len >= 0 && len <= a.length - offset) {
            return ByteTextCodec.encode(a, offset, len);
        } else {
            throw new IndexOutOfBoundsException("length");
        }
    }

    public static char toChar(int value) {
        if (value < 0 || value > 65535) {
            throw new IllegalArgumentException(CommonUtils.builderAppendThree("Integer value: ", value, " can not be converted to 16-bit char!"));
        }
        return (char) value;
    }

    /**
     * Intersects [dmin1, dmax1] with [dmin2, dmax2], assuming each min <= max. Returns 2 when an
     * interval is written, 1 when the ranges only touch at one point, and 0 when they are
     * disjoint. Near-equal ends count as equal.
     */
    public static int intersectRanges(double dmin1, double dmax1, double dmin2, double dmax2, double[] array) {
        if (approxEquals(dmin1, dmin2)) {
            array[0] = dmin1;
            if (approxEquals(dmax1, dmax2) || dmax1 < dmax2) {
                array[1] = dmax1;
            } else {
                array[1] = dmax2;
            }
            return 2;
        }
        if (dmin1 < dmin2) {
            if (approxEquals(dmax1, dmax2)) {
                array[0] = dmin2;
                array[1] = dmax1;
                return 2;
            } else if (approxEquals(dmin2, dmax1)) {
                array[0] = dmax1;
                return 1;
            } else {
                if (dmin2 < dmax1) {
                    array[0] = dmin2;
                    double d = dmax1 < dmax2 ? dmax1 : dmax2;
                    array[1] = d;
                    return 2;
                }
                return 0;
            }
        } else if (approxEquals(dmax1, dmax2)) {
            array[0] = dmin1;
            array[1] = dmax1;
            return 2;
        } else if (approxEquals(dmin1, dmax2)) {
            array[0] = dmin1;
            return 1;
        } else {
            if (dmin1 < dmax2) {
                array[0] = dmin1;
                array[1] = dmax1 < dmax2 ? dmax1 : dmax2;
                return 2;
            }
            return 0;
        }
    }

    /**
     * zs = xs - ys over len words, with word 0 least significant. Returns -1 on a final borrow,
     * else 0.
     */
    public static int subtractInto(int len, int[] xs, int[] ys, int[] zs) {
        long borrow = 0;
        for (int i = 0; i < len; i++) {
            long diff = (xs[i] & 4294967295L) - (4294967295L & ys[i]) + borrow;
            zs[i] = (int) diff;
            borrow = diff >> 32;
        }
        return (int) borrow;
    }

    /**
     * zs -= xs over len words. Returns -1 on a final borrow, else 0.
     */
    public static int subtractFrom(int len, int[] xs, int[] zs) {
        long borrow = 0;
        for (int i = 0; i < len; i++) {
            long diff = (zs[i] & 4294967295L) - (4294967295L & xs[i]) + borrow;
            zs[i] = (int) diff;
            borrow = diff >> 32;
        }
        return (int) borrow;
    }

    /**
     * Stops at the first word that does not wrap to zero. If start >= len it returns 1 without
     * changing anything.
     */
    public static int incrementFrom(int len, int[] zs, int start) {
        for (; start < len; start++) {
            if (++zs[start + 0] != 0) {
                return 0;
            }
        }
        return 1;
    }

    // Reads a null-terminated two-byte text of the given byte length.
    public static String readString(ByteReader reader, int length) {
        if (length == 0) {
            return "";
        }
        byte[] bytes = reader.readBytes(length);
        // Drops the last two bytes, the terminator, from the decoded text. Length 0 reads nothing.
        return EncodingFactory.create(true).getString(bytes, 0, length - 2);
    }

    /**
     * Only the upper end is capped, so negative values pass through. Math.round sends 254.5 to
     * 255.
     */
    public static int roundAndCap(float value) {
        return Math.min(Math.round(value), 255);
    }

    public static void copyStream(DataStream source, OutputStream stream) {
        try {
            byte[] buffer = new byte[8192];
            while (true) {
                int count = source.read(buffer, 0, 8192);
                // Reading stops at the first count <= 0. Neither stream is closed here.
                if (count <= 0) {
                    break;
                }
                stream.write(buffer, 0, count);
            }
            stream.flush();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Writes the encoded text followed by a zero byte, optionally preceded by its length including the terminator.
    public static void writeString(ByteWriter writer, String text, int encodingId, boolean withLength) {
        if (withLength) {
            // The prefix counts chars plus the terminator, not encoded bytes: "abc" gives 4.
            writer.writeShort((short) (text.length() + 1));
        }
        writer.writeBytes(TextEncoding.getEncoding(encodingId).getBytes(text));
        writer.writeByte((byte) 0);
    }

    public static long makeLong(int low, int high) {
        // low is masked so that a negative value does not fill the high word. For example,
        // makeLong(-1, 0) is 0xFFFFFFFFL.
        return (long) high << 32 | low & 4294967295L;
    }

    // Rounds half to even; values outside the int range are rejected.
    public static int roundToInt(double value) {
        // Ties go to the even neighbour: 2.5 gives 2, 3.5 gives 4, -2.5 gives -2. NaN fails both
        // range tests and ends in the exception.
        if (value >= 0.0) {
            // The upper limit is 2147483647.5 and is exclusive because that tie would round up to
            // 2147483648; the lower limit -2147483648.5 is inclusive because its tie rounds to the
            // even -2147483648.
            if (value < 2.1474836475E09) {
                int truncated = (int) value;
                double fraction = value - truncated;
                return fraction > 0.5 || fraction == 0.5 && (truncated & 1) != 0 ? truncated + 1 : truncated;
            }
        } else if (value >= -2.1474836485E09) {
            int truncated = (int) value;
            double fraction = value - truncated;
            return fraction < -0.5 || fraction == -0.5 && (truncated & 1) != 0 ? truncated - 1 : truncated;
        }
        throw new ConversionException("Overflow_Int32");
    }
}
