package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** Taking the bitmap out of a metafile that only places one stretched DIB. */
public class ChunkReaderTest {
    private static final byte[] DIB = {1, 2, 3, 4};

    private static void word(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
    }

    private static void record(ByteArrayOutputStream out, int type, int paramBytes, byte[] tail) {
        int bytes = 6 + paramBytes + tail.length;
        word(out, bytes / 2);
        word(out, 0);
        word(out, type);
        for (int i = 0; i < paramBytes; i++) out.write(0);
        out.write(tail, 0, tail.length);
    }

    private static byte[] metafile(int... types) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // metafile header: type 1, header size 9 words, version, size, objects, max record, 0
        word(out, 1); word(out, 9); word(out, 0x300);
        for (int i = 0; i < 6; i++) word(out, 0);
        for (int type : types) {
            if (type == 0x0F43) record(out, type, 22, DIB);
            else if (type == 0x0B41) record(out, type, 20, DIB);
            else record(out, type, 4, new byte[0]);
        }
        record(out, 0, 0, new byte[0]);
        return out.toByteArray();
    }

    private static byte[] payloadOf(byte[] data) {
        ChunkReader reader = new ChunkReader(new Document2(data));
        reader.read(false, true);
        return reader.payload;
    }

    @Test
    public void setupRecordsArePassedAndTheStretchedDibIsTaken() {
        assertArrayEquals(DIB, payloadOf(metafile(0x0103, 0x020B, 0x020C, 0x0F43)));
        assertArrayEquals(DIB, payloadOf(metafile(0x0B41)));
    }

    @Test
    public void anyOtherDrawingStopsTheSearch() {
        assertNull(payloadOf(metafile(0x0103, 0x0324, 0x0F43)));
        assertNull(payloadOf(metafile()));
    }
}
