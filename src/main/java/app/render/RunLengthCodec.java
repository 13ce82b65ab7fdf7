package app.render;

import java.io.ByteArrayOutputStream;

/**
 * PackBits run-length coding: a header byte n of 0..127 is followed by n + 1 literal bytes;
 * 129..255 repeats the next byte 257 - n times; 128 is skipped.
 */
public final class RunLengthCodec {
    private RunLengthCodec() {
    }

    public static byte[] decode(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
        int i = 0;
        while (i < data.length) {
            int n = data[i++] & 0xFF;
            if (n < 128) {
                int count = Math.min(n + 1, data.length - i);
                out.write(data, i, count);
                i += count;
            } else if (n > 128) {
                if (i >= data.length) {
                    break;
                }
                byte value = data[i++];
                for (int k = 0; k < 257 - n; k++) {
                    out.write(value);
                }
            }
        }
        return out.toByteArray();
    }

    public static byte[] encode(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + data.length / 64 + 2);
        int i = 0;
        while (i < data.length) {
            int run = 1;
            while (i + run < data.length && run < 128 && data[i + run] == data[i]) {
                run++;
            }
            if (run >= 2) {
                out.write(257 - run);
                out.write(data[i]);
                i += run;
            } else {
                int start = i;
                int count = 0;
                while (i < data.length && count < 128 && !(i + 1 < data.length && data[i + 1] == data[i])) {
                    i++;
                    count++;
                }
                if (count == 0) {
                    i++;
                    count = 1;
                }
                out.write(count - 1);
                out.write(data, start, count);
            }
        }
        return out.toByteArray();
    }
}
