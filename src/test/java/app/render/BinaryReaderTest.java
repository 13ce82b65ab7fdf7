package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BinaryReaderTest {

    @Test
    public void numbersAreReadBigEndian() {
        byte[] data = {0x00, 0x01, 0x00, 0x00, (byte) 0xFF, (byte) 0xFE, (byte) 0x80, 0x00, 0x00, 0x01, 0x41, 0x42};
        BinaryReader reader = new BinaryReader(new ByteSink(data, false));
        assertEquals(65536, reader.readInt());
        assertEquals(-2, reader.readShort());
        assertEquals(0x80000001L, reader.readUInt32() & 0xFFFFFFFFL);
        assertEquals("AB", new String(reader.readChars(2)));
        assertEquals(12L, reader.stream.getPosition());
    }

    @Test
    public void readBytesStopsAtTheEndAndReadByteFails() {
        BinaryReader reader = new BinaryReader(new ByteSink(new byte[] {1, 2, 3}, false));
        assertArrayEquals(new byte[] {1, 2, 3}, reader.readBytes(10));
        try {
            reader.readByte();
            throw new AssertionError("read past the end");
        } catch (IllegalStateException expected) {
            // the source is exhausted
        }
    }

    @Test
    public void paletteEntriesAreStoredBlueGreenRedAlpha() {
        // header: start, colour count 2, two skipped shorts, colours offset 14, entry count 0
        byte[] data = {0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 14, 0, 0,
            10, 20, 30, (byte) 255, 1, 2, 3, 4};
        PaletteReader palette = new PaletteReader(new BinaryReader(new ByteSink(data, false)));
        assertEquals(2, palette.palette.length);
        assertEquals(new Color2(255, 30, 20, 10), palette.palette[0]);
        assertEquals(new Color2(4, 3, 2, 1), palette.palette[1]);
    }

    @Test
    public void byteSinkGrowsAndKeepsWhatWasWritten() {
        ByteSink sink = new ByteSink(0);
        sink.write(new byte[] {1, 2, 3}, 0, 3);
        sink.setPosition(5L);
        sink.writeByte((byte) 9);
        assertArrayEquals(new byte[] {1, 2, 3, 0, 0, 9}, sink.toByteArray());
        sink.setPosition(1L);
        byte[] two = new byte[4];
        assertEquals(4, sink.read(two, 0, 4));
        assertArrayEquals(new byte[] {2, 3, 0, 0}, two);
    }
}
