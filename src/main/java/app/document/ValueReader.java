/*
 * Reads one integer value whose width, two or four bytes, depends on the value type given at
 * construction.
 */
package app.document;

import app.render.ByteReader;

public final class ValueReader extends FixedSizeReader<IntValue> {
    public
 int valueType;

    @Override
    public final Value readValue(ByteReader store) {
        int rawValue;

        // The same isShort test sizes the record in the constructor, so the bytes read here equal
        // the declared size.
        if (ValueTypes.isShort(valueType)) {
            // 读 2 字节
            rawValue = (int) store.readShort();
        } else {
            // 读 4 字节
            rawValue = store.readInt();
        }

        return ((Value) new IntValue(rawValue));
    }

    // 记录长度：短类型为 2 字节，其他为 4 字节
    public ValueReader(final int value) {
        super(ValueTypes.isShort(value) ? 2 : 4);
        this.valueType = value;
    }
}
