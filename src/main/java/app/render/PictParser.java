/*
 * Decodes PICT picture data into a PictResult by driving a QuickDrawPort. parse reads the frame
 * and a version mark, then hands the reader to readOpcodes. readOpcodes loops over word opcodes
 * until 255, sends each one to a drawing or state call on the port or skips its payload, and
 * realigns to an even stream position after each one. The static helpers decode fixed-layout
 * records such as rectangles, points, colors, color tables, pixel maps and PackBits pixel rows.
 * Drawing goes to the builder on top of the port's stack, and the clip and origin opcodes replace
 * that builder.
 */
package app.render;

/**
 * Object for parsing PICT data into {@link PictResult}.
 */
public final class PictParser {
    /**
     * Holds the builder stack, font table, pen, text and color settings that opcodes read or
     * change. parse resets only the stack and the frame, so fonts, colors and pen settings from an
     * earlier parse on the same parser carry into the next one.
     */
    public QuickDrawPort state;

    public PictParser(final ParserOptions options) {
        // The options are handed to the port as it is built; nothing else in this class reads
        // them.
        this.state = new QuickDrawPort(options);
    }

    /**
     * Parse and output the data into {@link PictResult} after reading the input reader.
     */
    public final PictResult parse(final InputSource source) {
        final BinaryReader reader = new BinaryReader(source);

        // Picture size and frame
        this.state.stack.clear();
        // The stack is cleared and seeded with one fresh builder, so drawing from an earlier call
        // does not leak into this result.
        this.state.push(new Builder());
        // The leading word is read and discarded; only the rectangle after it is kept as the
        // frame.
        reader.readWord();
        final Bounds frame = PictParser.readMatrix(reader);
        this.state.frame = frame;

        // Read version
        final int mark = reader.readWord() & 0xffff;
        if (mark == 0x0111) {
            return new PictResult(this.state.top(), Bounds.EMPTY);
        }
        if (mark == 0x0011 && (reader.readWord() & 0xffff) != 0x02ff) { // Version 2
            return new PictResult(this.state.top(), Bounds.EMPTY);
        }

        // Read opcodes
        try {
            // An exception from opcode reading is reported as a warning rather than rethrown, so
            // whatever was drawn before the failure is still returned with the frame.
            this.readOpcodes(reader);
        } catch (Exception ex) {
            StringUtils.warn("Exception occurred while reading PICT opcodes, some data or formatting might be lose. {0}",
                    ex.getMessage());
        }

        // Back to normal state
        while (this.state.stack.size() > 1) {
            this.state.stack.pop();
        }
        return new PictResult(this.state.top(), this.state.frame);
    }

    /**
     * Reads one word opcode at a time, masked to 0..65535, and dispatches it until the value 255
     * appears. Each case must consume exactly its payload, because the next opcode word is read
     * straight after it. Opcodes with no case fall to the default and consume nothing. Exceptions
     * from the reader or a helper propagate to parse, which turns them into a warning.
     */
    public final void readOpcodes(final BinaryReader reader) {
        int opcode;
        short opcodeS = reader.readWord();
        while ((opcode = opcodeS & 0xffff) != 255) {
            switch (opcode) {
            case 1: {
                // The rectangle comes through readTransform, which also skips any bytes its size
                // word counts beyond the rectangle. Builders that already carry a clip are popped
                // before a builder with the new clip is pushed, so clips replace each other rather
                // than nest.
                final Bounds region = PictParser.readTransform(reader);
                while (this.state.top().clip != null) {
                    this.state.stack.pop();
                }
                this.state.push(new Builder());
                this.state.top().clip = PaintFactory.fromRect(region);
                break;
            }
            case 2:
            case 53:
            case 54:
            case 55:
            case 69:
            case 70:
            case 71:
            case 85:
            case 86:
            case 87: {
                // These opcodes carry a fixed eight-byte payload that is skipped unread.
                reader.readBytes(8);
                break;
            }
            case 3: {
                // The font only changes when the table already has an entry for this number; an
                // unknown number leaves the current font as it was.
                final int fontNumber = reader.readWord() & 0xffff;
                if (this.state.fonts.get(fontNumber) != null) {
                    this.state.font = this.state.fonts.get(fontNumber);
                }
                break;
            }
            case 4: {
                // Transfer mode byte values 1 to 3 are stored as they are, and any other value
                // collapses to 0.
                switch (reader.readByte() & 0xff) {
                case 1: {
                    this.state.transferMode = 1;
                    break;
                }
                case 2: {
                    this.state.transferMode = 2;
                    break;
                }
                case 3: {
                    this.state.transferMode = 3;
                    break;
                }
                default: {
                    this.state.transferMode = 0;
                    break;
                }
                }
                break;
            }
            case 5:
            case 8:
            case 21:
            case 22:
            case 160:
            case 256:
            case 511:
            case 767: {
                // These opcodes carry a fixed two-byte payload that is skipped.
                reader.readWord();
                break;
            }
            case 6: {
                // A four-byte payload that is skipped.
                reader.readInt();
                break;
            }
            case 7: {
                // The value is a packed point from readFixed. The text size is its x component,
                // taken as float bits from the low 32 bits.
                final long size = PictParser.readFixed(reader);
                this.state.textSize = Float.intBitsToFloat((int) size);
                break;
            }
            case 9: {
                // The eight pattern bytes are stored unchanged as the pen pattern.
                this.state.penPattern = reader.readBytes(8);
                break;
            }
            case 10: {
                this.state.fillPattern = reader.readBytes(8);
                break;
            }
            case 11: {
                final long penSize = PictParser.readFixed(reader);
                this.state.penSize = penSize;
                break;
            }
            case 12: {
                // Unlike readFixed, this opcode reads x before y.
                final short x = reader.readShort();
                final short y = reader.readShort();
                final QuickDrawPort state = this.state;
                final long origin = MathUtil.pack(x, y);
                // The stack is trimmed to its base entry, then a fresh builder is pushed whose
                // transform translates by the negated origin. For an origin of (10, 20), later
                // drawing is shifted by (-10, -20).
                while (state.stack.size() > 1) {
                    state.stack.pop();
                }
                state.push(new Builder());
                state.top().transform = new Matrix2();
                state.top().transform.translate(-Float.intBitsToFloat((int) origin),
                        -MathUtil.unpackY(origin));
                break;
            }
            case 13: {
                this.state.fontId = (reader.readWord() & 0xffff);
                break;
            }
            case 14:
            case 15:
            case 512: {
                // A four-byte payload that is skipped.
                reader.readUInt32();
                break;
            }
            case 16: {
                // The scale is numerator over denominator on each axis: a numerator of (3, 4) and
                // a denominator of (1, 2) give (3, 2). Because this is float division, a zero
                // denominator yields an infinite or NaN component instead of throwing.
                final long numerator = PictParser.readFixed(reader);
                final long denominator = PictParser.readFixed(reader);
                final long scale = MathUtil.pack(Float.intBitsToFloat((int) numerator) / Float.intBitsToFloat((int) denominator),
                        MathUtil.unpackY(numerator) / MathUtil.unpackY(denominator));
                this.state.scale = scale;
                break;
            }
            case 17: {
                // A one-byte payload that is skipped.
                reader.readByte();
                break;
            }
            case 18:
            case 19:
            case 20: {
                // Pattern records are parsed only to keep the reader in step; the result is
                // discarded.
                PictParser.readPattern(reader);
                break;
            }
            case 26: {
                this.state.foreColor = PictParser.readRgbColor(reader);
                break;
            }
            case 27: {
                this.state.backColor = PictParser.readRgbColor(reader);
                break;
            }
            case 29:
            case 31: {
                // The color is read to advance the reader and then discarded.
                PictParser.readRgbColor(reader);
                break;
            }
            case 32: {
                final long from = PictParser.readFixed(reader);
                final long to = PictParser.readFixed(reader);
                // Draws a line between two points read in readFixed order.
                this.state.line(from, to);
                break;
            }
            case 33: {
                final long to = PictParser.readFixed(reader);
                // Draws a line from the current pen location to the point just read.
                this.state.line(this.state.penLoc, to);
                break;
            }
            case 34: {
                final long from = PictParser.readFixed(reader);
                // The deltas are signed bytes, so each ranges from -128 to 127 around the start
                // point.
                final byte dx = reader.readInt8();
                final byte dy = reader.readInt8();
                this.state.shortLine(from, dx, dy);
                break;
            }
            case 35: {
                final byte dx = reader.readInt8();
                final byte dy = reader.readInt8();
                this.state.shortLine(this.state.penLoc, dx, dy);
                break;
            }
            case 36:
            case 37:
            case 38:
            case 39:
            case 46:
            case 47:
            case 146:
            case 147:
            case 148:
            case 149:
            case 150:
            case 151:
            case 156:
            case 157:
            case 158:
            case 159:
            case 162:
            case 175: {
                // Variable-length records: a word gives the payload length, which is skipped. A
                // length of 0 skips nothing.
                reader.readBytes(reader.readWord() & 0xffff);
                break;
            }
            case 40: {
                final long location = PictParser.readFixed(reader);
                // Absolute text placement: a point followed by a length-prefixed string.
                final String text = PictParser.readPascalString(reader);
                this.state.drawText(location, text);
                break;
            }
            case 41: {
                // The horizontal offset is an unsigned byte (0 to 255) added to the x of the
                // current text location, and y stays the same. With a textLoc x of 40 and an
                // offset of 12, the text is drawn at x 52.
                final float x = Float.intBitsToFloat((int) this.state.textLoc) + (reader.readByte() & 0xff);
                final float y = MathUtil.unpackY(this.state.textLoc);
                final long location = MathUtil.pack(x, y);
                final String text = PictParser.readPascalString(reader);
                this.state.drawText(location, text);
                break;
            }
            case 42: {
                final float x = Float.intBitsToFloat((int) this.state.textLoc);
                // Same as the horizontal variant, but the unsigned byte offset is added to y only.
                final float y = MathUtil.unpackY(this.state.textLoc) + (reader.readByte() & 0xff);
                final long location = MathUtil.pack(x, y);
                final String text = PictParser.readPascalString(reader);
                this.state.drawText(location, text);
                break;
            }
            case 43: {
                // Both offsets are unsigned bytes, read x first and then y, and added to the
                // current text location.
                final float x = Float.intBitsToFloat((int) this.state.textLoc) + (reader.readByte() & 0xff);
                final float y = MathUtil.unpackY(this.state.textLoc) + (reader.readByte() & 0xff);
                final long location = MathUtil.pack(x, y);
                final String text = PictParser.readPascalString(reader);
                this.state.drawText(location, text);
                break;
            }
            case 44: {
                final QuickDrawPort g = this.state;
                // The size word counts the font id (2 bytes), the name-length byte and the name,
                // so size - nameLength - 3 bytes remain after the name. For example, size 12 with
                // a 7-byte name skips 0. The name is stored under the font id, where the
                // font-number opcode looks it up.
                final int size = reader.readWord() & 0xffff;
                final int fontId = reader.readWord() & 0xffff;
                final int nameLength = reader.readByte() & 0xff;
                final String name = new String(reader.readChars(nameLength));
                reader.readBytes(size - nameLength - 3);
                g.fonts.put(fontId, name, false);
                break;
            }
            case 45: {
                // A fixed ten-byte payload that is skipped.
                reader.readBytes(10);
                break;
            }
            case 48: {
                // Opcodes 48 to 52 read their bounds and pass a mode from 0 to 4 that the opcode
                // fixes. Opcodes 56 to 60 pass the same modes with Bounds.EMPTY and read nothing.
                this.state.drawRect(PictParser.readMatrix(reader), 0);
                break;
            }
            case 49: {
                this.state.drawRect(PictParser.readMatrix(reader), 1);
                break;
            }
            case 50: {
                this.state.drawRect(PictParser.readMatrix(reader), 2);
                break;
            }
            case 51: {
                this.state.drawRect(PictParser.readMatrix(reader), 3);
                break;
            }
            case 52: {
                this.state.drawRect(PictParser.readMatrix(reader), 4);
                break;
            }
            case 56: {
                this.state.drawRect(Bounds.EMPTY, 0);
                break;
            }
            case 57: {
                this.state.drawRect(Bounds.EMPTY, 1);
                break;
            }
            case 58: {
                this.state.drawRect(Bounds.EMPTY, 2);
                break;
            }
            case 59: {
                this.state.drawRect(Bounds.EMPTY, 3);
                break;
            }
            case 60: {
                this.state.drawRect(Bounds.EMPTY, 4);
                break;
            }
            case 64: {
                // Rounded rectangles follow the rectangle scheme: 64 to 68 read bounds, and 72 to
                // 76 use Bounds.EMPTY with modes 0 to 4.
                this.state.drawRoundRect(PictParser.readMatrix(reader), 0);
                break;
            }
            case 65: {
                this.state.drawRoundRect(PictParser.readMatrix(reader), 1);
                break;
            }
            case 66: {
                this.state.drawRoundRect(PictParser.readMatrix(reader), 2);
                break;
            }
            case 67: {
                this.state.drawRoundRect(PictParser.readMatrix(reader), 3);
                break;
            }
            case 68: {
                this.state.drawRoundRect(PictParser.readMatrix(reader), 4);
                break;
            }
            case 72: {
                this.state.drawRoundRect(Bounds.EMPTY, 0);
                break;
            }
            case 73: {
                this.state.drawRoundRect(Bounds.EMPTY, 1);
                break;
            }
            case 74: {
                this.state.drawRoundRect(Bounds.EMPTY, 2);
                break;
            }
            case 75: {
                this.state.drawRoundRect(Bounds.EMPTY, 3);
                break;
            }
            case 76: {
                this.state.drawRoundRect(Bounds.EMPTY, 4);
                break;
            }
            case 80: {
                // Ovals follow the same scheme: 80 to 84 read bounds, and 88 to 92 use
                // Bounds.EMPTY.
                this.state.drawOval(PictParser.readMatrix(reader), 0);
                break;
            }
            case 81: {
                this.state.drawOval(PictParser.readMatrix(reader), 1);
                break;
            }
            case 82: {
                this.state.drawOval(PictParser.readMatrix(reader), 2);
                break;
            }
            case 83: {
                this.state.drawOval(PictParser.readMatrix(reader), 3);
                break;
            }
            case 84: {
                this.state.drawOval(PictParser.readMatrix(reader), 4);
                break;
            }
            case 88: {
                this.state.drawOval(Bounds.EMPTY, 0);
                break;
            }
            case 89: {
                this.state.drawOval(Bounds.EMPTY, 1);
                break;
            }
            case 90: {
                this.state.drawOval(Bounds.EMPTY, 2);
                break;
            }
            case 91: {
                this.state.drawOval(Bounds.EMPTY, 3);
                break;
            }
            case 92: {
                this.state.drawOval(Bounds.EMPTY, 4);
                break;
            }
            case 96: {
                // Arcs 96 to 100 read a rectangle and two angles through applyOffsetMatrix. Arcs
                // 104 to 108 read only the angles through applyOffsetIdentity.
                this.applyOffsetMatrix(reader, 0);
                break;
            }
            case 97: {
                this.applyOffsetMatrix(reader, 1);
                break;
            }
            case 98: {
                this.applyOffsetMatrix(reader, 2);
                break;
            }
            case 99: {
                this.applyOffsetMatrix(reader, 3);
                break;
            }
            case 100: {
                this.applyOffsetMatrix(reader, 4);
                break;
            }
            case 101:
            case 102:
            case 103: {
                // A fixed twelve-byte payload that is skipped.
                reader.readBytes(12);
                break;
            }
            case 104: {
                this.applyOffsetIdentity(reader, 0);
                break;
            }
            case 105: {
                this.applyOffsetIdentity(reader, 1);
                break;
            }
            case 106: {
                this.applyOffsetIdentity(reader, 2);
                break;
            }
            case 107: {
                this.applyOffsetIdentity(reader, 3);
                break;
            }
            case 108: {
                this.applyOffsetIdentity(reader, 4);
                break;
            }
            case 109:
            case 110:
            case 111: {
                // A fixed four-byte payload that is skipped.
                reader.readBytes(4);
                break;
            }
            case 112: {
                // Polygons 112 to 116 draw the points from readPoints with modes 0 to 4. Opcodes
                // 117 to 119 parse their points and discard them.
                this.state.drawPolygon(PictParser.readPoints(reader), 0);
                break;
            }
            case 113: {
                this.state.drawPolygon(PictParser.readPoints(reader), 1);
                break;
            }
            case 114: {
                this.state.drawPolygon(PictParser.readPoints(reader), 2);
                break;
            }
            case 115: {
                this.state.drawPolygon(PictParser.readPoints(reader), 3);
                break;
            }
            case 116: {
                this.state.drawPolygon(PictParser.readPoints(reader), 4);
                break;
            }
            case 117:
            case 118:
            case 119: {
                PictParser.readPoints(reader);
                break;
            }
            case 128: {
                // These rectangles come through readTransform, so the size word in front of them
                // decides how many trailing bytes are skipped.
                this.state.drawRect(PictParser.readTransform(reader), 0);
                break;
            }
            case 129: {
                this.state.drawRect(PictParser.readTransform(reader), 1);
                break;
            }
            case 130: {
                this.state.drawRect(PictParser.readTransform(reader), 2);
                break;
            }
            case 131: {
                this.state.drawRect(PictParser.readTransform(reader), 3);
                break;
            }
            case 132: {
                this.state.drawRect(PictParser.readTransform(reader), 4);
                break;
            }
            case 133:
            case 134:
            case 135: {
                // The size word counts itself and the eight bytes of the four shorts, so size - 10
                // bytes remain after them; size 10 leaves nothing.
                final int size = reader.readWord() & 0xffff;
                reader.readShort();
                reader.readShort();
                reader.readShort();
                reader.readShort();
                reader.readBytes(size - 10);
                break;
            }
            case 144:
            case 152: {
                // These opcodes use the header layout without a region record.
                this.state.drawBitmap(PictParser.readHeaderV2(reader));
                break;
            }
            case 145:
            case 153: {
                // These opcodes use the header layout that has a region record before the pixel
                // rows.
                this.state.drawBitmap(PictParser.readHeader(reader));
                break;
            }
            case 154: {
                // This pixel map has a leading base-address field. The first rectangle is dropped,
                // the second becomes the frame and a mode word is skipped. The pixels are then
                // decoded without a color table.
                final PatternBase record = new PatternBase();
                record.pixMap = PictParser.readPixMap(reader, true);
                PictParser.readMatrix(reader);
                record.frame = PictParser.readMatrix(reader);
                reader.readWord();
                record.pixData = PictParser.readPixData(reader, record.pixMap, null);
                this.state.drawBitmap(record);
                break;
            }
            case 155: {
                final PatternRecord record = new PatternRecord();
                record.pixMap = PictParser.readPixMap(reader, true);
                PictParser.readMatrix(reader);
                record.frame = PictParser.readMatrix(reader);
                reader.readWord();
                // Compared with the previous opcode, a region record is also skipped before the
                // pixels.
                PictParser.readTransform(reader);
                record.pixData = PictParser.readPixData(reader, record.pixMap, null);
                this.state.drawBitmap(record);
                break;
            }
            case 161: {
                // A leading word is skipped, then a length word gives the size of the payload to
                // skip.
                reader.readWord();
                final int size = reader.readWord() & 0xffff;
                reader.readBytes(size);
                break;
            }
            case 208:
            case 254:
            case 33024:
            case 33280:
            case 33281:
            case 65535: {
                // These payloads carry a 32-bit length and are skipped through skipData.
                PictParser.skipData(reader);
                break;
            }
            case 3071: {
                // A fixed 22-byte payload that is skipped.
                reader.readBytes(22);
                break;
            }
            case 3072:
            case 3073: {
                reader.readBytes(24);
                break;
            }
            case 32512:
            case 32767: {
                // A fixed 254-byte payload that is skipped.
                reader.readBytes(254);
                break;
            }
            default: {
                break;
            }
            }
            // Opcodes are word aligned
            if (reader.input.stream.getPosition() % 2L != 0L) {
                reader.readByte();
            }
            opcodeS = reader.readWord();
        }
    }

    /**
     * Reads a pixel map without a base address and its color table, then two rectangles, of which
     * only the second is kept as the frame. Next come a mode word and a region skipped through
     * readTransform, then the pixel rows. It differs from readHeaderV2 only by that region.
     */
    public static PictHeader readHeader(final BinaryReader reader) {
        final PictHeader picHeader = new PictHeader();
        picHeader.pixMap = PictParser.readPixMap(reader, false);
        picHeader.colorTable = PictParser.readColorTable(reader);
        PictParser.readMatrix(reader);
        picHeader.frame = PictParser.readMatrix(reader);
        reader.readWord();
        PictParser.readTransform(reader);
        picHeader.pixData = PictParser.readPixData(reader, picHeader.pixMap, picHeader.colorTable);
        return picHeader;
    }

    /**
     * Same layout as readHeader, minus the region record between the mode word and the pixel data.
     */
    public static PictHeaderV2 readHeaderV2(final BinaryReader reader) {
        final PictHeaderV2 picHeader = new PictHeaderV2();
        picHeader.pixMap = PictParser.readPixMap(reader, false);
        picHeader.colorTable = PictParser.readColorTable(reader);
        PictParser.readMatrix(reader);
        picHeader.frame = PictParser.readMatrix(reader);
        reader.readWord();
        picHeader.pixData = PictParser.readPixData(reader, picHeader.pixMap, picHeader.colorTable);
        return picHeader;
    }

    /**
     * Reads a type word and eight pattern bytes. Depending on PatternInfo.isColored, it then reads
     * either a pixel map, a color table and pixel rows, or a single color. The pixel rows and the
     * color are read to advance the reader and are not kept on the returned object.
     */
    public static PatternInfo readPattern(final BinaryReader reader) {
        final PatternInfo pattern = new PatternInfo(reader.readWord() & 0xffff);
        reader.readBytes(8);
        if (!pattern.isColored()) {
            final PixMapHeader pixMap = PictParser.readPixMap(reader, true);
            if (pattern.isColored()) {
                throw new IllegalArgumentException("Desired pattern cannot have PixMap.");
            }
            pattern.pixMap = pixMap;
            final ColorTable colorTable = PictParser.readColorTable(reader);
            if (pattern.isColored()) {
                throw new IllegalArgumentException("Desired pattern cannot have ColorTable.");
            }
            pattern.colorTable = colorTable;
            PictParser.readPixData(reader, pattern.pixMap, colorTable);
            if (pattern.isColored()) {
                throw new IllegalArgumentException("Desired pattern cannot have PixData.");
            }
        } else {
            PictParser.readRgbColor(reader);
            if (!pattern.isColored()) {
                throw new IllegalArgumentException("Non desired pattern cannot have color.");
            }
        }
        return pattern;
    }

    public static ColorTable readColorTable(final BinaryReader reader) {
        // Reads a 4-byte seed, a flags word and a count word, then count + 1 entries of an index
        // word plus a color. A count of 0 still reads one entry. Entries are keyed by their stored
        // index, not by the order they are read.
        final int seed = reader.readInt();
        final int flags = reader.readWord() & 0xffff;
        final ColorTable colorTable = new ColorTable(seed, flags);
        for (int count = reader.readWord() & 0xffff, i = 0; i <= count; ++i) {
            final int index = reader.readWord() & 0xffff;
            final Color2 rgbColor = PictParser.readRgbColor(reader);
            colorTable.colors.put(index, rgbColor, false);
        }

        return colorTable;
    }

    public static Color2 readRgbColor(final BinaryReader reader) {
        // Each 16-bit channel is scaled to 0..255 and truncated: 65535 gives 255, 32768 gives 127
        // (from 127.5) and 0 gives 0. Alpha is always 255.
        final byte red = (byte) (int) ((reader.readWord() & 0xffff) / 65535.0 * 255.0);
        final byte green = (byte) (int) ((reader.readWord() & 0xffff) / 65535.0 * 255.0);
        final byte blue = (byte) (int) ((reader.readWord() & 0xffff) / 65535.0 * 255.0);
        return new Color2(255, red & 0xff, green & 0xff, blue & 0xff);
    }

    public static long[] readPoints(final BinaryReader reader) {
        // The size word counts itself plus the skipped bounding rectangle (10 bytes in all),
        // leaving four bytes per point, so size 22 yields three points. Points are read with
        // readFixed, so y comes before x in the stream.
        final int size = (reader.readWord() & 0xffff);
        reader.readShort();
        reader.readShort();
        reader.readShort();
        reader.readShort();
        final int count = (size - 2 * 5) / 4;
        final long[] points = new long[count];
        for (int i = 0; i < count; ++i) {
            points[i] = PictParser.readFixed(reader);
        }
        return points;
    }

    public static PixMapHeader readPixMap(final BinaryReader reader, final boolean hasBaseAddress) {
        // hasBaseAddress adds a leading four-byte field that is skipped. The words and ints
        // skipped between the kept fields must still be read so the following fields line up.
        // rowBytes keeps its flag bits here; readPixData masks them off.
        if (hasBaseAddress) {
            reader.readInt();
        }
        final PixMapHeader pixMap = new PixMapHeader();
        pixMap.rowBytes = (reader.readWord() & 0xffff);
        pixMap.bounds = PictParser.readMatrix(reader);
        reader.readWord();
        pixMap.packType = (reader.readWord() & 0xffff);
        reader.readInt();
        reader.readInt();
        reader.readInt();
        pixMap.pixelType = (reader.readWord() & 0xffff);
        pixMap.pixelSize = (reader.readWord() & 0xffff);
        pixMap.cmpCount = (reader.readWord() & 0xffff);
        pixMap.cmpSize = (reader.readWord() & 0xffff);
        reader.readInt();
        reader.readInt();
        reader.readInt();
        return pixMap;
    }

    /**
     * Chooses a packing scheme from the header, decodes one row per unit of bounds height, and
     * finally consumes a pad byte if it read an odd number of bytes. Scheme 5 is forced when the
     * top rowBytes bit is set. Otherwise the header's packType is used, with 0 becoming 3 for
     * 16-bit pixels or 4 for others, and a row width under 8 bytes reads raw rows. Schemes outside
     * 1 to 5 skip every row.
     */
    public static PixData readPixData(final BinaryReader reader, final PixMapHeader pixHeader, final ColorTable colorTable) {
        final PixData pixData = new PixData(pixHeader, colorTable);
        // The low 14 bits hold the row width. For rowBytes 0x8050, the width is 80 and the set top
        // bit selects scheme 5.
        final int rowBytes = pixHeader.rowBytes & 0x3fff;
        int packType;
        if ((pixHeader.rowBytes & 0x8000) > 0) {
            packType = 5;
        } else {
            packType = pixHeader.packType;
            if (packType == 0) {
                packType = ((pixHeader.pixelSize == 16) ? 3 : 4);
            }
            if (rowBytes < 8) {
                packType = 1;
            }
        }
        final long start = reader.input.stream.getPosition();
        // The bounds height is truncated to an int row count; a height of 0 decodes no rows.
        final int rows = (int) pixHeader.bounds.height;
        switch (packType) {
            case 3:
            case 4:
            case 5: {
                int planes;
                int unitSize;
                // Units are the repeat size in bytes: scheme 5 uses 2 for 16-bit pixels and 1
                // otherwise, and scheme 3 uses 2. Scheme 4 uses 1 byte per unit across cmpCount
                // planes.
                if (packType == 5) {
                    planes = 1;
                    unitSize = ((pixHeader.pixelSize == 16) ? 2 : 1);
                } else if (packType == 3) {
                    planes = 1;
                    unitSize = 2;
                } else {
                    planes = pixHeader.cmpCount;
                    unitSize = 1;
                }
                byte[] result = null;
                for (int row = 0; row < rows; ++row) {
                    // Each packed row is prefixed by its byte count, held in a word when the row
                    // width exceeds 250 and in one byte otherwise.
                    final byte[] packed = reader.readBytes((rowBytes > 250) ? (reader.readWord() & 0xffff) : (reader.readByte() & 0xff));
                    int unit = unitSize & 0xff;
                    // The output buffer starts at four times the packed length plus 300 bytes of
                    // headroom. It grows by 1024 whenever fewer than 300 bytes of headroom remain
                    // after a run.
                    int capacity = packed.length * 4 + 300;
                    byte[] unpacked = new byte[capacity];
                    int outPos = 0;
                    int inPos = 0;
                    // PackBits decoding, one flag byte per run
                    do {
                        if (inPos >= packed.length) {
                            throw new IllegalArgumentException("PackBits run exceeds row data.");
                        }
                        // A flag below 128 starts a literal run of flag + 1 units copied as they
                        // are. A flag of 128 or more repeats the one unit after it 257 - flag
                        // times. With unit 1, flag 2 consumes 4 bytes and copies 3, while flag 254
                        // consumes 2 bytes and writes 3 copies.
                        final int flag = packed[inPos] & 0xff;
                        final int advance = (flag < 128) ? (flag + 1) * unit + 1 : 1 + unit;
                        // A run that would read past the packed row throws instead of reading out
                        // of range.
                        if (inPos + advance > packed.length) {
                            throw new IllegalArgumentException("PackBits run exceeds row data.");
                        }
                        if (flag < 128) {
                            for (int j = 0; j < (flag + 1) * unit; ++j) {
                                unpacked[outPos++] = packed[inPos + 1 + j];
                                // For two-byte units the extra ++j makes j step by two, so each
                                // unit is copied as a byte pair.
                                if (unit == 2) {
                                    unpacked[outPos++] = packed[inPos + 2 + j];
                                    ++j;
                                }
                            }
                        } else {
                            for (int k = 0; k < 257 - flag; ++k) {
                                unpacked[outPos++] = packed[inPos + 1];
                                if (unit == 2) {
                                    unpacked[outPos++] = packed[inPos + 2];
                                }
                            }
                        }
                        // Decoding continues while at least two packed bytes remain.
                        inPos += advance;
                        if (outPos + 300 > capacity) {
                            capacity += 1024;
                            final byte[] grown = new byte[capacity];
                            MathUtil.arrayCopy(unpacked, 0, grown, 0, Math.min(capacity, unpacked.length));
                            unpacked = grown;
                        }
                    } while (inPos < packed.length - 1);
                    // The buffer is trimmed to the bytes actually written.
                    if (capacity != outPos) {
                        final byte[] trimmed = new byte[outPos];
                        MathUtil.arrayCopy(unpacked, 0, trimmed, 0, Math.min(outPos, unpacked.length));
                        unpacked = trimmed;
                    }
                    // Planar components to interleaved 4-byte pixels
                    if (planes >= 3) {
                        // With three or more planes, the row holds each component plane in turn,
                        // and the planes are interleaved into 4-byte pixels with a zero first
                        // byte. A 6-byte row with 3 planes gives 2 pixels: 0, u0, u2, u4 and then
                        // 0, u1, u3, u5.
                        final byte[] chunky = new byte[outPos * 4 / planes];
                        for (int p = 0; p < outPos / planes; ++p) {
                            chunky[p * 4 + 0] = 0;
                            chunky[p * 4 + 1] = unpacked[p];
                            chunky[p * 4 + 2] = unpacked[p + outPos / planes];
                            chunky[p * 4 + 3] = unpacked[p + outPos * 2 / planes];
                        }
                        unpacked = chunky;
                    }
                    // Each decoded row is appended after the bytes of earlier rows.
                    if (result == null) {
                        result = unpacked;
                    } else {
                        final byte[] joined = new byte[result.length + unpacked.length];
                        MathUtil.arrayCopy(result, 0, joined, 0, result.length);
                        MathUtil.arrayCopy(unpacked, 0, joined, result.length, unpacked.length);
                        result = joined;
                    }
                    pixData.data = result;
                }
                break;
            }
            case 2: {
                // Scheme 2 reads three quarters of rowBytes times rows without unpacking: 8 row
                // bytes over 10 rows reads 60 bytes.
                pixData.data = reader.readBytes(rowBytes * rows * 3 / 4);
                break;
            }
            case 1: {
                // Narrow rows are read raw, rowBytes bytes per row.
                pixData.data = reader.readBytes(rowBytes * rows);
                break;
            }
            default: {
                for (int row = 0; row < rows; ++row) {
                    // Unknown schemes still consume each length-prefixed row so the reader stays
                    // in step.
                    reader.readBytes((rowBytes > 250) ? (reader.readWord() & 0xffff) : (reader.readByte() & 0xff));
                }
                break;
            }
        }
        final long end = reader.input.stream.getPosition();
        // An odd count of bytes consumed since the pixel data began is padded by one byte, keeping
        // the even alignment that readOpcodes relies on.
        if ((end - start) % 2L > 0L) {
            reader.readByte();
        }
        return pixData;
    }

    public static String readPascalString(final BinaryReader reader) {
        // A length byte (0 to 255) followed by that many characters; a length of 0 reads no
        // characters.
        final int length = reader.readByte() & 0xff;
        return new String(reader.readChars(length));
    }

    public static Bounds readTransform(final BinaryReader reader) {
        // The size word counts itself and the eight-byte rectangle, so size - 10 extra bytes are
        // skipped; size 10 returns just the rectangle.
        final int size = reader.readWord() & 0xffff;
        final Bounds rect = PictParser.readMatrix(reader);
        reader.readBytes(size - 2 * 5);
        return rect;
    }

    public static Bounds readMatrix(final BinaryReader reader) {
        // The fields are stored as top, left, bottom, right and reordered for fromLTRB. The shorts
        // 0, 0, 100, 200 give left 0, top 0, right 200 and bottom 100.
        final float top = reader.readShort();
        final float left = reader.readShort();
        final float bottom = reader.readShort();
        final float right = reader.readShort();
        return Bounds.fromLTRB(left, top, right, bottom);
    }

    public static long readFixed(final BinaryReader reader) {
        // y is read before x, and the pair is packed into one long. Callers take x with
        // Float.intBitsToFloat of the low 32 bits and y with MathUtil.unpackY.
        final short y = reader.readShort();
        final short x = reader.readShort();
        return MathUtil.pack(x, y);
    }

    public static void skipData(final BinaryReader reader) {
        // The 32-bit length is read as unsigned and skipped in chunks of at most 8192 bytes, so
        // 20000 is skipped as 8192, 8192 and 3616. A null or short read stops the skipping early.
        long remaining = reader.readUInt32() & 0xffffffffL;
        while (remaining > 0L) {
            final int chunk = (int) Math.min(remaining, 8192L);
            final byte[] skipped = reader.readBytes(chunk);
            if (skipped == null || skipped.length < chunk) {
                break;
            }
            remaining -= chunk;
        }
    }

    public final void applyOffsetIdentity(final BinaryReader reader, final int mode) {
        // An arc given only by its start and arc angles, drawn with Bounds.EMPTY as its rectangle.
        final short startAngle = reader.readShort();
        final short arcAngle = reader.readShort();
        this.state.drawArc(Bounds.EMPTY, startAngle, arcAngle, mode);
    }

    public final void applyOffsetMatrix(final BinaryReader reader, final int mode) {
        // An arc whose bounds are read before the two angle shorts.
        final Bounds rect = PictParser.readMatrix(reader);
        final short startAngle = reader.readShort();
        final short arcAngle = reader.readShort();
        this.state.drawArc(rect, startAngle, arcAngle, mode);
    }
}
