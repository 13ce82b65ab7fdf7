/*
 * Applies table-row sprms to the cell property maps in cells, reading each operand from the
 * ByteReader that applySprm receives. applySprm handles only location 5, picks the branch by sprm
 * code and returns false for unknown codes. Border, merge, spacing and flag branches write
 * property keys in the 30xx–32xx range. Shading branches go through applyShadingRange and
 * applyShadingAt, which keep the reader aligned by reading skipped entries too. The caller must
 * set cells before calling; otherwise the sprm is reported as not applied.
 */
package app.document;

import app.render.ByteReader;
import app.render.Color2;
import app.render.InputSource;

/**
 * Parses and applies table row properties specified in a sprm.
 */
public final class SprmApplier implements SprmHandler {
    /**
     * Compared with 193 for the cell-spacing style and with 257 for legacy shading sprms.
     */
    public int wordVersion;
    /**
     * Set by applySprm so that the helper methods read from the same source as the current sprm.
     */
    public ByteReader reader;

    /**
     * Cells of the row that the properties apply to.
     */
    public ItemList3 cells;

    public SprmApplier(int wordVersion) {
        this.wordVersion = wordVersion;
    }

    @Override
    public final boolean applySprm(int code, int loc, int sz, ByteReader src) {
        // Sprms for other locations are reported as handled without reading any bytes.
        if (loc != 5) {
            return true;
        }

        reader = src;
        if (cells == null) {
            return false;
        }

        // Only code 54813 keeps this default, so it targets key 3140.
        int borderKey = 3140;
        switch (code) {
            case 191: {
                Shading shading = XmlUtil.readStyleBits(src, null);
                for (int i = 0; i < cells.getCount(); i++) {
                    // Each cell gets its own copy, so changing one cell's shading later does not
                    // affect the others.
                    cells.getItem(i).setProperty(3170, shading.copy());
                }
                if (sz != 2) {
                    // Skip the rest of the operand.
                    InputSource stream = src.stream;
                    // readStyleBits consumed two bytes, so the rest is skipped: an operand of size
                    // 10 advances the stream by 8.
                    stream.setPosition(stream.getPosition() + (sz - 2));
                }
                return true;
            }

            case 193:
            case 54816:
            case 54831: {
                // src and reader are the same object at this point, set at the start of the
                // method.
                int startInd = src.readByte() & 0xFF;
                int endInd = reader.readByte() & 0xFF;
                int appliesBorderBits = reader.readByte() & 0xFF;

                Border borderFromSrc;
                // The border encoding depends on the code: 193 is compact, 54816 legacy and 54831
                // full.
                if (code != 193) {
                    if (code != 54816) {
                        if (code != 54831) {
                            throw new IllegalStateException("Unexpected sprm value.");
                        }
                        borderFromSrc = BorderCodec.read(reader, null);
                    } else {
                        borderFromSrc = BorderCodec.readLegacy(reader, null);
                    }
                } else {
                    borderFromSrc = BorderCodec.readCompact(reader, null);
                }

                // Both ends are clamped to the cell count: start 2 and end 9 on 4 cells touch only
                // cells 2 and 3.
                int start = Math.min(startInd, cells.getCount());
                int end = Math.min(endInd, cells.getCount());

                for (int i = start; i < end; i++) {
                    PropertyMap border = cells.getItem(i);

                    // Bit mapping: 1 sets 3110, 2 sets 3120, 4 sets 3130, 8 sets 3140, 16 sets
                    // 3150 and 32 sets 3160, so bits 5 set 3110 and 3130.
                    if ((appliesBorderBits & 2) != 0) {
                        border.setProperty(3120, borderFromSrc.copy());
                    }

                    if ((appliesBorderBits & 1) != 0) {
                        border.setProperty(3110, borderFromSrc.copy());
                    }

                    if ((appliesBorderBits & 4) != 0) {
                        border.setProperty(3130, borderFromSrc.copy());
                    }

                    if ((appliesBorderBits & 8) != 0) {
                        border.setProperty(3140, borderFromSrc.copy());
                    }

                    if ((appliesBorderBits & 16) != 0) {
                        border.setProperty(3150, borderFromSrc.copy());
                    }

                    if ((appliesBorderBits & 32) != 0) {
                        border.setProperty(3160, borderFromSrc.copy());
                    }
                }
                return true;
            }

            case 22052: {
                // Marks a merge: the first cell gets 1 and the following cells up to mergeEnd get
                // 2, so index 1 and end 4 give cell 1 = 1 and cells 2 and 3 = 2.
                int cellIdx = src.readByte() & 0xFF;
                int mergeEnd = Math.min(reader.readByte() & 0xFF, cells.getCount());
                if (cellIdx < cells.getCount()) {
                    cells.getItem(cellIdx).setProperty(3040, 1);
                }

                for (int i = cellIdx + 1; i < mergeEnd; i++) {
                    cells.getItem(i).setProperty(3040, 2);
                }

                return true;
            }

            case 30243: {
                short idx0 = src.readShort();
                short cellSpacing = src.readShort();
                // The first short is a range key for setPropForRange; it is not masked, so a
                // negative value yields a negative end and no cells.
                setPropForRange(idx0, 3010, (int) cellSpacing);
                if (wordVersion <= 193) {
                    setPropForRange(idx0, 3020, BorderStyle2.fromValue(cellSpacing));
                }
                return true;
            }

            case 30249:
                // Java evaluates arguments left to right, so the range key is read before the
                // value.
                setPropForRange(src.readShort() & 0xFFFF, 3050, src.readShort() & 0xFFFF);
                return true;

            case 54793:
            case 54796:
            case 54802:
            case 54806:
                // These shading sprms are applied only for word versions below 257; newer ones
                // pass through without reading.
                if (wordVersion < 257) {
                    applyShadingRange(code, sz);
                }
                return true;

            case 54810:
            case 54811:
            case 54812:
            case 54813: {
                switch (code) {
                    case 54810:
                        borderKey = 3110;
                        break;
                    case 54811:
                        borderKey = 3120;
                        break;
                    case 54812:
                        borderKey = 3130;
                        break;
                    case 54813:
                        break;
                    default:
                        borderKey = 0;
                        break;
                }

                // Each entry is a 4-byte color, so a size of 12 gives three colors. Every int is
                // read even when it is not applied, which keeps the reader aligned.
                int cellsCount = sz / 4;
                for (int i = 0; i < cellsCount; i++) {
                    int colorRef = reader.readInt();
                    if (cellsCount <= cells.getCount() && cells.getItem(i).hasProperty(borderKey)) {
                        Border border = (Border) cells.getItem(i).resolveProperty(borderKey);
                        Color2 color = ColorConverter.toColor(colorRef);
                        // beforeChange is called before the color is assigned.
                        border.beforeChange();
                        border.color = color;
                    } else if (colorRef == -1 && i < cells.getCount()) {
                        // A color of -1 on a cell without this border installs an empty border.
                        cells.getItem(i).setProperty(borderKey, Border.createEmpty());
                    }
                }
                return true;
            }

            case 54827: {
                int cellId = src.readByte() & 0xFF;
                int byteValue = reader.readByte() & 0xFF;

                // Flow byte 3 stores 1, byte 1 stores 2, and any other value stores 0.
                boolean flowVerVal = (byteValue == 1);
                boolean flowRotation270 = (byteValue == 3);

                // Both operand bytes are already read, so an out-of-range cell id is ignored
                // without desynchronizing the reader.
                if (cells == null || cellId >= cells.getCount())
                    return true;

                cells.getItem(cellId).setProperty(3030,
                        flowRotation270 ? 1 : (flowVerVal ? 2 : 0));
                return true;
            }

            case 54828:
                setPropForRange(src.readShort() & 0xFFFF, 3060, src.readByte() & 0xFF);
                return true;

            case 54834: {
                int startInd = src.readByte() & 0xFF;
                int endInd = reader.readByte() & 0xFF;
                int appliesBorderBits = reader.readByte() & 0xFF;
                // The style is built from one byte and one short; an invalid style leaves the
                // cells untouched, but the operand is still consumed.
                BorderStyle2 lineStyle = new BorderStyle2(reader.readByte() & 0xFF, reader.readShort());

                if (lineStyle.isValid()) {
                    int start1 = Math.min(startInd, cells.getCount());
                    int end1 = Math.min(endInd, cells.getCount());
                    int c = lineStyle.value;

                    for (int i = start1; i < end1; i++) {
                        PropertyMap border = cells.getItem(i);

                        // Bit mapping: 1 sets 3070, 2 sets 3090, 4 sets 3080 and 8 sets 3100.
                        if ((appliesBorderBits & 2) != 0) {
                            border.setProperty(3090, c);
                        }
                        if ((appliesBorderBits & 1) != 0) {
                            border.setProperty(3070, c);
                        }
                        if ((appliesBorderBits & 4) != 0) {
                            border.setProperty(3080, c);
                        }
                        if ((appliesBorderBits & 8) != 0) {
                            border.setProperty(3100, c);
                        }
                    }
                    return true;
                }
                return true;
            }

            case 54837:
                setPropForRange(src.readShort(), 3020,
                        new BorderStyle2(src.readByte() & 0xFF, src.readShort()));
                return true;

            case 54841:
                // The stored flag is the inverse of the operand byte.
                setPropForRange(src.readShort() & 0xFFFF, 3180, !src.readBoolean());
                return true;

            case 54850:
                setPropForRange(src.readShort() & 0xFFFF, 3220, src.readBoolean());
                return true;

            case 54882: {
                // Four style bytes per cell, for keys 3110 to 3140 in that order; entries past the
                // cell count are skipped by reading one int.
                int cellsCount = sz / 4;
                for (int i = 0; i < cellsCount; i++) {
                    if (i >= cells.getCount()) {
                        reader.readInt();
                        continue;
                    }
                    PropertyList border = cells.getItem(i);
                    setCellValue(border, 3110, reader.readByte() & 0xFF);
                    setCellValue(border, 3120, reader.readByte() & 0xFF);
                    setCellValue(border, 3130, reader.readByte() & 0xFF);
                    setCellValue(border, 3140, reader.readByte() & 0xFF);
                }
                return true;
            }

            case 54896:
            case 54897:
            case 54898:
                // Unlike the group above, these codes are applied regardless of word version.
                applyShadingRange(code, sz);
                return true;

            case 63030:
                setPropForRange(src.readShort() & 0xFFFF, 3190, src.readBoolean());
                return true;

            default:
                // Unknown codes are reported as not applied, and no operand bytes are read.
                return false;
        }
    }

    /**
     * Reads a border from the reader and sets it on the cell if it is not empty.
     */
    public final void applyBorderProp(PropertyList cell, int key) {
        Border b = BorderCodec.readCompact(reader, null);

        // Only a border that has a non-zero style or reports isSet is stored; otherwise the cell
        // keeps its previous value.
        if (b.getStyle() != 0 || b.isSet()) {
            cell.setProperty(key, b);
        }
    }

    public final void applyShadingProp(PropertyList cell, int key) {
        // Same as applyBorderProp, except that the border is read in the legacy encoding.
        Border b = BorderCodec.readLegacy(reader, null);

        if (b.getStyle() != 0 || b.isSet()) {
            cell.setProperty(key, b);
        }
    }

    /**
     * Reads a shading from the reader into the shading property of the cell.
     */
    public static void applyCellShading(ByteReader src, ItemSource prop, int sprmCode) {
        Shading s = (Shading) prop.getProperty(3170);
        // The cell's current shading is passed as the base for the read; code 54793 uses the
        // style-bits format and other codes the cell-range format.
        prop.setProperty(3170, sprmCode == 54793 ? XmlUtil.readStyleBits(src, s) : XmlUtil.readCellRange(src, s));
    }

    /**
     * Sets the line type of the border with the given key, unless the
     * border is missing or the value is 255.
     */
    public static void setCellValue(PropertyList props, int key, int value) {
        Border val = (Border) props.getProperty(key);

        if (val == null) {
            return;
        }

        // A value of 255 leaves the existing line style unchanged.
        if (value == 255) {
            return;
        }

        val.setStyle(value);
    }

    /**
     * The low byte of the key is the first and the remaining bits the end
     * (exclusive) index of the cells that are affected by this property.
     * Applies the property with the given key to the affected cells.
     */
    public final void setPropForRange(int key, int property, Object value) {
        // Example: key 0x0502 gives start 2 and end 5, so cells 2 to 4 are set, or fewer if the
        // row is shorter.
        int start = Math.min(key & 0xFF, cells.getCount());
        int end = Math.min(key >> 8, cells.getCount());

        for (int i = start; i < end; i++) {
            cells.getItem(i).setProperty(property, value);
        }
    }

    public final void applyShadingRange(int shadingPropId, int len) {
        if (shadingPropId == 54793) {
            // Code 54793 uses 2-byte entries starting at cell 0, so a length of 8 covers cells 0
            // to 3.
            int cellCount = len / 2;

            for (int i = 0; i < cellCount; i++)
                applyShadingAt(i, shadingPropId);

            return;
        }

        // Other codes use 10-byte entries. A remainder of 4 adds 256 to the length, so 14 becomes
        // 270 and gives 27 entries; any remainder other than 0 or 4 throws.
        int extra = len % 10;
        if (extra != 0) {
            if (extra != 4) {
                throw new IllegalStateException("Cell shading in unknown format is encountered.");
            }
            len += 256;
        }

        // Each mapped code addresses a block of 22 cells: mapping 1 with length 30 covers cells 22
        // to 24.
        int startIndex = WordCodeTables.mapSprmCode(shadingPropId) * 22;
        int cellCount = len / 10;
        int endIdx = startIndex + cellCount;

        for (int i = startIndex; i < endIdx; i++) {
            applyShadingAt(i, shadingPropId);
        }
    }

    private void applyShadingAt(int index, int sprmCode) {
        // Out-of-range entries are still read in the matching format and discarded, so the next
        // entry starts at the right byte.
        if (index >= 0 && index < cells.getCount()) {
            applyCellShading(reader, cells.getItem(index), sprmCode);
        } else if (sprmCode == 54793) {
            XmlUtil.readStyleBits(reader, null);
        } else {
            XmlUtil.readCellRange(reader, null);
        }
    }
}
