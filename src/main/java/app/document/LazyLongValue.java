/*
 * A media item whose long key is computed only on first request and then served from the cache.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.MathUtil;

public final class LazyLongValue extends MediaItem {
    @Override
    public final void apply(RenderTarget visitor) {
        // The visitor is only called when a source reference is set.
        if ((SourceRefNode) this.sourceRef != null) {
            visitor.visit(this);
        }
    }

    @Override
    public final long getKey() {
        if (!this.cached) {
            // The key packs the first element of the owner's data, and cached stops the work from
            // running again.
            this.cachedValue = GraphicsUtils.packThousandthsPoint(MathUtil.elementAt(getOwner().getData(), 0));
            this.cached = true;
        }
        return this.cachedValue;
    }

    public LazyLongValue(Edge edge) {
        super(edge, null);
    }
}
