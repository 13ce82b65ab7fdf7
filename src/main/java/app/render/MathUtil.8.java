package app.render;

import android.graphics.Bitmap;
import android.graphics.Color;
import app.document.ShapeNode2;
import app.document.convert.error.ConversionException;
import app.util.CommonUtils;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.security.AccessController;
import java.security.Permission;
import java.util.ArrayList;

/**
 * Holds only static helpers; nothing here keeps state.
 */
public abstract class MathUtil {
    private static final double INCHES_TO_PIXELS = 96.0;
    private static final double INCHES_TO_POINTS = 72.0;

    /**
     * 96 pixels and 72 points per inch, e.g. 12 pt gives 16 px.
     */
    public static double pointsToPixels(double points) {
        return (points * INCHES_TO_PIXELS) / INCHES_TO_POINTS;
    }

    public static boolean isFlagOne(ResultCode resultCode) {
        return resultCode.getCode() == 1;
    }

    public static boolean isOne(int i) {
        return i == 1;
    }

    /**
     * Returns the index the element landed at.
     */
    public static <T> int addAndGetIndex(ArrayList<T> arrayList, T elem) {
        arrayList.add(elem);
        return arrayList.size() - 1;
    }

    public static int mapStrokeFlags(int strokeType, boolean z) {
        // z wins over strokeType. Types 1 and 5 share result 5; 3 and unknown types give 0.
        if (z) {
            return 4;
        }
        if (strokeType == 1 || strokeType == 5) {
            return 5;
        }
        switch (strokeType) {
            case 2:
                return 2;
            case 4:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Accepts 0..65535. Values above 32767 keep their 16-bit pattern and read back negative, e.g.
     * 65535 gives -1.
     */
    public static short unsignedIntToShort(int i) {
        if (i < 0 || i > 0xFFFF) {
            throw new IllegalArgumentException(CommonUtils.concatWithInt("Integer value: ", i,
                    " can not be converted to 16-bit short!"));
        }
        return (short)i;
    }

    public static short intToShort(int i) {
        if (i < -32768 || i > 32767) {
            throw new IllegalArgumentException(CommonUtils.concatWithInt("Integer value: ", i,
                    " can not be converted to 16-bit short!"));
        }
        return (short)i;
    }

    /**
     * Moves the 8 low bits to the even positions of a 16-bit result, e.g. 0x05 gives 0x11 and 0xFF
     * gives 0x5555; higher input bits are dropped.
     */
    public static int spreadBits8(int b) {
        int b2 = 0xFF & b;
        int b3 = (b2 | (b2 << 4)) & 0xF0F;
        int b4 = (b3 | (b3 << 2)) & 0x3333;
        return (b4 | (b4 << 1)) & 0x5555;
    }

    /**
     * Same spreading for 16 bits into 32, e.g. 0xFFFF gives 0x55555555.
     */
    public static int spreadBits16(int b) {
        int b2 = 0xFFFF & b;
        int b3 = (b2 | (b2 << 8)) & 0xFF00FF;
        int b4 = (b3 | (b3 << 4)) & 0xF0F0F0F;
        int b5 = (b4 | (b4 << 2)) & 0x33333333;
        return (b5 | (b5 << 1)) & 0x55555555;
    }

    // Bit permutation by delta swaps; even bits go to the low word, odd bits to the high word.
    public static long interleaveWithZeros(int i) {
        int i1 = ((i >>> 8) ^ i) & 0xFF00;
        int i2 = i ^ (i1 ^ (i1 << 8));
        int i3 = ((i2 >>> 4) ^ i2) & 0xF000F0;
        int i4 = i2 ^ (i3 ^ (i3 << 4));
        int i5 = ((i4 >>> 2) ^ i4) & 0xC0C0C0C;
        int i6 = i4 ^ (i5 ^ (i5 << 2));
        int i7 = ((i6 >>> 1) ^ i6) & 0x22222222;
        int i8 = i6 ^ (i7 ^ (i7 << 1));
        // Odd positions of i8 are shifted down into the high word and even ones stay in the low
        // word, so both words have zeros in every odd bit.
        return (((i8 >>> 1) & 0x55555555L) << 32) | (0x55555555L & i8);
    }

    // Bit permutation by delta swaps.
    public static long transposeBits64(long j) {
        long j1 = ((j >>> 1) ^ j) & 0x2222222222222222L;
        long j2 = j ^ (j1 ^ (j1 << 1));
        long j3 = ((j2 >>> 2) ^ j2) & 0xC0C0C0C0C0C0C0CL;
        long j4 = j2 ^ (j3 ^ (j3 << 2));
        long j5 = ((j4 >>> 4) ^ j4) & 0xF000F000F000F0L;
        long j6 = j4 ^ (j5 ^ (j5 << 4));
        long j7 = ((j6 >>> 8) ^ j6) & 0xFF000000FF00L;
        long j8 = j6 ^ (j7 ^ (j7 << 8));
        long j9 = ((j8 >>> 16) ^ j8) & 0xFFFF0000L;
        return j8 ^ (j9 ^ (j9 << 16));
    }

    public static boolean safeEquals(Object obj, Object obj2) {
        // Two nulls count as equal; otherwise equals is called on the first argument.
        return obj == obj2 || (obj != null && obj2 != null && obj.equals(obj2));
    }

    public static boolean isSameRef(Object obj, Object obj2) {
        return obj == obj2;
    }

    public static boolean alwaysFalse(Object obj) {
        return false;
    }

    public static boolean bothNull(Object obj, Object obj2) {
        return obj == null && obj2 == null;
    }

    /**
     * Shifts i words left by 2 in place, word 0 least significant. The top 2 bits of i2 enter word
     * 0, and the top 2 bits of the last word are returned. With i == 0 the carry-in bits come
     * straight back.
     */
    public static int shiftLeftInts(int i, int[] iArr, int i2) {
        int i3 = 0;
        while (i3 < i) {
            int i4 = iArr[i3];
            iArr[i3] = (i2 >>> 30) | (i4 << 2);
            i3++;
            i2 = i4;
        }
        return i2 >>> 30;
    }

    /**
     * Same as the 2-bit shift but by 3 and into iArr2; each word is read before it is written, so
     * iArr2 may be iArr.
     */
    public static int shiftLeftIntsBy3(int i, int[] iArr, int i2, int[] iArr2) {
        for (int i3 = 0; i3 < i; i3++) {
            int i4 = iArr[i3];
            iArr2[i3] = (i2 >>> 29) | (i4 << 3);
            i2 = i4;
        }
        return i2 >>> 29;
    }

    /**
     * Shifts i words of jArr left by 8 bits in place, with word 0 least significant. j supplies
     * the incoming top byte, and the value returned is the byte shifted out of the last word.
     */
    public static long shiftLeftLongs(int i, long[] jArr, long j) {
        int i2 = 0;
        int i3 = 0;
        while (i2 < i) {
            long j2 = jArr[i3 + 0];
            // Java masks a long shift count to six bits, so ">>> -8" is ">>> 56": the top byte of
            // the previous word fills the low byte of this one.
            jArr[i3 + 0] = (j >>> -8) | (j2 << 8);
            i2++;
            i3++;
            j = j2;
        }
        return j >>> -8;
    }

    public static boolean isZeroLongs(long[] jArr) {
        // Only the first two elements are checked, so the array must hold at least two.
        for (int i = 0; i < 2; i++) {
            if (jArr[i] != 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean allElementsEqual(IntArrayWrapper intArrayWrapper) {
        int[] ints = intArrayWrapper.getInts();
        // An empty array throws here.
        int i = ints[0];
        int length = ints.length;
        for (int i2 = 1; i2 < length; i2++) {
            if (ints[i2] != i) {
                return false;
            }
        }
        return true;
    }

    public static int sumArray(IntArrayWrapper intArrayWrapper) {
        int[] ints = intArrayWrapper.getInts();
        int i = 0;
        for (int i2 : ints) {
            // The sum wraps silently on int overflow.
            i += i2;
        }
        return i;
    }

    /**
     * Searches i3 elements starting at i2. i2 may equal the array length when i3 is 0, which
     * returns -1.
     */
    public static int indexOfIntInRange(int[] iArr, int i, int i2, int i3) {
        if (iArr == null) {
            throw new NullPointerException("array");
        } else if (i2 >= 0 && i2 <= iArr.length) {
            int i4 = i2 + i3;
            if (i3 < 0 || i4 > iArr.length) {
                throw new IllegalArgumentException("count");
            }
            while (i2 < i4) {
                if (i == iArr[i2]) {
                    return i2;
                }
                i2++;
            }
            return -1;
        } else {
            throw new IllegalArgumentException("startIndex");
        }
    }

    public static int indexOfChar(char[] cArr, char c, int i, int i2) {
        if (cArr == null) {
            throw new NullPointerException("array");
        } else if (i >= 0 && i <= cArr.length) {
            int i3 = i + i2;
            if (i2 < 0 || i3 > cArr.length) {
                throw new IllegalArgumentException("count");
            }
            while (i < i3) {
                if (c == cArr[i]) {
                    return i;
                }
                i++;
            }
            return -1;
        } else {
            throw new IllegalArgumentException("startIndex");
        }
    }

    /**
     * Searches the first i elements from index 0; null is matched by reference, anything else
     * through obj.equals.
     */
    public static int indexOfObject(Object[] objArr, Object obj, int i) {
        if (objArr == null) {
            throw new NullPointerException("array");
        } else if (objArr.length < 0) {
            throw new IllegalArgumentException("startIndex");
        } else {
            int i2 = 0 + i;
            if (i < 0 || i2 > objArr.length) {
                throw new IllegalArgumentException("count");
            }
            if (obj == null) {
                for (int i3 = 0; i3 < i2; i3++) {
                    if (objArr[i3] == null) {
                        return i3;
                    }
                }
            } else {
                for (int i4 = 0; i4 < i2; i4++) {
                    if (obj.equals(objArr[i4])) {
                        return i4;
                    }
                }
            }
            return -1;
        }
    }

    public static Bitmap transformBitmap(Bitmap bitmap, float f, float f2) {
        // Both values within 0.49..0.51 (exclusive) return the same bitmap without building a
        // color matrix.
        boolean z = f2 > 0.49f && f2 < 0.51f;
        boolean z2 = f > 0.49f && f < 0.51f;
        if (z && z2) {
            return bitmap;
        }
        ColorSettings colorSettings = new ColorSettings();
        colorSettings.appendColorMatrix(GraphicsUtils.createContrastMatrix(f, f2));
        return applyImageEffects(bitmap, colorSettings);
    }


    /**
     * Up to 8 gives 0, 9..16 gives 1 or 2 depending on z, and above 16 gives 3; zero and negative
     * values give 0.
     */
    public static int getBitWidthClass(int i, boolean z) {
        if (i <= 8) {
            return 0;
        }
        if (i <= 16) {
            return z ? 2 : 1;
        }
        return 3;
    }

    /**
     * Adds i2 unsigned to word 0; only a carry out of that word reaches incrementArray, starting
     * at word 1.
     */
    public static int addWithCarry(int i, int i2, int[] iArr) {
        long j = (((long) i2) & 4294967295L) + (((long) iArr[0]) & 4294967295L);
        iArr[0] = (int) j;
        if (j >>> 32 == 0) {
            return 0;
        }
        return incrementArray(i, iArr, 1);
    }

    public static int addWithCarryAt(int i, int i2, int[] iArr, int i3) {
        long j = (((long) i2) & 4294967295L) + (((long) iArr[i3]) & 4294967295L);
        iArr[i3] = (int) j;
        if (j >>> 32 == 0) {
            return 0;
        }
        return incrementArray(i, iArr, i3 + 1);
    }

    /**
     * Writes iArr + 1 into iArr2 over i words. After the first word that does not wrap to 0, the
     * rest is copied unchanged. Returns 1 only when every word wrapped, i.e. all were 0xFFFFFFFF.
     */
    public static int incrementCopy(int i, int[] iArr, int[] iArr2) {
        int i2 = 0;
        while (i2 < i) {
            int i3 = iArr2[i2] = iArr[i2] + 1;
            i2++;
            if (i3 != 0) {
                for (; i2 < i; i2++) {
                    iArr2[i2] = iArr[i2];
                }
                return 0;
            }
        }
        return 1;
    }

    /**
     * Adds the unsigned 64-bit value (1 << 32) + i2 to the low two words, then carries onward from
     * word 2 within i words.
     */
    public static int addTwoWordsWithCarry(int i, int i2, int[] iArr) {
        long j = (((long) iArr[0]) & 4294967295L) + (((long) i2) & 4294967295L);
        iArr[0] = (int) j;
        long j2 = (((long) iArr[1]) & 4294967295L) + 1 + (j >>> 32);
        iArr[1] = (int) j2;
        if (j2 >>> 32 == 0) {
            return 0;
        }
        return incrementArray(i, iArr, 2);
    }

    /**
     * Compares two 4-word unsigned numbers with index 3 most significant; true when the first is
     * greater than or equal to the second.
     */
    public static boolean compareUnsignedWords(int[] iArr, int[] iArr2) {
        int i = 3;
        while (true) {
            if (i < 0) {
                return true;
            }
            // Flipping the sign bit makes signed comparison follow unsigned order, e.g. 0x80000000
            // becomes 0 and 0x7FFFFFFF becomes -1.
            int i2 = iArr[i] ^ Integer.MIN_VALUE;
            int i3 = iArr2[i] ^ Integer.MIN_VALUE;
            if (i2 < i3) {
                return false;
            }
            if (i2 > i3) {
                return true;
            }
            i--;
        }
    }

    /**
     * Adds iArr and iArr2 into iArr3 over i words, word 0 least significant; the returned carry
     * can be 2.
     */
    public static int addMultiWordArrays(int i, int[] iArr, int[] iArr2, int[] iArr3) {
        long j = 0;
        for (int i2 = 0; i2 < i; i2++) {
            // Three 32-bit words plus a carry of at most 2 stay below 3 * 2^32, so the long never
            // overflows and the next carry is 0, 1 or 2.
            long j2 = (((long) iArr[i2]) & 4294967295L) + (((long) iArr2[i2]) & 4294967295L) + (((long) iArr3[i2]) & 4294967295L) + j;
            iArr3[i2] = (int) j2;
            j = j2 >>> 32;
        }
        return (int) j;
    }

    public static long addPackedFloats(long l, long l2) {
        float first = Float.intBitsToFloat((int) l2) + Float.intBitsToFloat((int) l);
        float second = unpackY(l);
        return packFloatPair(first, unpackHeight(l2) + second);
    }

    /**
     * Accepts (d4, d2) only within the x span of d and d3 and the y span of d5 and d6, ends
     * included within approxEquals tolerance. On a hit it fills point2Arr[0] and returns 1;
     * otherwise the array is left alone and 0 is returned.
     */
    public static int clipLineToBounds(double d, double d2, double d3, double d4, double d5, double d6, Point2[] point2Arr) {
        double min = d < d3 ? d : d3;
        double max = d > d3 ? d : d3;
        double min2 = d5 < d6 ? d5 : d6;
        double max2 = d5 > d6 ? d5 : d6;
        boolean inX = (approxEquals(d4, min) || d4 > min) && (approxEquals(d4, max) || d4 < max);
        boolean inY = (approxEquals(d2, min2) || d2 > min2) && (approxEquals(d2, max2) || d2 < max2);
        if (inX && inY) {
            point2Arr[0] = new Point2.PointImpl(d4, d2);
            return 1;
        }
        return 0;
    }

    public static int clipSegmentToBox(double d, double d2, double d3, double d4, double d5, double d6, double d7, Point2[] point2Arr) {
        // Slope of the segment from (d4, d5) to (d6, d7). d9 is the x where that line meets y =
        // d2, e.g. (0,0)-(2,4) at y = 2 gives x = 1.
        double d8 = (d7 - d5) / (d6 - d4);
        double d9 = (d2 - (d5 - d8 * d4)) / d8;
        double min = d < d3 ? d : d3;
        double max = d > d3 ? d : d3;
        double min2 = d5 < d7 ? d5 : d7;
        double max2 = d5 > d7 ? d5 : d7;
        boolean inX = (approxEquals(d9, min) || d9 > min) && (approxEquals(d9, max) || d9 < max);
        boolean inY = (approxEquals(d2, min2) || d2 > min2) && (approxEquals(d2, max2) || d2 < max2);
        if (inX && inY) {
            point2Arr[0] = new Point2.PointImpl(d9, d2);
            return 1;
        }
        return 0;
    }

    /**
     * Needs d2 and d4 approximately equal, then checks d against the span of d3 and d5.
     */
    public static int clipPointToEdge(double d, double d2, double d3, double d4, double d5, Point2[] point2Arr) {
        if (!approxEquals(d2, d4)) {
            return 0;
        }
        double min = d3 < d5 ? d3 : d5;
        double max = d3 > d5 ? d3 : d5;
        if ((approxEquals(d, min) || d > min) && (approxEquals(d, max) || d < max)) {
            point2Arr[0] = new Point2.PointImpl(d, d2);
            return 1;
        }
        return 0;
    }

    public static String getShapeName(int i) {
        // 0, 16, 19, 20, 240 and 255 give "Flat", 2 and 18 give "Round", 3 gives "Triangle", and
        // every other value gives "Square".
        return i != 0 ? (i == 2 || i == 18) ? "Round" : i != 3 ? (i == 16 || i == 19 || i == 20 || i == 240 || i == 255) ? "Flat" : "Square" : "Triangle" : "Flat";
    }

    /**
     * Codes 1..15 follow the StAX event-type numbering; 24 is also reported as SPACE.
     */
    public static String getEventTypeName(int i) {
        switch (i) {
            case 1:
                return "START_ELEMENT";
            case 2:
                return "END_ELEMENT";
            case 3:
                return "PROCESSING_INSTRUCTION";
            case 4:
                return "CHARACTERS";
            case 5:
                return "COMMENT";
            case 6:
            case 24:
                return "SPACE";
            case 7:
                return "START_DOCUMENT";
            case 8:
                return "END_DOCUMENT";
            case 9:
                return "ENTITY_REFERENCE";
            case 10:
                return "ATTRIBUTE";
            case 11:
                return "DTD";
            case 12:
                return "CDATA";
            case 13:
                return "NAMESPACE";
            case 14:
                return "NOTATION_DECLARATION";
            case 15:
                return "ENTITY_DECLARATION";
            default:
                return "Unknown constant!";
        }
    }

    public static void applyMargins(ShapeNode2 shapeNode2) {
        // Raw integer properties are divided by 12700, e.g. 25400 becomes 2.0. Each must be a
        // non-null Integer or the cast or unboxing throws.
        double intValue = ((Integer)shapeNode2.getPropertyValue(4146)).doubleValue() / 12700.0;
        double intValue2 = ((Integer)shapeNode2.getPropertyValue(4144)).doubleValue() / 12700.0;
        double intValue3 = ((Integer)shapeNode2.getPropertyValue(4143)).doubleValue() / 12700.0;
        double intValue4 = ((Integer)shapeNode2.getPropertyValue(4145)).doubleValue() / 12700.0;
        double height = shapeNode2.getHeight();
        double height2 = shapeNode2.getHeight();
        // Margins are added only to a positive height or width; zero or negative sizes are written
        // back unchanged.
        shapeNode2.setHeightAttr(height > 0.0d ? height2 + intValue3 + intValue4 : height2);
        if (shapeNode2.getWidth() > 0.0d) {
            shapeNode2.setWidthAttr(shapeNode2.getWidth() + intValue + intValue2);
        } else {
            shapeNode2.setWidthAttr(shapeNode2.getWidth());
        }
    }


    public static void copyStreamBytes(InputStream inputStream, InputSource inputSource, int i) {
        try {
            // Zero copies nothing and skips the flush; a negative count copies to end of stream.
            if (i == 0) {
                return;
            }
            if (i < 0) {
                copyStream(inputStream, inputSource);
                return;
            }
            // A ByteSink is filled directly in its own buffer at the current position, with no
            // intermediate array.
            if (inputSource instanceof ByteSink) {
                int position = (int) inputSource.position();
                int capacity = (int) inputSource.capacity();
                int required = Math.min(capacity, position) + i;
                if (required > capacity) {
                    inputSource.ensureCapacity(required);
                }
                // The buffer is fetched after ensureCapacity so reads go into the array as it is
                // after any growth.
                byte[] buffer = ((ByteSink) inputSource).getBuffer();
                while (true) {
                    int read = inputStream.read(buffer, position, i);
                    // A read of 0 loops again. End of stream stops early, and the position records
                    // only the bytes actually read.
                    if (read >= 0) {
                        i -= read;
                        position += read;
                        if (i > 0) {
                            continue;
                        }
                    }
                    inputSource.setPosition(position);
                    break;
                }
            } else {
                byte[] bArr = new byte[4096];
                do {
                    int read = inputStream.read(bArr, 0, Math.min(4096, i));
                    if (read <= 0) {
                        break;
                    }
                    i -= read;
                    inputSource.write(bArr, 0, read);
                } while (i > 0);
            }
            inputSource.flush();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void copyArrayConverting(Object obj, int i, Object obj2, int i2, int i3) {
        // The same array class goes through System.arraycopy. Otherwise elements are read one by
        // one through java.lang.reflect.Array, which widens primitives, boxes them for Object[]
        // targets, and throws IllegalArgumentException for a narrowing such as long to int.
        if (obj.getClass().equals(obj2.getClass())) {
            System.arraycopy(obj, i, obj2, i2, i3);
            return;
        }
        int i4 = 0;
        if (obj2 instanceof int[]) {
            int i5 = 0;
            while (i5 < i3) {
                ((int[])obj2)[i2 + i5] = Array.getInt(obj, i + i5);
                i5++;
            }
        } else if (obj2 instanceof Object[]) {
            int i6 = 0;
            while (i6 < i3) {
                ((Object[])obj2)[i2 + i6] = Array.get(obj, i + i6);
                i6++;
            }
        } else if (obj2 instanceof byte[]) {
            int i7 = 0;
            while (i7 < i3) {
                ((byte[])obj2)[i2 + i7] = Array.getByte(obj, i + i7);
                i7++;
            }
        } else if (obj2 instanceof char[]) {
            int i8 = 0;
            while (i8 < i3) {
                ((char[])obj2)[i2 + i8] = Array.getChar(obj, i + i8);
                i8++;
            }
        } else if (obj2 instanceof short[]) {
            int i9 = 0;
            while (i9 < i3) {
                ((short[])obj2)[i2 + i9] = Array.getShort(obj, i + i9);
                i9++;
            }
        } else if (obj2 instanceof long[]) {
            int i10 = 0;
            while (i10 < i3) {
                ((long[])obj2)[i2 + i10] = Array.getLong(obj, i + i10);
                i10++;
            }
        } else if (obj2 instanceof float[]) {
            int i11 = 0;
            while (i11 < i3) {
                ((float[])obj2)[i2 + i11] = Array.getFloat(obj, i + i11);
                i11++;
            }
        } else if (obj2 instanceof double[]) {
            while (i4 < i3) {
                ((double[])obj2)[i2 + i4] = Array.getDouble(obj, i + i4);
                i4++;
            }
        } else {
            // boolean[] and non-array destinations end here.
            StringBuilder causeBuilder = new StringBuilder().append("Not found type: ");
            causeBuilder.append(obj2.getClass().toString());
            throw new ArrayStoreException(causeBuilder.toString());
        }
    }

    /**
     * Always throws; a null message is replaced by a placeholder.
     */
    public static void throwInternalError(String str) {
        if (str == null) {
            str = "[no description]";
        }
        throw new RuntimeException(CommonUtils.concatBuilderPair("Internal error: ", str));
    }

    public static void checkPermission(Permission permission) {
        SecurityManager securityManager = System.getSecurityManager();
        // Nothing is checked when no SecurityManager is installed.
        if (securityManager != null) {
            AccessController.doPrivileged(new PermissionAction(securityManager, permission));
        }
    }

    public static void requireNonEmpty(String str, String str2) {
        if (StringUtils.isEmpty(str)) {
            throw new IllegalArgumentException(CommonUtils.concatBuilderPair("The argument cannot be null or empty string.\r\nParameter name: ", str2));
        }
    }

    public static byte[] intToLittleEndianBytes(int i) {
        // Little-endian, e.g. 0x01020304 gives {0x04, 0x03, 0x02, 0x01}.
        return new byte[]{(byte) i, (byte) (i >>> 8), (byte) (i >>> 16), (byte) (i >>> 24)};
    }

    public static int toInt(Object value) {
        // null converts to 0 rather than throwing.
        if (value == null) {
            return 0;
        }
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Byte) {
            return ((Number) value).intValue();
        }
        if (value instanceof Short) {
            return ((Number) value).intValue();
        }
        if (value instanceof Long) {
            Long l = (Long) value;
            if (l > 2147483647L || l < -2147483648L) {
                throw new ConversionException("Overflow in long to int conversion. long value: " + value + '.');
            }
            return l.intValue();
        }
        if (value instanceof Float) {
            Float f = (Float) value;
            // NaN fails both comparisons and converts to 0. In range, fractions truncate toward
            // zero, e.g. -2.9 gives -2.
            if (f > 2.1474836E9f || f < -2.1474836E9f) {
                throw new ConversionException("Overflow in Float to int conversion. Float value: " + value + '.');
            }
            return f.intValue();
        }
        if (value instanceof Double) {
            Double d = (Double) value;
            if (d > 2.147483647E9d || d < -2.147483648E9d) {
                throw new ConversionException("Overflow in Double to int conversion. Double value: " + value + '.');
            }
            return d.intValue();
        }
        if (value instanceof BigInteger) {
            BigInteger bigInt = (BigInteger) value;
            if (bigInt.compareTo(BigInteger.valueOf(2147483647L)) == 1 || bigInt.compareTo(BigInteger.valueOf(-2147483648L)) == -1) {
                // An out-of-range BigInteger raises ClassCastException, not ConversionException.
                throw new ClassCastException("Overflow in BigInteger to int conversion. BigInteger value: " + value + '.');
            }
            return bigInt.intValue();
        }
        if (value instanceof String) {
            // Surrounding whitespace is trimmed; other bad text throws NumberFormatException.
            return Integer.parseInt(((String) value).trim());
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Character) {
            char ch = (Character) value;
            Character.getNumericValue(ch);
        } else if (value instanceof Enum<?>) {
            // An enum converts to its ordinal, so reordering its constants changes the result.
            return ((Enum<?>) value).ordinal();
        }
        throw new ConversionException("Can't convert to Integer value of type '" + value.getClass().getName() + "'.");
    }

    public static <T> ArrayList<T> toArrayList(Iterable<T> iterable) {
        ArrayList<T> result = new ArrayList<>();
        for (T t : iterable) {
            result.add(t);
        }
        return result;
    }

    public static int classifyGridCell(long l) {
        // Exact matches on a 3x3 grid of offsets -0.5, 0, 0.5 give 0..8 with the first value
        // varying fastest, e.g. (0.5, 0) gives 5; anything else gives 9.
        if (longsEqual(l, packFloatPair(-0.5f, -0.5f))) {
            return 0;
        }
        if (longsEqual(l, packFloatPair(0.0f, -0.5f))) {
            return 1;
        }
        if (longsEqual(l, packFloatPair(0.5f, -0.5f))) {
            return 2;
        }
        if (longsEqual(l, packFloatPair(-0.5f, 0.0f))) {
            return 3;
        }
        if (longsEqual(l, packFloatPair(0.0f, 0.0f))) {
            return 4;
        }
        if (longsEqual(l, packFloatPair(0.5f, 0.0f))) {
            return 5;
        }
        if (longsEqual(l, packFloatPair(-0.5f, 0.5f))) {
            return 6;
        }
        if (longsEqual(l, packFloatPair(0.0f, 0.5f))) {
            return 7;
        }
        return longsEqual(l, packFloatPair(0.5f, 0.5f)) ? 8 : 9;
    }
}
