package app.document;

import app.render.ByteSink;

/**
 * One file of a package being written (an EPUB's container, package and NCX files): its path in
 * the package and the bytes written to it so far.
 */
public final class OutputFile {
    public String name;
    public ByteSink sink;

    public OutputFile(String name) {
        this.name = name;
        this.sink = new ByteSink(0);
    }

    /** A file whose bytes are already written, such as a content item of the package. */
    public OutputFile(String name, ByteSink sink) {
        this.name = name;
        this.sink = sink;
    }
}
