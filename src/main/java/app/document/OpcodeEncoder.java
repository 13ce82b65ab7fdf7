/*
 * Serialises a property set into a byte record. encode points context at the properties, rewinds
 * the writer and lets the subclass's writeBody call the write helpers, then copies out what was
 * written. Each helper reads one property, or takes a value, and writes nothing when it is null or
 * empty; otherwise it writes a 2-byte opcode followed by a payload of fixed width. resetPending
 * and flushPending let a subclass queue opcodes and emit them through emitOpcode up to a segment.
 * writeSwitchMarker and endSwitchMarker must be called in pairs around a nested block so that its
 * length byte can be patched.
 */
package app.document;

import app.render.ByteSink;
import app.render.CodeMapper;
import app.render.IntSparseMap;
import app.render.MathUtil;

public abstract class OpcodeEncoder {
    /**
     * The property source that every helper reads. writeBranch swaps it for the branch's
     * properties and restores it afterwards.
     */
    public ItemSource context;
    /**
     * Opcodes queued by resetPending; pendingIndex counts how many of them flushPending has
     * already emitted.
     */
    public IntSparseMap<Object> pending;
    public BinaryRecordWriter writer;
    /**
     * True from writeSwitchMarker until the matching endSwitchMarker patches the length byte.
     */
    public boolean dirty;
    public int pendingIndex = 0;
    /**
     * True only while writeBranch writes the branch's nested body.
     */
    public boolean inSpecial = false;
    public StringTable stringTable;

    public OpcodeEncoder(StyleContext2 styleContext) {
        BlockSource sectionSdt = styleContext.sectionStyle;
        this.stringTable = styleContext.textStyle;
        // The writer starts on an empty ByteSink. encode rewinds it, so one encoder can be reused
        // across calls.
        this.writer = new BinaryRecordWriter(new ByteSink(0));
    }

    public abstract void emitOpcode(int index);

    /**
     * Reuses the existing map when there is one, queues each op with the placeholder value 0, and
     * rewinds pendingIndex so that the next flushPending starts from the first entry.
     */
    public final void resetPending(int[] ops) {
        IntSparseMap<Object> intSparseMap = this.pending;
        if (intSparseMap == null) {
            this.pending = new IntSparseMap<>();
        } else {
            intSparseMap.clear();
        }
        for (int value : ops) {
            this.pending.put(value, 0);
        }
        this.pendingIndex = 0;
    }

    /**
     * Reads the property at format and writes it through writeObjectList. The other Ref helpers
     * pair up the same way: writeBlobRef with writeCompound, writeBoolRef with writeBoolean,
     * writeCharRef with writeInt, writeDoubleRef with writeShortValue, writeEnumRef with
     * writeByteValue, and writeCompoundRef with writeCompoundPacked.
     */
    public final void writeAttr(int code, int format) {
        writeObjectList(code, this.context.getProperty(format));
    }

    /**
     * Null or empty shading writes nothing. Otherwise it writes the opcode and then the style
     * bits, with no type byte, unlike writeObjectList, which writes type byte 10 before the cell
     * bounds.
     */
    public final void writeBlob(int code, Object value) {
        Shading sdtBorders = (Shading) value;
        if (sdtBorders != null && !sdtBorders.isEmpty()) {
            this.writer.writeShort((short) code);
            XmlUtil.writeStyleBits(sdtBorders, this.writer);
        }
    }

    public final void writeBlobRef(int code, int format) {
        writeCompound(code, this.context.getProperty(format));
    }

    /**
     * Null writes nothing; true is written as byte 1 and false as byte 0.
     */
    public final void writeBoolean(int code, Object value) {
        if (value != null) {
            int data = ((Boolean) value).booleanValue() ? 1 : 0;
            this.writer.writeShort((short) code);
            this.writer.writeByte((byte) data);
        }
    }

    public final void writeBoolRef(int code, int format) {
        writeBoolean(code, this.context.getProperty(format));
    }

    /**
     * The record is laid out as: opcode, bytes 7 and 1, the author's string-table index as a
     * short, the detail, format as a short, byte 1, and then the branch's own properties written
     * by writeBody. The context swap must wrap writeBody exactly so that the outer body resumes
     * with its own properties.
     */
    public final void writeBranch(int code, int format) {
        if (this.context.hasAuthoredRecord()) {
            AuthoredRecord branch = this.context.getAuthoredRecord();
            this.writer.writeShort((short) code);
            this.writer.writeByte((byte) 7);
            this.writer.writeByte((byte) 1);
            this.writer.writeShort((short) this.stringTable.indexOf(branch.author));
            ChartXmlWriter.writeCharacterCode(branch.detail, this.writer);
            this.writer.writeShort((short) format);
            this.writer.writeByte((byte) 1);
            this.inSpecial = true;
            ItemSource oldContext = this.context;
            this.context = branch.properties;
            writeBody();
            this.context = oldContext;
            this.inSpecial = false;
        }
    }

    public final void writeByteValue(int code, Object value) {
        // Integers are used as they are, BooleanValue2 gives its value field, and anything else
        // goes through MathUtil.toInt.
        if (value == null) {
            return;
        }
        int data;
        if (value instanceof Integer) {
            data = ((Integer) value).intValue();
        } else if (value instanceof BooleanValue2) {
            data = ((BooleanValue2) value).value;
        } else {
            data = MathUtil.toInt(value);
        }
        this.writer.writeShort((short) code);
        // The cast to byte keeps only the low 8 bits, so 300 is written as 44.
        this.writer.writeByte((byte) data);
    }

    public final void writeCharRef(int code, int format) {
        writeInt(code, this.context.getProperty(format));
    }

    // Packs two looked-up codes into one byte: the first at bit 6, the second at bit 4.
    public final void writeCompare(int fromCode, int toCode, int key) {
        // Runs when either key is set, and an unset key falls back to getDefault. Example: if the
        // lookups give 1 and 3, the packed byte is 1<<6 | 3<<4 = 112.
        if (this.context.hasProperty(toCode) || this.context.hasProperty(key)) {
            PropertyMap propertyMap = this.context;
            Object keyValue = propertyMap.getProperty(key);
            int value = (Integer) (keyValue == null ? propertyMap.getDefault(key) : keyValue);
            int value2 = CodeMapper.lookup(CodeTables.second.codes, value, 2);
            PropertyMap propertyMap2 = this.context;
            Object toValue = propertyMap2.getProperty(toCode);
            int value3 = (Integer) (toValue == null ? propertyMap2.getDefault(toCode) : toValue);
            int packed = CodeMapper.lookup(CodeTables.first.codes, value3, 0) << 6 | value2 << 4;
            this.writer.writeShort((short) fromCode);
            this.writer.writeByte((byte) packed);
        }
    }

    /**
     * Writes only visible borders: the opcode, type byte 8, then the full border.
     * writeCompoundPacked instead writes the packed form with no type byte.
     */
    public final void writeCompound(int code, Object value) {
        Border drawnBorder = (Border) value;
        if (drawnBorder != null && drawnBorder.isVisible()) {
            this.writer.writeShort((short) code);
            this.writer.writeByte((byte) 8);
            BorderCodec.write(drawnBorder, this.writer, true);
        }
    }

    public final void writeCompoundPacked(int code, Object value) {
        Border drawnBorder = (Border) value;
        if (drawnBorder != null && drawnBorder.isVisible()) {
            this.writer.writeShort((short) code);
            BorderCodec.writePacked(drawnBorder, this.writer, true);
        }
    }

    public final void writeCompoundRef(int code, int format) {
        writeCompoundPacked(code, this.context.getProperty(format));
    }

    public final void writeInt(int code, Object value) {
        if (value != null) {
            int data = MathUtil.toInt(value);
            this.writer.writeShort((short) code);
            this.writer.writeInt(data);
        }
    }

    public final void writeDoubleRef(int code, int format) {
        writeShortValue(code, this.context.getProperty(format));
    }

    public final void writeEnumRef(int code, int format) {
        writeByteValue(code, this.context.getProperty(format));
    }

    /**
     * Inverted boolean: true is written as 0 and false as 1.
     */
    public final void writeNotBool(int code, int format) {
        Object value = this.context.getProperty(format);
        if (value != null) {
            int data = !((Boolean) value).booleanValue() ? 1 : 0;
            this.writer.writeShort((short) code);
            this.writer.writeByte((byte) data);
        }
    }

    /**
     * A non-zero value at format2, or its default, is mapped through CodeTables.fourth. When that
     * value is zero, the value at format is written instead, plus one if reverse is set. Example:
     * format2 is 0, format is 4 and reverse is set, which gives 5. writeOffsetB works the same way
     * with CodeTables.third.
     */
    public final void writeOffsetA(int code, int format, int format2, boolean reverse) {
        int value2;
        if (this.context.hasProperty(format) || this.context.hasProperty(format2)) {
            PropertyMap propertyMap = this.context;
            Object raw = propertyMap.getProperty(format2);
            int k1 = (Integer) (raw == null ? propertyMap.getDefault(format2) : raw);
            if (k1 != 0) {
                value2 = CodeMapper.lookup(CodeTables.fourth.codes, k1, -1);
            } else {
                PropertyMap propertyMap2 = this.context;
                Object raw2 = propertyMap2.getProperty(format);
                if (reverse) {
                    value2 = ((Integer) (raw2 == null ? propertyMap2.getDefault(format) : raw2)).intValue() + 1;
                } else {
                    value2 = (Integer) (raw2 == null ? propertyMap2.getDefault(format) : raw2);
                }
            }
            this.writer.writeShort((short) code);
            this.writer.writeShort((short) value2);
        }
    }

    public final void writeOffsetB(int code, int format, int format2, boolean reverse) {
        int value;
        if (this.context.hasProperty(format) || this.context.hasProperty(format2)) {
            PropertyMap propertyMap = this.context;
            Object raw = propertyMap.getProperty(format2);
            int k1 = (Integer) (raw == null ? propertyMap.getDefault(format2) : raw);
            if (k1 != 0) {
                value = CodeMapper.lookup(CodeTables.third.codes, k1, -1);
            } else {
                PropertyMap propertyMap2 = this.context;
                Object raw2 = propertyMap2.getProperty(format);
                if (reverse) {
                    value = ((Integer) (raw2 == null ? propertyMap2.getDefault(format) : raw2)).intValue() + 1;
                } else {
                    value = (Integer) (raw2 == null ? propertyMap2.getDefault(format) : raw2);
                }
            }
            this.writer.writeShort((short) code);
            this.writer.writeShort((short) value);
        }
    }

    /**
     * Writes a 2-byte value, so only the low 16 bits are kept; 70000 becomes 4464. writeShortValue
     * behaves the same way.
     */
    public final void writeRef(int code, int format) {
        Object value = this.context.getProperty(format);
        if (value != null) {
            int data = MathUtil.toInt(value);
            this.writer.writeShort((short) code);
            this.writer.writeShort((short) data);
        }
    }

    // Writes the opcode and reserves a length byte; returns the position of that byte.
    public final long writeSwitchMarker(int code, int format) {
        this.dirty = true;
        this.writer.writeShort((short) code);
        long offset = (int) this.writer.stream.position();
        this.writer.writeByte((byte) 0);
        BinaryRecordWriter binaryRecordWriter = this.writer;
        int switchCode = 0;
        // Maps formats 1 to 12 onto single bits in a non-monotonic order; for example, 2 gives 4
        // and 3 gives 2. Any other format writes 0.
        switch (format) {
            case 1:
                switchCode = 1;
                break;
            case 2:
                switchCode = 4;
                break;
            case 3:
                switchCode = 2;
                break;
            case 4:
                switchCode = 8;
                break;
            case 5:
                switchCode = 64;
                break;
            case 6:
                switchCode = 16;
                break;
            case 7:
                switchCode = 128;
                break;
            case 8:
                switchCode = 32;
                break;
            case 9:
                switchCode = 512;
                break;
            case 10:
                switchCode = 256;
                break;
            case 11:
                switchCode = 2048;
                break;
            case 12:
                switchCode = 1024;
                break;
        }
        binaryRecordWriter.writeShort((short) switchCode);
        return offset;
    }

    // Fills in the length byte reserved by writeSwitchMarker.
    public final void endSwitchMarker(long offset) {
        long end = this.writer.stream.position();
        this.writer.stream.seek(offset);
        // The length counts every byte after the length byte, including the 2-byte switch code. A
        // marker at 10 and an end at 25 give 14. Seeking back to end lets writing continue after
        // the block.
        this.writer.writeByte((byte) (int) (end - offset - 1L));
        this.writer.stream.seek(end);
        this.dirty = false;
    }

    public final void writeObjectList(int code, Object value) {
        Shading sdtBorders = (Shading) value;
        if (sdtBorders != null && !sdtBorders.isEmpty()) {
            this.writer.writeShort((short) code);
            this.writer.writeByte((byte) 10);
            ChartXmlWriter.writeCellBounds(sdtBorders, this.writer);
        }
    }

    public final void writeShortValue(int code, Object value) {
        if (value != null) {
            int data = MathUtil.toInt(value);
            this.writer.writeShort((short) code);
            this.writer.writeShort((short) data);
        }
    }

    public abstract void writeBody();

    /**
     * Emits queued keys in index order starting at pendingIndex. It stops at the end or at the
     * first key that is not below segment, and the next call resumes there.
     */
    public final void flushPending(int segment) {
        while (true) {
            int pendingIndex = this.pendingIndex;
            IntSparseMap<Object> intSparseMap = this.pending;
            if (pendingIndex < intSparseMap.size && intSparseMap.keyAt(pendingIndex) < segment) {
                emitOpcode(this.pending.keyAt(this.pendingIndex));
                this.pendingIndex++;
            } else {
                return;
            }
        }
    }

    public final byte[] toBytes() {
        // The current write position marks the end of this record, so bytes past it that were left
        // by a longer earlier record are not returned.
        int len = (int) this.writer.stream.position();
        byte[] aVal = new byte[len];
        this.writer.stream.seek(0L);
        this.writer.stream.read(aVal, 0, len);
        return aVal;
    }

    public final byte[] encode(ItemSource properties) {
        this.context = properties;
        // Rewinding before writeBody makes each call overwrite the previous record from offset 0.
        this.writer.stream.seek(0L);
        writeBody();
        return toBytes();
    }
}
