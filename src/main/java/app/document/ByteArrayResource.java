package app.document;

import app.render.ByteSink;
import app.render.CharsetInfo;

/**
 * Wraps binary content as a resource
 * without encoding conversion.
 */
public final class ByteArrayResource extends FieldSource {

    /**
     * Content buffer for the resource stream.
     */
    public byte[] databaseObject;

    /**
     * Starting offset within the content buffer.
     */
    public int offset;

    /**
     * Length of the content in bytes.
     */
    public int length;

    /**
     * Creates a resource from a byte sink without conversion.
     */
    public ByteArrayResource(
            CharsetInfo tag, String FieldLayout2, String fieldLayout, ByteSink context) {
        super(tag, FieldLayout2, fieldLayout);
        // The resource spans the sink's whole content from offset 0. The long size is cast to int,
        // so sizes above Integer.MAX_VALUE wrap.
        byte[] bytes = context.getBytes();
        long count = context.size();
        databaseObject = bytes;
        offset = 0;
        length = (int) count;
    }

    /**
     * Creates a byte array resource from a sliced buffer.
     */
    public ByteArrayResource(
            CharsetInfo tag, String FieldLayout2, String fieldLayout, byte[] bytes, int maxLength2, long count) {
        super(tag, FieldLayout2, fieldLayout);
        databaseObject = bytes;
        // The second-to-last argument is the start offset into bytes, not a length.
        offset = maxLength2;
        length = (int) count;
    }

    @Override
    public final ByteSink build() {
        // The stored array, offset and length are passed unchanged.
        return new ByteSink(databaseObject, offset, length, false, true);
    }
}
