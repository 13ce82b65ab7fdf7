package app.document;

import app.render.MemoryStream;

/**
 * The buffer one part of an ODF package is written into before the package is put together:
 * the part's name in the package and the stream its OdfWriter writes to.
 */
public final class TempFiles {
    /** The part's path in the package, without the leading slash ("content.xml"). */
    public final String path;
    public final MemoryStream output = new MemoryStream(0);

    public TempFiles(String path) {
        this.path = path.startsWith("/") ? path.substring(1) : path;
    }

    /** The bytes written so far. */
    public final byte[] toArray() {
        return output.toArray();
    }
}
