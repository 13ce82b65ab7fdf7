package app.document;

import app.render.ByteReader;
import app.render.OleStorage;
import java.util.HashMap;

/**
 * A Forms 2.0 control read from its binary property stream ([MS-OFORMS]): a version, the byte
 * count, the mask of the properties present, then their values in mask order, each aligned to its
 * own size, and after them the strings and sizes. A RecordReader hands each value to attributes
 * under its property id.
 */
public abstract class ClassFileSection extends Shape2 {
    public final Properties attributes = new Properties();

    /** A control read from its "contents" stream alone; its name is not known. */
    public ClassFileSection() {
        super((String) null);
    }

    /** A control read from its own storage, which names it. */
    public ClassFileSection(OleStorage storage) {
        super(storage);
    }

    /**
     * Reads the version, the byte count and the 32-bit mask that open a control's property stream,
     * and returns the RecordReader for the values after them, its flags the mask.
     */
    protected final RecordReader readHeader(ByteReader reader) {
        reader.readShort();
        reader.readShort();
        int mask = reader.readInt();
        RecordReader recordReader = new RecordReader(reader, attributes);
        recordReader.flags = mask;
        return recordReader;
    }

    /**
     * Reads the property stream shared by the text box, list box, combo box, check box, option
     * button and toggle button (MorphDataControl) into attributes, and returns its Value: the
     * text, the selected entry, or "1" for a checked box (null where the stream gives none).
     */
    protected final String readMorphData(ByteReader reader) {
        reader.readShort();
        reader.readShort();
        // The mask is 64 bits: the low word holds every property but GroupName, bit 0 of the high
        // word.
        int low = reader.readInt();
        int high = reader.readInt();
        RecordReader rr = new RecordReader(reader, attributes);
        rr.flags = low;
        rr.readInt(1, 4, 31010);
        rr.readInt(2, 4, 31005);
        rr.readInt(4, 4, 31000);
        rr.readInt(8, 4, 31080);
        rr.readInt(16, 1, 31020);
        rr.readInt(32, 1, 31085);
        rr.readInt(64, 1, 31090);
        rr.readInt(128, 1, 31045);
        rr.readInt(512, 2, 31095);
        rr.readInt(1024, 4, 31100);
        rr.readInt(2048, 2, 31105);
        rr.readInt(4096, 2, 31110);
        rr.readInt(8192, 2, 31115);
        rr.readInt(16384, 2, 31120);
        rr.readInt(32768, 2, 31999);
        rr.readInt(65536, 1, 31125);
        rr.readInt(131072, 1, 31130);
        rr.readInt(262144, 1, 31135);
        rr.readInt(1048576, 1, 31140);
        rr.readInt(2097152, 1, 31145);
        int valueLength = rr.readInt(4194304, 4, 31999);
        int captionLength = rr.readInt(8388608, 4, 31999);
        rr.readInt(16777216, 4, 31040);
        rr.readInt(33554432, 4, 31050);
        rr.readInt(67108864, 4, 31055);
        rr.readInt(134217728, 2, 31070);
        rr.readInt(268435456, 2, 31060);
        rr.readInt(536870912, 2, 31065);
        rr.flags = high;
        int groupNameLength = rr.readInt(1, 4, 31999);
        // The size comes first among the extra data, then the strings in mask order.
        rr.flags = low;
        rr.dispatchOption(256, 31025);
        String value = rr.readString(4194304, valueLength, 31150);
        rr.readString(8388608, captionLength, 31015);
        rr.flags = high;
        rr.readString(1, groupNameLength, 31155);
        return value;
    }

    /** The values read, by property id; a flag property holds a Boolean. */
    public static final class Properties implements PropertySink {
        public final HashMap<Integer, Object> values = new HashMap<>();

        @Override
        public void setProperty(int id, Object value) {
            values.put(id, value);
        }

        public void setFlag(int id, boolean value) {
            values.put(id, value);
        }
    }
}
