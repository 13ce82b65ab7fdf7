package app.io;

import app.render.InputSource;

/** Whole-stream helpers for the engine's InputSource streams. */
public final class Streams {
    private Streams() {
    }

    /** All bytes of the stream from its start, whatever its position; the position is kept. */
    public static byte[] encodeBytes(InputSource stream) {
        long position = stream.getPosition();
        byte[] bytes = new byte[(int) stream.getLength()];
        stream.setPosition(0L);
        int done = 0;
        while (done < bytes.length) {
            int count = stream.read(bytes, done, bytes.length - done);
            if (count <= 0) {
                break;
            }
            done += count;
        }
        stream.setPosition(position);
        return bytes;
    }

    /** Writes the rest of source, from its position, to target at target's position. */
    public static void copy(InputSource source, InputSource target) {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = source.read(buffer, 0, buffer.length)) > 0) {
            target.write(buffer, 0, count);
        }
    }
}
