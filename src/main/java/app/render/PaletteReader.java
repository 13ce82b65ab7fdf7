package app.render;

public final class PaletteReader {
    public Color2[] palette;

    public PaletteReader(BinaryReader reader) {
        long start = reader.input.stream.getPosition();
        // Only the color count, the offset and the entry count are used; the other shorts are read
        // to skip them.
        reader.readShort();
        // Masking reads the count as unsigned, from 0 to 65535.
        int colorsLen = reader.readShort() & 0xFFFF;
        reader.readShort();
        reader.readShort();
        int colorsOffset = reader.readInt();
        int entryCount = 0xFFFF & reader.readShort();

        // the colors follow the given offset and a table of 4-byte entries
        long colorsStart = start + colorsOffset + entryCount * 4;
        reader.input.stream.seek(colorsStart);

        // each color is stored as four bytes in reverse order
        palette = new Color2[colorsLen];
        for (int i = 0; i < colorsLen; i++) {
            byte b = reader.readByte();
            byte g = reader.readByte();
            byte r = reader.readByte();
            byte alpha = reader.readByte();
            palette[i] = new Color2(alpha & 0xFF, r & 0xFF, g & 0xFF, b & 0xFF);
        }
    }
}
