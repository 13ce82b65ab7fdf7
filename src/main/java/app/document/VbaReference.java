/*
 * Base for VBA project references that read and write their own bodies. read takes a Unicode name
 * record and then a type, builds the subclass for types 13, 14, 47 or 51, and has it read the
 * rest; copy calls clone and rethrows CloneNotSupportedException as IllegalStateException.
 */
package app.document;

import app.render.StringUtils;

public abstract class VbaReference implements Cloneable {
    public String name;

    public static VbaReference read(RecordReader2 reader) {
        String referenceName = reader.readUnicodeRecord(62);
        // The mask keeps the type to 16 bits, 0 to 65535.
        int type = reader.readUnsignedShort() & 0xffff;
        VbaReference reference;
        switch(type) {
            case 13:
                reference = new PathRecord(referenceName);
                break;
            case 14:
                reference = new StringPairRecord(referenceName);
                break;
            case 47:
                reference = new NameRecord(referenceName);
                break;
            case 51:
                reference = new TextRun2(referenceName);
                break;
            // Any other type throws IllegalArgumentException, with the type formatted into the
            // message, e.g. type 5 ends in "Unexpected VBA reference type: 5".
            default:
                String message = StringUtils.format("Unexpected VBA reference type: {0}", Integer.valueOf(type));
                String prefix = "Specified argument was out of the range of valid values.\r\nParameter name: ";
                throw new IllegalArgumentException(prefix + message);
        }

        // The body is read after construction, so the name is already set when readBody runs.
        reference.readBody(reader);
        return reference;
    }

    public abstract void readBody(RecordReader2 reader);

    public abstract void writeBody(RecordWriter2 writer);

    public final VbaReference copy() {
        VbaReference copy;
        try {
            copy = (VbaReference)this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }

        return copy;
    }

    public VbaReference(String name) {
        this.name = name;
    }

}
