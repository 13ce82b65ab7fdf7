package app.document;

import app.render.BinaryReader;

/**
 * One entry of a KF8 book's FDST record: a flow of the text, given as its start and end offsets
 * in the decompressed text.
 */
public final class FlowSection {
    public final int start;
    public final int length;

    /**
     * Reads the start and the end offset, in that order.
     */
    public FlowSection(BinaryReader reader) {
        this.start = reader.readInt();
        int end = reader.readInt();
        this.length = end - this.start;
    }
}
