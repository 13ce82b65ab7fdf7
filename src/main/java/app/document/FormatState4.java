package app.document;

import app.render.DateTime;

/**
 * What the extended comment parts say about one comment: its paragraph id, its durable id, and
 * the UTC date and placeholder flag from the extensible comments part.
 */
public final class FormatState4 {
    public final int paraId;
    public final int durableId;
    public DateTime dateUtc = DateTime.MIN_VALUE;
    public boolean intelligentPlaceholder;

    public FormatState4(int paraId, int durableId) {
        this.paraId = paraId;
        this.durableId = durableId;
    }
}
