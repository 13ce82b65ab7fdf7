package app.render;

import android.graphics.Bitmap;
import app.NameEncoder;
import app.util.CommonUtils;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Static utilities
 */
public abstract class MathUtil {

    /**
     * A null value becomes 0 and then fails the minimum check, so null is always rejected. Numbers
     * are truncated by longValue, so 2.7 becomes 2. Strings must parse as a decimal long.
     */
    public static long asLong(String key, Object value) {
        final long minValue = 1;
        long result;
        if (value == null) {
            result = 0;
        } else if (value instanceof Number) {
            result = ((Number) value).longValue();
        } else {
            if (!(value instanceof java.lang.String)) {
                throw new IllegalArgumentException("Invalid value type (" + value.getClass() + ") for property '" + key + "': expected Long value.");
            }
            try {
                result = Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(CommonUtils.concatBuilderTriple("Invalid String value for property '", key, "': expected a number (Long)."));
            }
        }
        if (result < minValue)
            throw new IllegalArgumentException("Invalid numeric value (" + result + ") for property '" + key + "': minimum is " + minValue + ".");
        return result;
    }

    public static void reverseRange(ArrayList list, int index, int count) {
        if (index < 0 || count < 0)
            throw new IndexOutOfBoundsException(index < 0 ? "index" : "length"); //$NON-NLS-1$
        if ((list.size() - index) < count)
            throw new IndexOutOfBoundsException("length");
        // Swaps outward pairs moving inward. For example, index 2 and count 3 swap elements 2 and
        // 4 and leave 3 in place. count 0 or 1 changes nothing.
        int sourceIndex = index, destIndex = index + count - 1;
        int sourceValue;
        while (sourceIndex < destIndex) {
            sourceValue = sourceIndex++;
            Object sourceObject = list.get(sourceValue);
            list.set(sourceValue, list.get(destIndex));
            list.set(destIndex--, sourceObject);
        }
    }

    public static boolean equalsFourWords(int[] a, int[] b) {
        for (int i = 3; i >= 0; i--) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    public static boolean longsEqual(long longOne, long longTwo) {
        return longOne == longTwo;
    }

    public static boolean longsMatch(long longOne, long longTwo) {
        return longOne == longTwo;
    }

    public static boolean compareUnsignedWords(int len, int[] a, int[] b) {
        // Index len - 1 is the most significant word. Returns true when a >= b as unsigned
        // numbers, including when they are equal. For example, 0xFFFFFFFF against 1 compares as -1
        // < 1 when signed, but after the flip it is greater, as unsigned order requires.
        for (int i = len - 1; i >= 0; i--) {
            // Flipping the sign bit lets a signed comparison order the words as unsigned
            int n1 = a[i] ^ 0x80000000;
            int n2 = 0x80000000 ^ b[i];

            if (n1 < n2) {
                return false;
            }

            if (n1 > n2) {
                return true;
            }
        }
        return true;
    }

    public static String normalizeEncodingName(String name) {
        // null and names shorter than 3 characters are returned unchanged.
        if (name == null || name.length() < 3) {
            return name;
        }
        boolean hadCsPrefix = false;
        char first = name.charAt(0);
        if (first == 'c' || first == 'C') {
            char second = name.charAt(1);
            if (second == 's' || second == 'S') {
                // The "cs" prefix is stripped before matching. A name that matches nothing is
                // returned without that prefix, so "csFoo" comes back as "Foo".
                name = name.substring(2);
                first = name.charAt(0);
                hadCsPrefix = true;
            }
        }
        switch (first) {
            case 'A':
            case 'a':
                if (TextCompare.sameName(name, "ASCII")) {
                    return "US-ASCII";
                }
                return name;

            case 'C':
            case 'c':
                if (TextCompare.hasPrefix(name, "cp")) {
                    return "IBM" + TextCompare.canonical(name).substring(2);
                }
                if (TextCompare.hasPrefix(name, "cs") && TextCompare.hasPrefix(name, "csIBM")) {
                    return TextCompare.canonical(name).substring(2);
                }
                return name;

            case 'E':
            case 'e': {
                if (!name.startsWith("EBCDIC-CP-") && !name.startsWith("ebcdic-cp-")) {
                    return name;
                }
                String region = TextCompare.canonical(name).substring(8);
                if (region.equals("US") || region.equals("CA") || region.equals("WT") || region.equals("NL")) {
                    return "IBM037";
                }
                if (region.equals("DK") || region.equals("NO")) {
                    return "IBM277";
                }
                if (region.equals("FI") || region.equals("SE")) {
                    return "IBM278";
                }
                if (region.equals("ROECE") || region.equals("YU")) {
                    return "IBM870";
                }
                if (region.equals("IT")) {
                    return "IBM280";
                }
                if (region.equals("ES")) {
                    return "IBM284";
                }
                if (region.equals("GB")) {
                    return "IBM285";
                }
                if (region.equals("FR")) {
                    return "IBM297";
                }
                if (region.equals("AR1")) {
                    return "IBM420";
                }
                if (region.equals("AR2")) {
                    return "IBM918";
                }
                if (region.equals("HE")) {
                    return "IBM424";
                }
                if (region.equals("CH")) {
                    return "IBM500";
                }
                if (region.equals("IS")) {
                    return "IBM871";
                }
                // Any EBCDIC-CP region not listed above falls back to IBM037.
                return "IBM037";
            }

            case 'S':
            case 's':
                if (TextCompare.sameName(name, "Shift_JIS")) {
                    return "Shift_JIS";
                }
                return name;

            case 'U':
            case 'u':
                if (name.length() >= 2) {
                    char second = name.charAt(1);
                    switch (second) {
                        case 'C':
                        case 'c':
                            if (TextCompare.sameName(name, "UCS-2")) {
                                return "UTF-16";
                            }
                            if (TextCompare.sameName(name, "UCS-4")) {
                                return "UTF-32";
                            }
                            return name;

                        case 'N':
                        case 'n':
                            // These Unicode names are mapped only when the name had the "cs"
                            // prefix. A bare "Unicode" is returned as it is.
                            if (hadCsPrefix) {
                                if (TextCompare.sameName(name, "Unicode")) {
                                    return "UTF-16";
                                }
                                if (TextCompare.sameName(name, "UnicodeAscii")) {
                                    return "ISO-8859-1";
                                }
                                if (TextCompare.sameName(name, "UnicodeAscii")) {
                                    return "US-ASCII";
                                }
                            }
                            return name;

                        case 'S':
                        case 's':
                            if (TextCompare.sameName(name, "US-ASCII")) {
                                return "US-ASCII";
                            }
                            return name;

                        case 'T':
                        case 't':
                            if (TextCompare.sameName(name, "UTF-8")) {
                                return "UTF-8";
                            }
                            if (TextCompare.sameName(name, "UTF-16BE")) {
                                return "UTF-16BE";
                            }
                            if (TextCompare.sameName(name, "UTF-16LE")) {
                                return "UTF-16LE";
                            }
                            if (TextCompare.sameName(name, "UTF-16")) {
                                return "UTF-16";
                            }
                            if (TextCompare.sameName(name, "UTF-32BE")) {
                                return "UTF-32BE";
                            }
                            if (TextCompare.sameName(name, "UTF-32LE")) {
                                return "UTF-32LE";
                            }
                            if (TextCompare.sameName(name, "UTF-32")) {
                                return "UTF-32";
                            }
                            if (TextCompare.sameName(name, "UTF")) {
                                return "UTF-16";
                            }
                            return name;

                        default:
                            return name;
                    }
                }
                return name;

            case 'I':
            case 'i':
                if (TextCompare.sameName(name, "ISO-8859-1") || TextCompare.sameName(name, "ISO-Latin1")) {
                    return "ISO-8859-1";
                }
                if (TextCompare.hasPrefix(name, "ISO-10646")) {
                    String subset = name.substring(name.indexOf("10646") + 5);
                    if (TextCompare.sameName(subset, "UCS-Basic")) {
                        return "US-ASCII";
                    }
                    if (TextCompare.sameName(subset, "Unicode-Latin1")) {
                        return "ISO-8859-1";
                    }
                    if (TextCompare.sameName(subset, "UCS-2")) {
                        return "UTF-16";
                    }
                    if (TextCompare.sameName(subset, "UCS-4")) {
                        return "UTF-32";
                    }
                    if (TextCompare.sameName(subset, "UTF-1")) {
                        return "US-ASCII";
                    }
                    if (TextCompare.sameName(subset, "J-1")) {
                        return "US-ASCII";
                    }
                    if (TextCompare.sameName(subset, "US-ASCII")) {
                        return "US-ASCII";
                    }
                    return name;
                }
                if (TextCompare.hasPrefix(name, "IBM")) {
                    return name;
                }
                return name;

            case 'J':
            case 'j':
                if (TextCompare.sameName(name, "JIS_Encoding")) {
                    return "Shift_JIS";
                }
                return name;

            default:
                return name;
        }
    }

    public static int blendAlpha(double imageAlpha, int alpha, int rectAlpha) {

        final double levelOpaque = 0xFF;

        // Both alphas are scaled to the 0..1 range. The origin is multiplied by imageAlpha, and
        // the rectangle's opacity is then removed as (a*img - r) / (1 - r), which is scaled back
        // to 0..255. For example, alpha 153, imageAlpha 1.0 and rectAlpha 51 give (0.6 - 0.2) /
        // 0.8 = 0.5, which becomes 127 after the int cast truncates.
        double originOpacity = alpha / levelOpaque;
        double rectOpacity = rectAlpha / levelOpaque;

        originOpacity *= imageAlpha;
        originOpacity -= rectOpacity;
        originOpacity /= (1 - rectOpacity);
        originOpacity *= levelOpaque;

        int res = (int) originOpacity;

        if (res < 0 && res > alpha)
            return alpha;

        return res;
    }


    /**
     * Same rules as asLong. Note that intValue keeps only the low 32 bits of a Long, so
     * 4294967297L becomes 1 and passes the minimum.
     */
    public static int asInt(String key, Object value) {
        final int minValue = 1;
        int result;
        if (value == null) {
            result = 0;
        } else if (value instanceof Number) {
            result = ((Number) value).intValue();
        } else {
            if (!(value instanceof java.lang.String)) {
                throw new IllegalArgumentException("Invalid value type (" + value.getClass() + ") for property '" + key + "': expected Integer value.");
            }

            try {
                result = Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(CommonUtils.concatBuilderTriple("Invalid String value for property '", key, "': expected a number (Integer)."));
            }
        }

        if (result < minValue)
            throw new IllegalArgumentException("Invalid numeric value (" + result + ") for property '" + key + "': minimum is " + minValue + ".");
        return result;
    }

    public static void setBitmapHasAlpha(Bitmap bitmap, boolean hasAlpha) {
        if (bitmap == null) {
            return;
        }
        bitmap.setHasAlpha(hasAlpha);
    }

    public static void copyListToArray(ArrayList list,
                                       int listIndex, Object[] arr, final int count) {
        if (count < 0) {
            throw new IllegalArgumentException("negative count");

        }
        // The array is always filled from index 0. listIndex only picks where reading starts in
        // the list.
        for (int arrayIndex = 0, itemIndex = listIndex; arrayIndex < count; arrayIndex++, itemIndex++) {
            arr[arrayIndex + 0] = list.get(itemIndex);
        }
    }

    /**
     * Little-endian: bytes {0x34, 0x12} give 0x1234. At least two bytes are needed from
     * startIndex.
     */
    public static short readShortLe(byte[] value, int startIndex) {
        if (value == null)
            throw new NullPointerException("value");

        if (startIndex > value.length - 2)
            throw new IllegalArgumentException("startIndex");

        return (short) ((value[startIndex] & 0xFF) | ((value[startIndex + 1] & 0xFF) << 8));
    }

    public static <T> void addAllIterable(ArrayList<T> list, Iterable<T> collection) {

        for (T item : collection) {
            list.add(item);
        }
    }

    public static void checkApprovedThread(boolean approved,
                                           String identifier) {
        // The thread check runs first, so a thread mismatch is reported even when initialization
        // has also failed.
        if (approved != ThreadChecks.isApprovedThread()) {
            if (approved) {
                throw new NamedException(CommonUtils.concatBuilderPair("Attempt to use approved implementation in unapproved thread: ", identifier)); //$NON-NLS-1$
            }
            throw new NamedException(CommonUtils.concatBuilderPair("Attempt to use unapproved implementation in approved thread: ", identifier)); //$NON-NLS-1$
        }
        if(Initializer.hasError()){
            throw new InitException(Initializer.getError());
        }
    }

    public static void copyWithOffset(Object src, int srcOffset, Object dst, int dstOffset, int length)
    {
        // A negative dstOffset drops that many leading elements from the source range, so the copy
        // starts at dst[0]. For example, srcOffset 10, dstOffset -3 and length 8 copy src[13..17]
        // into dst[0..4].
        if (dstOffset < 0) {
            System.arraycopy(src, srcOffset - dstOffset, dst, 0, length + dstOffset);
        } else {
            System.arraycopy(src, srcOffset, dst, dstOffset, length);
        }
    }

    @SuppressWarnings("unchecked")
    public static void addAllArray(ArrayList list, Object[] collection) {
        list.addAll(Arrays.asList(collection));
    }

    /**
     * Little-endian: bytes {0x78, 0x56, 0x34, 0x12} give 0x12345678. The & 0xFF masks stop a
     * negative byte from setting the higher bits.
     */
    public static int readIntLe(byte[] value, int startIndex) {
        if (value == null)
            throw new NullPointerException("value");

        if (startIndex > value.length - 4)
            throw new IllegalArgumentException("startIndex");

        return (value[startIndex] & 0xFF) | ((value[startIndex + 1] & 0xFF) << 8) |
                ((value[startIndex + 2] & 0xFF) << 16) | ((value[startIndex + 3] & 0xFF) << 24);
    }

    public static <T> ArrayList<T> toArrayList(T[] arr) {
        return new ArrayList<T>(Arrays.asList(arr));
    }

    /**
     * In the Latin-1 range, whitespace is space, U+0085, U+00A0 and the controls '\t' through
     * '\r'. Above 255, only the Unicode space, line and paragraph separator categories count.
     */
    public static boolean isWhitespaceChar(char character) {
        if (character <= 255) {
            switch (character) {
                case '\u0020':
                case '\u0085':
                case '\u00A0':
                    return true;

                default:
                    if ((character < '\t') || (character > '\r')) {
                        return false;
                    }
                    return true;
            }
        }
        switch (Character.getType(character)) {
            case Character.SPACE_SEPARATOR:
            case Character.LINE_SEPARATOR:
            case Character.PARAGRAPH_SEPARATOR:
                return true;

            default:
                return false;
        }
    }

    /**
     * NaN is ordered below every number and equal to another NaN. -0.0 and 0.0 compare equal,
     * because the == test runs before the NaN checks.
     */
    public static int compareDoubles(double left, double right) {
        if (left < right)
            return -1;

        if (left > right)
            return 1;

        if (left == right)
            return 0;

        if (Double.isNaN(left)) {
            if (Double.isNaN(right))
                return 0;
            else
                return -1;
        }

        return 1;
    }

    public static void removeRange(ArrayList list, int index, int count) {

        if (count < 0) {
            throw new IllegalArgumentException("negative count");
        }

        // The same index is removed each time, because the remaining elements shift left. If fewer
        // than count elements remain, the list throws partway through, after some have already
        // been removed.
        for (int i = 0; i < count; i++) {
            list.remove(index);
        }
    }

    public static boolean equalsPrefix(int len, int[] a, int[] b) {
        // Compares the first len words, from the highest index down.
        for (int i = len - 1; i >= 0; i--) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    public static <T> void RequireNotNull(T reference, String name) {
        if (reference == null) {
            throw new NullPointerException(name);
        }
    }

    /**
     * For a non-negative bits, exactly a.length words are copied, so source and destination must
     * each hold at least that many.
     */
    public static void copyWords(int[] a, int bits, int[] source, int[] destination) {
        if (bits < 0) {
            addInto(a.length, source, a, destination);
        } else {
            System.arraycopy(source, 0, destination, 0, a.length);
        }
    }

    /**
     * Unlike asLong and asInt, null returns the default (false) rather than failing. Only "true"
     * and "false" in any letter case are accepted as strings.
     */
    public static boolean asBoolean(String key, Object value) {
        boolean defaultValue = false;
        if (value == null)
            return defaultValue;

        if (value instanceof Boolean)
            return (boolean) value;

        if (!(value instanceof java.lang.String)) {
            throw new IllegalArgumentException("Invalid value type (" + value.getClass() + ") for property '" + key + "': expected Boolean value.");
        }

        String stringValue = (String) value;
        if (stringValue.equalsIgnoreCase("false")) {
            return false;
        }
        if (stringValue.equalsIgnoreCase("true")) {
            return true;
        }
        throw new IllegalArgumentException(CommonUtils.concatBuilderTriple("Invalid String value for property '", key, "': expected Boolean value."));
    }

    public static boolean hasUsableValue(ValueRef entry) {
        // True only when a referenced value exists and its isSet() returns false.
        return entry.get() != null && !entry.get().isSet();
    }

    public static void writeEncodedString(final String utf8, CanvasWrapper writer) {
        // The encoded form is written before the UTF-8 form.
        String encoded = NameEncoder.encode(utf8);
        writer.write(encoded);
        writeUtf8String(utf8, writer);
    }


    public static void reverseLongs(long[] arr, int index, int count) {
        if (arr == null)
            throw new NullPointerException("array"); //$NON-NLS-1$

        if (index < 0 || count < 0)
            throw new IllegalArgumentException(index < 0 ? "index" : "length"); //$NON-NLS-1$ //$NON-NLS-2$

        if ((arr.length - index) < count)
            throw new IllegalArgumentException("length"); //$NON-NLS-1$

        int i = index;
        int j = index + count - 1;

        while (i < j) {
            long n = arr[i];
            arr[i++] = arr[j];
            arr[j--] = n;
        }
    }

    public static ArrayList toLongList(long... args) {
        ArrayList<Long> result = new ArrayList(args.length);
        for (int i = 0; i < args.length; i++) {
            result.add(Long.valueOf(args[i]));
        }
        return result;
    }


    /**
     * index is a count here: the first index elements are reversed in place.
     */
    public static void reverseChars(final char[] array, int index) {
        if (0 > index)
            throw new IndexOutOfBoundsException("length");
        if ((array.length - 0) < index)
            throw new IndexOutOfBoundsException("length");
        int sourceIndex = 0, destinationIndex = 0 + index - 1;
        while (sourceIndex < destinationIndex) {
            int num = sourceIndex++;
            int num2 = destinationIndex--;
            char c = array[num];
            array[num] = array[num2];
            array[num2] = c;
        }
    }

    public static int[] bigIntegerToWords(int imageAlpha, BigInteger nBig) {
        // The result is little-endian by word: index 0 holds the lowest 32 bits. For example, with
        // a bit count of 64 and the value 2^32 + 5, the result is {5, 1}. Words above the value's
        // length stay zero.
        if (nBig.signum() < 0 || nBig.bitLength() > imageAlpha) { // imageAlpha is the bit count
            throw new IllegalArgumentException();
        }

        // Rounds the bit count up to whole 32-bit words, so 33 bits need 2 words and 32 bits need
        // 1.
        int nLen = (imageAlpha + 31) / 32;
        int[] nWords = new int[nLen];

        int i = 0;
        while (nBig.signum() != 0) {
            // intValue keeps only the low 32 bits, so the shift below moves the next word into
            // place.
            nWords[i] = nBig.intValue();
            nBig = nBig.shiftRight(32);
            ++i;
        }
        return nWords;
    }

    /**
     * Reverses the first length elements in place.
     */
    public static void reverseObjects(Object[] targetArray, int length) {
        if (length < 0) {
            throw new IllegalArgumentException("length");
        }

        if ((targetArray.length - 0) < length) {
            throw new IllegalArgumentException("length");
        }

        int sourceIndex = 0, destinationIndex = 0 + length - 1;
        while (sourceIndex < destinationIndex) {
            int num = sourceIndex++;
            int num2 = destinationIndex--;
            Object obj = targetArray[num];

            targetArray[num] = targetArray[num2];
            targetArray[num2] = obj;
        }
    }

    public static <K, V> void putUnique(Map<K, V> dict, K key, V value) {
        // A null key is never treated as a duplicate, so put replaces any existing null-keyed
        // entry.
        if (key != null && dict.containsKey(key)) {
            throw new IllegalArgumentException("error: addition of a duplicate key to a dictionary");
        }
        dict.put(key, value);
    }

    public static void copyTwoLongs(long[] dataSrc, long[] dataDst, int ofsDst) {
        dataDst[0 + ofsDst] = dataSrc[0];
        dataDst[0 + ofsDst + 1] = dataSrc[0 + 1];
    }


    public static TypeSpec createTypeThreeOne(String name) {
        return new TypeSpec(name, 3, 1);
    }

    public static boolean isMultiPartType(ResultCode resCode) {
        return resCode.size() > 1 && resCode.kind().equals(BigConstants.MULTI_PART_TYPE) && resCode instanceof PathSource;
    }

    public static TypeSpec createTypeTwoThree(String name) {
        return new TypeSpec(name, 2, 3);
    }

    public static final long alignmentOffset(int alignment)
    {
        // Cases 0 to 8 walk a 3x3 grid row by row, with x going -0.5, 0, 0.5 and y going -0.5, 0,
        // 0.5. Case 9 gives the same centre as case 4. Any other value returns 0L.
        switch (alignment)
        {
            case 0:
                return packFloatPair(-0.5f, -0.5f);
            case 1:
                return packFloatPair(0, -0.5f);
            case 2:
                return packFloatPair(0.5f, -0.5f);
            case 3:
                return packFloatPair(-0.5f, 0);
            case 4:
                return packFloatPair(0, 0);
            case 5:
                return packFloatPair(0.5f, 0);
            case 6:
                return packFloatPair(-0.5f, 0.5f);
            case 7:
                return packFloatPair(0, 0.5f);
            case 8:
                return packFloatPair(0.5f, 0.5f);
            case 9:
                return packFloatPair(0, 0);
            default:
                return 0L;
        }
    }

    /**
     * Escapes closing braces that have no matching opening brace outside square brackets.
     */
    public static String escapeBrackets(String nodeData)
    {
        StringBuilder resultData = new StringBuilder();

        boolean escaped = false;
        int opened = 0;
        int closed = 0;

        for (int i = 0; i < nodeData.length(); i++)
        {
            char currentSymbol = nodeData.charAt(i);
            resultData.append(currentSymbol);

            // The character after a backslash is copied but not counted, so "\{" and "\}" never
            // change the brace balance.
            if (escaped) {
                escaped = false;
                continue;
            }

            switch (currentSymbol)
            {
                case '{':
                    closed++;
                    break;
                case '\\':
                    escaped = true;
                    break;
                case '}':
                    closed--;
                    // A '}' is escaped only when there is no open '[' and no unmatched '{' before
                    // it. For example, "a}" becomes "a\}", while "{}" and "[}]" are left alone.
                    if ((opened <= 0) && closed < 0)
                    {
                        // Resetting to zero makes each lone '}' count once, so a later '{' pairs
                        // normally.
                        closed = 0;
                        resultData.replace(resultData.length() - 1, resultData.length(), "\\" + resultData.charAt(resultData.length() - 1));
                    }
                    break;
                case '[':
                    opened++;
                    break;
                case ']':
                    opened--;
                    break;
            }
        }

        return resultData.toString();
    }

    public static boolean bothNonNull(Object graphicOne, Object graphicTwo) {
        return graphicOne != null && graphicTwo != null;
    }

    public static boolean equalsRecursive(ItemList listOne, ItemList listTwo) {
        // Both lists must agree on hasMultipleItems. Arrays are then compared element by element
        // in order.
        if (listOne.hasMultipleItems()) {

            if (listTwo.hasMultipleItems()) {
                RecordSequence[] arrayOne = listOne.getItemArray();
                RecordSequence[] arrayTwo = listTwo.getItemArray();

                if (arrayOne.length != arrayTwo.length) {
                    return false;
                }

                for (int i = 0; i != arrayOne.length; i++) {

                    if (!sameKey(arrayOne[i], arrayTwo[i])) {
                        return false;
                    }
                }

                return true;
            } else {
                return false;
            }
        } else {
            if (!listTwo.hasMultipleItems()) {
                return sameKey(listOne.getFirstItem(), listTwo.getFirstItem());
            } else {
                return false;
            }
        }
    }

    public static long packFloatBits(float low, float high) {
        int lowBits = Float.floatToRawIntBits(low);
        // The mask is needed because lowBits widens to long with sign extension. Without it, a
        // negative low float would set all of the upper 32 bits and wipe out the high float.
        return (long) Float.floatToRawIntBits(high) << 32 | lowBits & 0xFFFFFFFFL;
    }

    public static final String escapeLoneBraces(String nodeData1)
    {
        if (StringUtils.isSimple(nodeData1))
        {
            return nodeData1;
        }

        StringBuilder result = new StringBuilder();
        StringBuilder sequence = new StringBuilder();

        // A '{' directly after a backslash, or after \p or \x, is copied unchanged. A '{' at index
        // 0 or at the very end is escaped. Otherwise the text after it is scanned to decide
        // whether it is a quantifier.
        for (int i = 0; i < nodeData1.length(); i++)
        {
            char current = nodeData1.charAt(i);
            boolean checkBraces = true;

            if (current == '{')
            {
                if (i - 2 >= 0)
                {
                    char prevPrev = nodeData1.charAt(i - 2);
                    char prev = nodeData1.charAt(i - 1);

                    // \p{...} and \x{...} keep their braces as they are
                    if (prevPrev == '\\' && (prev == 'p' || prev == 'x'))
                        checkBraces = false;
                }

                if (checkBraces)
                {
                    if (i - 1 >= 0)
                    {
                        if (nodeData1.charAt(i - 1) != '\\')
                        {
                            if (i + 1 < nodeData1.length())
                            {
                                sequence.setLength(0);
                                boolean nested = false;
                                int j = i + 1;

                                for (; j < nodeData1.length(); j++)
                                {
                                    char seq_current = nodeData1.charAt(j);
                                    sequence.append(seq_current);

                                    if (seq_current == '{') // Открывающая скобка внутри нашей, экранируем, но нужно дать чтобы итоговая строка обработалась дальше
                                    {
                                        result.append('\\');
                                        sequence.setLength(0);
                                        nested = true;
                                        break;
                                    }
                                    else if (seq_current == '}')
                                    {
                                        // An empty "{}" is escaped, a quantifier like "{1,2}" is kept
                                        if (sequence.length() == 1)
                                            result.append('\\');
                                        break;
                                    }
                                    else if (!Character.isDigit(seq_current) && seq_current != ',')
                                    {
                                        result.append('\\');
                                        break;
                                    }
                                }

                                // On a nested '{', i is not advanced, so the inner brace is
                                // handled again by the outer loop. Otherwise the scanned text has
                                // already been copied into result and is skipped. If the scan
                                // reaches the end of the string without a '}', nothing is escaped,
                                // and "{12" stays as it is.
                                if (!nested)
                                    i = j;

                                result.append(current);
                                result.append(sequence);
                                continue;
                            }
                            else
                                result.append('\\');
                        }
                    }
                    else
                        result.append('\\');
                }
            }

            result.append(current);
        }

        return result.toString();
    }

    public static <K, V> boolean removeIfPresent(Map<K, V> dictionary, K key) {
        // A null key always returns false, even if the map holds a mapping for null.
        if (key != null && dictionary.containsKey(key)) {
            dictionary.remove(key);
            return true;
        } else {
            return false;
        }
    }


}
