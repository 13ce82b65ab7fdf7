package app.office.document.render;

import app.render.InputSource;

/** Writes a block of bytes (an embedded object's content) to a stream at its position. */
public class BlobWriter {
    private final byte[] content;

    public BlobWriter(byte[] content) {
        this.content = content;
    }

    /** Writes the whole block; a missing block writes nothing. */
    public void writeTo(InputSource stream) {
        if (content != null && content.length > 0) {
            stream.write(content, 0, content.length);
        }
    }
}
