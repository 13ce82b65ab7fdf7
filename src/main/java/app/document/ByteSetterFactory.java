/*
 * Builds ByteValue elements, each holding an int and writing it to a CanvasWrapper as a single
 * byte.
 */
package app.document;

import app.render.CanvasWrapper;

public final class ByteSetterFactory extends SetterFactory {
    public ByteSetterFactory() {
        super(1);
    }

    @Override
    public final Object createElement(int value) {
        return new ByteValue(value);
    }

    public static final class ByteValue implements SourceListener {
        public int value;

        public ByteValue(int value) {
            this.value = value;
        }

        @Override
        public final void writeTo(CanvasWrapper canvas) {
            // The cast keeps the low 8 bits, so 300 is written as 44.
            canvas.writeByte((byte) value);
        }
    }
}
