package app.document;

import app.render.FloatList;
import java.util.ArrayList;

/**
 * The state of XmlUtil.hasIntersection while it crosses every edge of one outline (source) with
 * every edge of another (target): the edges at hand (index, start and next point of each), the
 * crossing point found last, and for each edge the points to insert into it, kept in order along
 * the edge (the caches hold their positions along it, as insertSorted keeps them). modified tells
 * whether any point was found, so insertChildGroups has work to do.
 */
public final class IntersectionContext {
    public SpanRange source;
    public SpanRange target;
    public int sourceIndex;
    public int targetIndex;
    public long sourceStart;
    public long sourceNext;
    public long targetStart;
    public long targetNext;
    public long intersection;
    public boolean modified;
    public FloatList[] sourceCaches;
    public FloatList[] targetCaches;
    private final ArrayList<VertexPoint>[] sourcePoints;
    private final ArrayList<VertexPoint>[] targetPoints;

    @SuppressWarnings("unchecked")
    public IntersectionContext(SpanRange source, SpanRange target) {
        this.source = source;
        this.target = target;
        this.sourceCaches = new FloatList[source.getCount()];
        this.targetCaches = new FloatList[target.getCount()];
        this.sourcePoints = new ArrayList[source.getCount()];
        this.targetPoints = new ArrayList[target.getCount()];
    }

    /** The points found on the source edge that starts at the vertex index, created on first use. */
    public ArrayList<VertexPoint> getSourcePoints(int index) {
        if (sourcePoints[index] == null) {
            sourcePoints[index] = new ArrayList<>();
        }
        return sourcePoints[index];
    }

    /** The points found on the target edge that starts at the vertex index, created on first use. */
    public ArrayList<VertexPoint> getTargetPoints(int index) {
        if (targetPoints[index] == null) {
            targetPoints[index] = new ArrayList<>();
        }
        return targetPoints[index];
    }
}
