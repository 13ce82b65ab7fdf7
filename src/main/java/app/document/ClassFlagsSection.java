/*
 * Parses a header record from a ByteReader. After skipping two shorts it reads a 32-bit flag word
 * and hands it to a RecordReader, which reads a run of integer fields, each tied to one flag bit,
 * into this section's attributes. Three more bits become boolean attributes directly. Five name
 * lists are then filled using counts taken from earlier reads, so every integer read must come
 * before the string reads.
 */
package app.document;

import app.render.ByteReader;
import java.util.ArrayList;

public final class ClassFlagsSection extends ClassFileSection {
    public ArrayList<String> attrNames;
    public ArrayList<String> enumNames;
    public ArrayList<String> paramNames;
    public ArrayList<String> methodNames;
    public ArrayList<String> typeNames;

    public ClassFlagsSection(ByteReader reader) {
        this.methodNames = new ArrayList<>();
        this.paramNames = new ArrayList<>();
        this.typeNames = new ArrayList<>();
        this.attrNames = new ArrayList<>();
        this.enumNames = new ArrayList<>();
        // The two leading shorts only advance the reader; their values are dropped.
        reader.readShort();
        reader.readShort();
        int flags = (int)(reader.readInt() & 4294967295L);
        // Every rr call consumes from the same reader in turn, so the calls must keep this order;
        // swapping two of them would shift every value read after them.
        RecordReader rr = new RecordReader(reader, this.attributes);
        rr.flags = flags;
        rr.readInt(1, 4, 31330);
        rr.readInt(2, 4, 31005);
        rr.readInt(4, 4, 31000);
        // Reads whose results are kept in locals give list lengths; each pairs with the
        // readStrings call below that uses the same flag bit.
        int methodCount = rr.readInt(32, 4, 31999);
        rr.readInt(64, 1, 31045);
        rr.readInt(256, 4, 31335);
        rr.readInt(512, 4, 31340);
        rr.readInt(2048, 4, 31345);
        rr.readInt(4096, 4, 31350);
        int paramCount = rr.readInt(32768, 4, 31999);
        int typeCount = rr.readInt(131072, 4, 31999);
        rr.readInt(262144, 4, 31010);
        rr.readInt(1048576, 4, 31355);
        int attrCount = rr.readInt(2097152, 4, 31999);
        rr.readInt(4194304, 4, 31360);
        int enumCount = rr.readInt(8388608, 4, 31999);
        rr.readInt(16777216, 2, 31070);
        // These three bits are not read from the stream; each becomes a boolean attribute straight
        // from the flag word, e.g. a word with bit 1024 set gives attribute 31450 true.
        this.attributes.setFlag(31450, (flags & 1024) != 0);
        this.attributes.setFlag(31455, (flags & 8192) != 0);
        this.attributes.setFlag(31460, (flags & 524288) != 0);
        rr.dispatchOption(16, 31025);
        // The lists fill in this fixed order, each gated by the bit of its count read: 32 with
        // methodCount, 32768 with paramCount, 131072 with typeCount, 2097152 with attrCount,
        // 8388608 with enumCount.
        rr.readStrings(32, this.methodNames, methodCount);
        rr.readStrings(32768, this.paramNames, paramCount);
        rr.readStrings(131072, this.typeNames, typeCount);
        rr.readStrings(2097152, this.attrNames, attrCount);
        rr.readStrings(8388608, this.enumNames, enumCount);
    }
}
