package app.render;

/** Reads the little-endian ints of a mesh's sample records. */
public class SampleReader {
    public final byte[] data;
    public int position;

    public SampleReader(byte[] data) {
        this.data = data;
    }

    public final int readInt() {
        if (position + 4 > data.length) {
            throw new IllegalStateException("Unexpected end of sample data");
        }
        int value = (data[position] & 0xFF) | (data[position + 1] & 0xFF) << 8 | (data[position + 2] & 0xFF) << 16
                | (data[position + 3] & 0xFF) << 24;
        position += 4;
        return value;
    }
}
