package app.document;

/**
 * Value type codes of property set records (the VT_ codes of the OLE property set format). A
 * ValueReader reads 2 bytes for the short types and 4 for the others.
 */
public final class ValueTypes {
    /** VT_I2: a signed 16-bit integer. */
    public static final int I2 = 2;
    /** VT_BOOL: a 16-bit boolean (0 false, -1 true). */
    public static final int BOOL = 11;
    /** VT_UI2: an unsigned 16-bit integer. */
    public static final int UI2 = 18;

    private ValueTypes() {
    }

    /** True for the types whose value is stored in 2 bytes. */
    public static boolean isShort(int valueType) {
        return valueType == I2 || valueType == BOOL || valueType == UI2;
    }
}
