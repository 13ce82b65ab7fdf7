package app.render;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class RunLengthCodecTest {
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void packBitsRunsAndLiterals() {
        byte[] packed = bytes(0xFE, 0xAA, 0x02, 0x80, 0x00, 0x2A, 0x80, 0xFD, 0x01);
        byte[] expected = bytes(0xAA, 0xAA, 0xAA, 0x80, 0x00, 0x2A, 0x01, 0x01, 0x01, 0x01);
        assertArrayEquals(expected, RunLengthCodec.decode(packed));
    }

    @Test
    public void encodingRoundTrips() {
        byte[] data = bytes(1, 1, 1, 1, 2, 3, 4, 4, 5, 6, 6, 6, 7);
        assertArrayEquals(data, RunLengthCodec.decode(RunLengthCodec.encode(data)));
        byte[] long_ = new byte[300];
        assertArrayEquals(long_, RunLengthCodec.decode(RunLengthCodec.encode(long_)));
    }
}
