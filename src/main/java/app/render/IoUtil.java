package app.render;

/** Reading helpers over the engine's readers. */
public final class IoUtil {
    private IoUtil() {
    }

    /** Exactly count bytes from the reader's position; fewer left is an error. */
    public static byte[] readBytes(EmfStreamReader input, int count) {
        if (count < 0) {
            throw new IllegalArgumentException("count " + count);
        }
        byte[] out = new byte[count];
        int total = 0;
        while (total < count) {
            int n = input.source.read(out, total, count - total);
            if (n <= 0) {
                throw new IllegalStateException("unexpected end of data: " + total + " of " + count + " bytes");
            }
            total += n;
        }
        return out;
    }
}
