package app.document;

import app.render.MathUtil;

/**
 * The page a FrameMeasurer measures on (its frame source) and the margins around its content area.
 */
public class PageMetrics {

    public final FrameSource page;
    public float marginLeft;
    public float marginRight;
    public float marginTop;
    public float marginBottom;

    public PageMetrics(FrameSource page, TextDocument.RenderOptions options) {
        this.page = page;
        if (options != null) {
            this.marginLeft = options.marginLeft;
            this.marginRight = options.marginRight;
            this.marginTop = options.marginTop;
            this.marginBottom = options.marginBottom;
        }
    }

    /**
     * The size left for content on a page of the packed size: with withoutMargins the margins are
     * taken off each side (never below zero), otherwise the size is given back as it is. Packed as the
     * argument, width in the low 32 bits.
     */
    public final long contentSize(long size, boolean withoutMargins) {
        float width = Float.intBitsToFloat((int) size);
        float height = MathUtil.getHeight(size);
        if (withoutMargins) {
            width = Math.max(0.0f, width - this.marginLeft - this.marginRight);
            height = Math.max(0.0f, height - this.marginTop - this.marginBottom);
        }
        return MathUtil.packSize(width, height);
    }
}
