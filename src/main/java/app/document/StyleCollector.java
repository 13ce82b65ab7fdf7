/*
 * Visits path nodes and feeds each one's source data back into itself as a PathConsumer. Polylines
 * set a pen and curves set a brush on graphics, both keyed by count, the index of the current path
 * node. Curves also use the mode captured from the most recent acceptSubpathLast call. graphics is
 * not set by the constructor, so it has to be assigned before visiting.
 */
package app.document;

import app.render.PathNode;
import app.render.CubicCurve;
import app.render.PathConsumer;
import app.render.PolylinePath;
import app.render.Subpath;
import app.render.Visitor4;

public final class StyleCollector extends Visitor4 implements PathConsumer {
    public int count = 0;
    public BlockSource source;
    public GraphicsBase graphics;
    public int mode;

    public StyleCollector(BlockSource blockSource) {
        this.source = blockSource;
    }

    @Override
    public final boolean acceptSubpathLast(Subpath subpath) {
        // The mode is kept for the curves that follow, until the next subpath replaces it.
        this.mode = subpath.getMode();
        return true;
    }

    @Override
    public final boolean acceptSubpathFirst(Subpath subpath) {
        return true;
    }

    @Override
    public final boolean acceptCurve(CubicCurve curve) {
        this.graphics.setBrush(this.count, curve, this.mode);
        return true;
    }

    @Override
    public final boolean acceptPolyline(PolylinePath polyline) {
        this.graphics.setPen(this.count, polyline);
        return true;
    }

    @Override
    public final void visit(PathNode pathNode) {
        pathNode.sourceData.accept(this);
        // count rises only after the node's data has been consumed, so every pen and brush of one
        // node shares an index, and the first node uses 0.
        ++this.count;
    }
}
