/*
 * Name record of type 51 that carries an extra label string, read ahead of the base record's body.
 */
package app.document;

import app.render.CharsetInfo;

/**
 * A labeled node carrying an additional text value.
 */
public final class TextRun2 extends NameRecord {
    // Text read before the base record.
    public String label5;

    /// <inheritdoc/>
    public TextRun2(String label) {
        super(label);
    }

    @Override
    public final int getType() {
        return 51;
    }

    @Override
    public final void readBody(RecordReader2 input) {
        // The label comes first. The base body follows only when the next record id is 47, after
        // one short is skipped.
        label5 = input.readString();

        if (input.readRecordId() == 47) {
            input.readShort();
            super.readBody(input);
        }
    }

    @Override
    public final void writeBody(RecordWriter2 output) {
        // The name is written twice, as record 22 and as record 62 in the default encoding,
        // followed by type 51 and the label.
        output.writeStringRecord((short) 22, name);
        output.writeEncodedRecord((short) 62, CharsetInfo.defaultEncoding(), name);
        output.output.writeShort((short) 51);
        output.writeString(output.encoding, label5);
    }
}
