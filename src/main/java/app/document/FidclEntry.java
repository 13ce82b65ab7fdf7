package app.document;

import app.render.ByteReader;

/**
 * One file identifier cluster of a drawing group record: the drawing it belongs to and how many
 * shape ids of the cluster that drawing has used.
 */
public final class FidclEntry {
    public int drawingId;
    public int spidCount;

    public FidclEntry(int drawingId, int spidCount) {
        this.drawingId = drawingId;
        this.spidCount = spidCount;
    }

    /**
     * Reads the two ints in stored order: the drawing id, then the used count.
     */
    public FidclEntry(ByteReader reader) {
        this.drawingId = reader.readInt();
        this.spidCount = reader.readInt();
    }
}
