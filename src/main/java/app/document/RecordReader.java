/*
 * Reads optional fields from a byte stream. Each field is read only when its bit is set in flags;
 * otherwise nothing is consumed and 0 or null is returned. Alignment is counted from startPos, the
 * stream position at construction. Decoded values are passed to listener under their property id,
 * except for id 31999, which is read but not passed on.
 */
package app.document;

import app.render.ByteReader;
import app.render.CharsetInfo;
import app.render.MathUtil;
import java.util.ArrayList;

public final class RecordReader {

    public ByteReader stream;
    public PropertySink listener;
    public int startPos;
    public int flags;

    public RecordReader(ByteReader reader, PropertySink sink)
    {
        startPos = ((int)reader.stream.getPosition());

        stream = reader;
        listener = sink;
    }

    /**
     * Example: startPos 100, position 106, i = 4 gives j = 6 and k = 2, so 2 bytes are skipped to
     * reach 108. An i of 0 throws on the modulo.
     */
    public final void align(int i) {
        int j = (int)stream.stream.getPosition() - startPos;
        int k = j % i;
        if ((k != 0) && (i != 1))
            stream.readBytes(i - k);
    }

    public final void dispatchOption(int i, int j) {

        if ((flags & i) == 0)
            return;

        // Each option is 4-aligned and is always 8 bytes.
        align(4);
        byte[] arr = stream.readBytes(8);
        switch (j) {
            case 31025:
            case 31250:
            case 31255:
                // These ids are read as two little-endian ints; unlisted ids get the raw 8 bytes.
                Object binttest = new PointValue(

                MathUtil.readIntLe(arr, 0),

                MathUtil.readIntLe(arr, 4));
                listener.setProperty(j, binttest);
                break;
            case 31026:
                Object binttest1 = new SizeValue(

                MathUtil.readIntLe(arr, 0),

                MathUtil.readIntLe(arr, 4));

                listener.setProperty(j, binttest1);
                break;
            case 31999:
                break;
            default:
                listener.setProperty(j, arr);
        }
    }

    /**
     * j is a byte budget, treated as unsigned. Strings are read until the stream has moved j bytes
     * past the start, and each string is 4-aligned after it is read.
     */
    public final void readStrings(int i, ArrayList<String> list, int j) {
        long l1 = stream.stream.getPosition();
        while ((j & 0xffffffffL) + l1 > stream.stream.getPosition()) {
            int k = readInt(i, 1, 31999);

            String s = readString(i, k, 31999);
            align(4);
            list.add(s);
        }
    }

    public final int readInt(int i, int j, int k)
    {
        if ((flags & i) == 0)
            return 0;
        int l = 0;

        align(j);

        byte[] arr = new byte[4];

        // j bytes are placed in the low end of a zeroed four-byte array, so lengths 1 to 4 give a
        // zero-extended little-endian value; a length above 4 throws.
        System.arraycopy(stream.readBytes(j), 0, arr, 0, j);

        l = MathUtil.readIntLe(arr, 0);
        if (k != 31999) {
            Object localObject = l;

            switch (k) {
                case 31000:
                case 31005:
                case 31050:
                    // These ids are passed to listener wrapped in EnumValue; all other ids are
                    // passed as an Integer.
                    localObject = new EnumValue(l);
                    break;
                case 31010:
                case 31020:
                case 31040:
                case 31045:
                case 31055:
                case 31080:
                case 31085:
                case 31125:
                case 31135:
                case 31160:
                case 31165:
                case 31170:
                case 31175:
                case 31180:
                case 31185:
                case 31190:
                case 31195:
                case 31205:
                case 31290:
                    localObject = (int)(l & 0xffffffffL);
            }

            listener.setProperty(k, localObject);
        }
        return l;
    }

    public final String readString(int i, int j, int k) {
        if ((flags & i) == 0)
            return null;
        align(4);

        // The low 28 bits give the byte count, so 0x80000010 reads 16 bytes of one byte a
        // character.
        byte[] arr = stream.readBytes((int)(j & 0x0fffffff));

        // the high bit selects the string encoding
        String s = (j & 0x80000000) != 0 ? CharsetInfo.singleByte().getString(arr) : TextEncodings.select(true).getString(arr);

        if (k != 31999)
            listener.setProperty(k, s);
        return s;
    }

}
