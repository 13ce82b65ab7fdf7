package app.document;

/**
 * The value RecordReader hands on for the colour property codes of a Forms 2.0 control (31000
 * fore colour, 31005 back colour, 31050 border colour): an OLE_COLOR, either an RGB value or, with
 * the high bit set, the index of a system colour.
 */
public final class EnumValue {
    public final int value;

    public EnumValue(int value) {
        this.value = value;
    }
}
