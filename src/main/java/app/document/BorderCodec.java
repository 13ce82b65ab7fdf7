package app.document;

import app.render.ByteReader;
import app.render.CanvasWrapper;
import app.render.Color2;

/**
 * Reads and writes a Border in the binary Word layouts: the 8-byte Brc (a COLORREF colour), the
 * 4-byte Brc80 (a 16-colour palette index) and the 2-byte border of Word 6 records. Widths are in
 * eighths of a point and spaces in points in the first two. Each read fills the given border, or a
 * new one for null, and returns it.
 */
public final class BorderCodec {

    /** The Word palette by colour index (ico); 0 is the automatic colour. */
    private static final int[] PALETTE = {
        0, 0x000000, 0x0000FF, 0x00FFFF, 0x00FF00, 0xFF00FF, 0xFF0000, 0xFFFF00, 0xFFFFFF,
        0x000080, 0x008080, 0x008000, 0x800080, 0x800000, 0x808000, 0x808080, 0xC0C0C0
    };

    private BorderCodec() {
    }

    /** The 8-byte Brc: cv (red, green, blue, 0xFF for auto), width, type, space and flags. */
    public static Border read(ByteReader reader, Border target) {
        Border border = target != null ? target : new Border();
        int cv = reader.readInt();
        int width = reader.readByte() & 0xFF;
        int type = reader.readByte() & 0xFF;
        int bits = reader.readShort() & 0xFFFF;
        Color2 color = (cv >>> 24) == 0xFF ? Color2.EMPTY : new Color2(cv & 0xFF, (cv >> 8) & 0xFF, (cv >> 16) & 0xFF);
        fill(border, type, width / 8.0, bits, color);
        return border;
    }

    /** The 4-byte Brc80: width, type, colour index, then space and flags; all bits set is none. */
    public static Border readLegacy(ByteReader reader, Border target) {
        Border border = target != null ? target : new Border();
        int width = reader.readByte() & 0xFF;
        int type = reader.readByte() & 0xFF;
        int ico = reader.readByte() & 0xFF;
        int bits = reader.readByte() & 0xFF;
        if (width == 0xFF && type == 0xFF && ico == 0xFF && bits == 0xFF) {
            fill(border, 0, 0.0, 0, Color2.EMPTY);
            return border;
        }
        fill(border, type, width / 8.0, bits, fromIco(ico));
        return border;
    }

    /**
     * The 2-byte Word 6 border: line width in 3/4 points (bits 0-2; 6 and 7 stand for a dotted and
     * a dashed hairline), type (bits 3-4), shadow (bit 5), colour index (bits 6-10), space in points
     * (bits 11-15).
     */
    public static Border readCompact(ByteReader reader, Border target) {
        Border border = target != null ? target : new Border();
        int value = reader.readShort() & 0xFFFF;
        int lineWidth = value & 0x7;
        int type = (value >> 3) & 0x3;
        if (type != 0 && lineWidth >= 6) {
            type = lineWidth;
            lineWidth = 1;
        }
        border.setStyle(type);
        border.setWidth(lineWidth * 0.75, false);
        border.shadow = (value & 0x20) != 0;
        border.color = fromIco((value >> 6) & 0x1F);
        border.setSpace((value >> 11) & 0x1F, false);
        return border;
    }

    /** Writes the 8-byte Brc; clamp keeps width and space inside their fields. */
    public static void write(Border border, CanvasWrapper writer, boolean clamp) {
        Color2 color = border.getColor();
        int cv = color == null || color.isEmpty() ? 0xFF000000 : color.getRed() | (color.getGreen() << 8) | (color.getBlue() << 16);
        writer.writeInt(cv);
        writer.writeByte((byte) eighths(border, clamp));
        writer.writeByte((byte) border.getStyle());
        writer.writeShort((short) flagBits(border, clamp));
    }

    /** Writes the 4-byte Brc80, the colour as its nearest palette index. */
    public static void writePacked(Border border, CanvasWrapper writer, boolean clamp) {
        writer.writeByte((byte) eighths(border, clamp));
        writer.writeByte((byte) border.getStyle());
        writer.writeByte((byte) toIco(border.getColor()));
        writer.writeByte((byte) flagBits(border, clamp));
    }

    public static Color2 fromIco(int ico) {
        if (ico <= 0 || ico >= PALETTE.length) {
            return Color2.EMPTY;
        }
        int rgb = PALETTE[ico];
        return new Color2((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
    }

    /** The palette index nearest the colour (0 for none). */
    public static int toIco(Color2 color) {
        if (color == null || color.isEmpty()) {
            return 0;
        }
        int best = 1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 1; i < PALETTE.length; i++) {
            int dr = ((PALETTE[i] >> 16) & 0xFF) - color.getRed();
            int dg = ((PALETTE[i] >> 8) & 0xFF) - color.getGreen();
            int db = (PALETTE[i] & 0xFF) - color.getBlue();
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        return best;
    }

    private static void fill(Border border, int type, double width, int bits, Color2 color) {
        border.setStyle(type);
        border.setWidth(width, false);
        border.color = color;
        border.setSpace(bits & 0x1F, false);
        border.shadow = (bits & 0x20) != 0;
        border.frame = (bits & 0x40) != 0;
    }

    private static int eighths(Border border, boolean clamp) {
        int width = (int) Math.round(border.getWidth() * 8.0);
        return clamp ? Math.max(0, Math.min(255, width)) : width & 0xFF;
    }

    private static int flagBits(Border border, boolean clamp) {
        int space = (int) Math.round(border.getSpace());
        int bits = clamp ? Math.max(0, Math.min(31, space)) : space & 0x1F;
        if (border.hasShadow()) {
            bits |= 0x20;
        }
        if (border.hasFrame()) {
            bits |= 0x40;
        }
        return bits;
    }
}
