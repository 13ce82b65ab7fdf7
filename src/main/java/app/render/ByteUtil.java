package app.render;

import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Image bytes: telling formats apart by their signatures, reading size and resolution from
 * their headers, and turning EMF bitmap records into BMP files. Format codes: 0 unknown, 1 XML,
 * 2 EMF, 3 WMF, 4 PICT, 5 JPEG, 6 PNG, 7 BMP, 8 TIFF, 9 GIF.
 */
public final class ByteUtil {
    public static final int UNKNOWN = 0;
    public static final int XML = 1;
    public static final int EMF = 2;
    public static final int WMF = 3;
    public static final int PICT = 4;
    public static final int JPEG = 5;
    public static final int PNG = 6;
    public static final int BMP = 7;
    public static final int TIFF = 8;
    public static final int GIF = 9;
    private static final double DEFAULT_DPI = 96.0;
    private static volatile byte[] emptyImage;

    private ByteUtil() {
    }

    /** Node flag asking for native rendering. */
    public static final int NATIVE_FLAG = 1;

    /** True where the node flags ask for native rendering. */
    public static boolean hasFlag(int flags) {
        return (flags & NATIVE_FLAG) != 0;
    }

    /** Builds the shared empty image once. */
    public static void initialize() {
        if (emptyImage == null) {
            emptyImage = encodeEmptyPng();
        }
    }

    /** A 1x1 fully transparent PNG. */
    public static byte[] emptyImageBytes() {
        initialize();
        return emptyImage.clone();
    }

    private static byte[] encodeEmptyPng() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89);
        out.write('P');
        out.write('N');
        out.write('G');
        out.write(new byte[] {0x0D, 0x0A, 0x1A, 0x0A}, 0, 4);
        byte[] ihdr = {0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0};
        writeChunk(out, "IHDR", ihdr);
        Deflater deflater = new Deflater();
        deflater.setInput(new byte[] {0, 0, 0, 0, 0});
        deflater.finish();
        byte[] buffer = new byte[64];
        int n = deflater.deflate(buffer);
        deflater.end();
        byte[] idat = new byte[n];
        System.arraycopy(buffer, 0, idat, 0, n);
        writeChunk(out, "IDAT", idat);
        writeChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] data) {
        writeIntBE(out, data.length);
        byte[] typeBytes = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeIntBE(out, (int) crc.getValue());
    }

    private static void writeIntBE(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static int u8(byte[] d, int i) {
        return i < d.length ? d[i] & 0xFF : -1;
    }

    private static int be16(byte[] d, int i) {
        return (u8(d, i) << 8) | u8(d, i + 1);
    }

    private static int le16(byte[] d, int i) {
        return u8(d, i) | (u8(d, i + 1) << 8);
    }

    private static int be32(byte[] d, int i) {
        return (be16(d, i) << 16) | be16(d, i + 2);
    }

    private static int le32(byte[] d, int i) {
        return le16(d, i) | (le16(d, i + 2) << 16);
    }

    /** The format of the bytes from their signature. */
    public static int detectFormat(byte[] d) {
        if (d == null || d.length < 4) {
            return UNKNOWN;
        }
        if (u8(d, 0) == 0xFF && u8(d, 1) == 0xD8) {
            return JPEG;
        }
        if (u8(d, 0) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return PNG;
        }
        if (d[0] == 'G' && d[1] == 'I' && d[2] == 'F' && d[3] == '8') {
            return GIF;
        }
        if (d[0] == 'B' && d[1] == 'M') {
            return BMP;
        }
        if ((d[0] == 'I' && d[1] == 'I' && d[2] == 42 && d[3] == 0) || (d[0] == 'M' && d[1] == 'M' && d[2] == 0 && d[3] == 42)) {
            return TIFF;
        }
        if (le32(d, 0) == 1 && d.length >= 44 && d[40] == ' ' && d[41] == 'E' && d[42] == 'M' && d[43] == 'F') {
            return EMF;
        }
        if (le32(d, 0) == 0x9AC6CDD7 || ((le16(d, 0) == 1 || le16(d, 0) == 2) && le16(d, 2) == 9)) {
            return WMF;
        }
        if (d.length >= 528 && be16(d, 522) == 0x0011 && be16(d, 524) == 0x02FF) {
            return PICT;
        }
        int i = 0;
        if (u8(d, 0) == 0xEF && u8(d, 1) == 0xBB && u8(d, 2) == 0xBF) {
            i = 3;
        }
        while (i < d.length && Character.isWhitespace(d[i])) {
            i++;
        }
        if (i < d.length && d[i] == '<') {
            return XML;
        }
        return UNKNOWN;
    }

    public static int detectImageType(byte[] data) {
        return detectFormat(data);
    }

    /** The format of the stream from its first bytes; the position is left where it was. */
    public static int detectStreamFormat(InputSource input) {
        long position = input.getPosition();
        try {
            byte[] head = new byte[1024];
            int total = 0;
            int n;
            while (total < head.length && (n = input.read(head, total, head.length - total)) > 0) {
                total += n;
            }
            byte[] exact = new byte[total];
            System.arraycopy(head, 0, exact, 0, total);
            return detectFormat(exact);
        } finally {
            input.setPosition(position);
        }
    }

    /** A stream whose length is known and fits in one array can be read into memory. */
    public static boolean isBufferable(InputSource input) {
        long length = input.getLength();
        return length >= 0 && length <= Integer.MAX_VALUE - 8;
    }

    /** Vector formats, drawn at a chosen size. */
    public static boolean isScalableFormat(int format) {
        return format == EMF || format == WMF || format == PICT;
    }

    /** Formats the bitmap decoder takes. */
    public static boolean isSupportedFormat(int format) {
        return format >= EMF && format <= GIF;
    }

    public static byte[] readBytes(ByteReader reader, int count) {
        return reader.readBytes(count);
    }

    /**
     * The bitmap info (cbBmi bytes) and pixels (cbBits bytes) that follow in an EMF record, as
     * a BMP file.
     */
    public static byte[] readBytes(EmfStreamReader reader, int cbBmi, int cbBits) {
        byte[] dib = new byte[cbBmi + cbBits];
        for (int i = 0; i < dib.length; i++) {
            dib[i] = reader.readByte();
        }
        return bmpFile(dib, cbBmi);
    }

    private static byte[] bmpFile(byte[] dib, int headerAndPalette) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(dib.length + 14);
        out.write('B');
        out.write('M');
        writeIntLE(out, dib.length + 14);
        writeIntLE(out, 0);
        writeIntLE(out, 14 + headerAndPalette);
        out.write(dib, 0, dib.length);
        return out.toByteArray();
    }

    private static void writeIntLE(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >>> 8);
        out.write(v >>> 16);
        out.write(v >>> 24);
    }

    /**
     * Reads cbBits bytes of pixels with the header's bit count (1, 4 or 8 bits per pixel) and
     * maps each index through the palette, giving a 32-bit BMP file of the same size and row
     * order. Indexes past the palette take its last colour.
     */
    public static byte[] decodePalettedBits(DibHeader header, Color2[] palette, EmfStreamReader reader, int cbBits) {
        int bits = header.bitCount;
        if (bits != 1 && bits != 4 && bits != 8) {
            throw new IllegalArgumentException("not a paletted bitmap: " + bits + " bits per pixel");
        }
        byte[] src = new byte[cbBits];
        for (int i = 0; i < cbBits; i++) {
            src[i] = reader.readByte();
        }
        int width = Math.abs(header.width);
        int height = Math.abs(header.height);
        int stride = header.stride();
        ByteArrayOutputStream out = new ByteArrayOutputStream(40 + width * height * 4);
        writeIntLE(out, 40);
        writeIntLE(out, width);
        writeIntLE(out, header.height);
        out.write(1);
        out.write(0);
        out.write(32);
        out.write(0);
        for (int i = 0; i < 6; i++) {
            writeIntLE(out, 0);
        }
        int perByte = 8 / bits;
        int mask = (1 << bits) - 1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int offset = y * stride + x / perByte;
                int value = offset < src.length ? src[offset] & 0xFF : 0;
                int shift = 8 - bits * (x % perByte + 1);
                int index = Math.min((value >> shift) & mask, palette.length - 1);
                Color2 c = palette[index];
                out.write(c.blue());
                out.write(c.green());
                out.write(c.red());
                out.write(c.alpha());
            }
        }
        byte[] dib = out.toByteArray();
        return bmpFile(dib, 40);
    }

    /** Size and resolution of an encoded image; unknown resolution counts as 96 DPI. */
    public static PageBox readImageInfo(byte[] d) {
        int format = detectFormat(d);
        int width = 0;
        int height = 0;
        double xDpi = DEFAULT_DPI;
        double yDpi = DEFAULT_DPI;
        switch (format) {
            case PNG: {
                width = be32(d, 16);
                height = be32(d, 20);
                int i = 8;
                while (i + 8 <= d.length) {
                    int length = be32(d, i);
                    if (length < 0) {
                        break;
                    }
                    if (d[i + 4] == 'p' && d[i + 5] == 'H' && d[i + 6] == 'Y' && d[i + 7] == 's' && u8(d, i + 16) == 1) {
                        xDpi = be32(d, i + 8) * 0.0254;
                        yDpi = be32(d, i + 12) * 0.0254;
                        break;
                    }
                    if (d[i + 4] == 'I' && d[i + 5] == 'D' && d[i + 6] == 'A' && d[i + 7] == 'T') {
                        break;
                    }
                    i += 12 + length;
                }
                break;
            }
            case JPEG: {
                int i = 2;
                while (i + 4 <= d.length && u8(d, i) == 0xFF) {
                    int marker = u8(d, i + 1);
                    int length = be16(d, i + 2);
                    if (marker == 0xE0 && d.length > i + 15 && d[i + 4] == 'J' && d[i + 5] == 'F' && d[i + 6] == 'I'
                            && d[i + 7] == 'F') {
                        int units = u8(d, i + 11);
                        int xd = be16(d, i + 12);
                        int yd = be16(d, i + 14);
                        if (units == 1 && xd > 0 && yd > 0) {
                            xDpi = xd;
                            yDpi = yd;
                        } else if (units == 2 && xd > 0 && yd > 0) {
                            xDpi = xd * 2.54;
                            yDpi = yd * 2.54;
                        }
                    }
                    if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                        height = be16(d, i + 5);
                        width = be16(d, i + 7);
                        break;
                    }
                    i += 2 + length;
                }
                break;
            }
            case GIF:
                width = le16(d, 6);
                height = le16(d, 8);
                break;
            case BMP: {
                width = le32(d, 18);
                height = Math.abs(le32(d, 22));
                int xppm = le32(d, 38);
                int yppm = le32(d, 42);
                if (xppm > 0 && yppm > 0) {
                    xDpi = xppm * 0.0254;
                    yDpi = yppm * 0.0254;
                }
                break;
            }
            case TIFF: {
                boolean le = d[0] == 'I';
                int ifd = le ? le32(d, 4) : be32(d, 4);
                int count = le ? le16(d, ifd) : be16(d, ifd);
                double xRes = 0;
                double yRes = 0;
                int unit = 2;
                for (int k = 0; k < count; k++) {
                    int e = ifd + 2 + 12 * k;
                    int tag = le ? le16(d, e) : be16(d, e);
                    int type = le ? le16(d, e + 2) : be16(d, e + 2);
                    int value = type == 3 ? (le ? le16(d, e + 8) : be16(d, e + 8)) : (le ? le32(d, e + 8) : be32(d, e + 8));
                    if (tag == 256) {
                        width = value;
                    } else if (tag == 257) {
                        height = value;
                    } else if (tag == 282 || tag == 283) {
                        int num = le ? le32(d, value) : be32(d, value);
                        int den = le ? le32(d, value + 4) : be32(d, value + 4);
                        double res = den == 0 ? 0 : (double) num / den;
                        if (tag == 282) {
                            xRes = res;
                        } else {
                            yRes = res;
                        }
                    } else if (tag == 296) {
                        unit = value;
                    }
                }
                if (xRes > 0 && yRes > 0 && unit != 1) {
                    xDpi = unit == 3 ? xRes * 2.54 : xRes;
                    yDpi = unit == 3 ? yRes * 2.54 : yRes;
                }
                break;
            }
            default:
                break;
        }
        return PageBox.ofSizeDpi(width, height, xDpi, yDpi);
    }

    /** readImageInfo of the whole stream; the position is left where it was. */
    public static PageBox readPageBox(InputSource input, int format) {
        long position = input.getPosition();
        try {
            input.setPosition(0L);
            return readImageInfo(new ByteReader(input).readToEnd());
        } finally {
            input.setPosition(position);
        }
    }

    /**
     * The size a metafile declares, in pixels at 96 dpi (the project's own choice of unit; the
     * same one MetafileRenderer renders at): an EMF's frame (hundredths of a millimetre, or its
     * device bounds when the frame is empty), a placeable WMF's bounding box in its units per inch.
     * A WMF without the placeable header declares no size and gives 0 by 0.
     */
    public static MetafileHeader readHeader(InputSource input) {
        byte[] head = new ByteReader(input).readBytes(40);
        int total = head.length;
        if (total >= 40 && le32(head, 0) == 1) {
            double frameWidth = le32(head, 32) - le32(head, 24);
            double frameHeight = le32(head, 36) - le32(head, 28);
            if (frameWidth > 0 && frameHeight > 0) {
                return new MetafileHeader(frameWidth / 2540.0 * 96.0, frameHeight / 2540.0 * 96.0);
            }
            return new MetafileHeader(le32(head, 16) - le32(head, 8), le32(head, 20) - le32(head, 12));
        }
        if (total >= 16 && le32(head, 0) == 0x9AC6CDD7) {
            int left = (short) le16(head, 6);
            int top = (short) le16(head, 8);
            int right = (short) le16(head, 10);
            int bottom = (short) le16(head, 12);
            int unitsPerInch = le16(head, 14);
            if (unitsPerInch == 0) {
                unitsPerInch = 1440;
            }
            return new MetafileHeader((right - left) * 96.0 / unitsPerInch, (bottom - top) * 96.0 / unitsPerInch);
        }
        return new MetafileHeader(0, 0);
    }
}
