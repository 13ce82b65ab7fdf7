package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;
import org.junit.Test;

public class ByteUtilTest {

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void formatsAreToldApartBySignature() {
        assertEquals(ByteUtil.JPEG, ByteUtil.detectFormat(bytes(0xFF, 0xD8, 0xFF, 0xE0)));
        assertEquals(ByteUtil.GIF, ByteUtil.detectFormat("GIF89a".getBytes()));
        assertEquals(ByteUtil.BMP, ByteUtil.detectFormat("BM\0\0\0\0".getBytes()));
        assertEquals(ByteUtil.TIFF, ByteUtil.detectFormat(bytes('I', 'I', 42, 0)));
        assertEquals(ByteUtil.TIFF, ByteUtil.detectFormat(bytes('M', 'M', 0, 42)));
        assertEquals(ByteUtil.WMF, ByteUtil.detectFormat(bytes(0xD7, 0xCD, 0xC6, 0x9A, 0, 0)));
        assertEquals(ByteUtil.XML, ByteUtil.detectFormat(" \n<svg/>".getBytes()));
        assertEquals(ByteUtil.UNKNOWN, ByteUtil.detectFormat("plain".getBytes()));
        byte[] emf = new byte[44];
        emf[0] = 1;
        emf[40] = ' ';
        emf[41] = 'E';
        emf[42] = 'M';
        emf[43] = 'F';
        assertEquals(ByteUtil.EMF, ByteUtil.detectFormat(emf));
    }

    @Test
    public void pngSizeAndResolutionComeFromItsChunks() {
        byte[] empty = ByteUtil.emptyImageBytes();
        assertEquals(ByteUtil.PNG, ByteUtil.detectFormat(empty));
        PageBox box = ByteUtil.readImageInfo(empty);
        assertEquals(1, box.width);
        assertEquals(96.0, box.xDpi, 1e-9);
        // IHDR of 640x480, then pHYs of 11811 pixels per metre (300 DPI).
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(empty, 0, 8);
        png.write(bytes(0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 2, 128, 0, 0, 1, 224, 8, 6, 0, 0, 0, 0, 0, 0, 0), 0, 25);
        png.write(bytes(0, 0, 0, 9, 'p', 'H', 'Y', 's', 0, 0, 0x2E, 0x23, 0, 0, 0x2E, 0x23, 1, 0, 0, 0, 0), 0, 21);
        box = ByteUtil.readImageInfo(png.toByteArray());
        assertEquals(640, box.width);
        assertEquals(480, box.height);
        assertEquals(300.0, box.xDpi, 0.01);
    }

    @Test
    public void jpegSizeComesFromTheFrameHeaderAndResolutionFromJfif() {
        byte[] jpeg = bytes(0xFF, 0xD8,
            0xFF, 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, 1, 1, 1, 0, 72, 0, 72, 0, 0,
            0xFF, 0xC0, 0, 11, 8, 0, 50, 0, 100, 1, 1, 0x11, 0);
        PageBox box = ByteUtil.readImageInfo(jpeg);
        assertEquals(100, box.width);
        assertEquals(50, box.height);
        assertEquals(72.0, box.yDpi, 1e-9);
    }

    @Test
    public void palettedEmfBitsBecomeA32BitBmp() {
        // A 2x2 one-bit DIB, bottom-up rows padded to four bytes: row 0 = 10, row 1 = 01.
        byte[] bits = bytes(0x80, 0, 0, 0, 0x40, 0, 0, 0);
        DibHeader header = new DibHeader();
        header.width = 2;
        header.height = 2;
        header.bitCount = 1;
        Color2[] palette = {new Color2(255, 10, 20, 30), new Color2(255, 200, 210, 220)};
        byte[] bmp = ByteUtil.decodePalettedBits(header, palette, new EmfStreamReader(new ByteSink(bits, false)), bits.length);
        assertEquals(ByteUtil.BMP, ByteUtil.detectFormat(bmp));
        assertEquals(54, bmp[10]);
        // First pixel: bit set, second colour, stored blue, green, red, alpha.
        assertArrayEquals(bytes(220, 210, 200, 255, 30, 20, 10, 255), java.util.Arrays.copyOfRange(bmp, 54, 62));
        assertArrayEquals(bytes(30, 20, 10, 255, 220, 210, 200, 255), java.util.Arrays.copyOfRange(bmp, 62, 70));
    }

    @Test
    public void inflateTakesZlibAndRawDeflate() {
        byte[] text = "the same words, the same words, the same words".getBytes();
        for (boolean raw : new boolean[] {false, true}) {
            Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, raw);
            deflater.setInput(text);
            deflater.finish();
            byte[] buffer = new byte[256];
            int n = deflater.deflate(buffer);
            deflater.end();
            byte[] stored = new byte[n + 3];
            System.arraycopy(buffer, 0, stored, 3, n);
            ByteSink source = new ByteSink(stored, false);
            source.setPosition(3L);
            assertArrayEquals(text, Inflater2.inflate(source).toByteArray());
        }
    }
}
