/*
 * Rebuilds path data with transformed coordinates. transformElements records the source subpaths
 * and their lengths, then lets the builder visit this object. The callbacks share mutable state
 * and rely on visit order: visitPath opens a group, acceptSubpathFirst opens a subpath in it, and
 * the polyline and curve callbacks append transformed commands to the subpath opened last.
 */
package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.CubicCurve;
import app.render.DefaultMeasureResult;
import app.render.MathUtil;
import app.render.MeasureResult;
import app.render.MeasureVisitor;
import app.render.PaintFactory;
import app.render.PathConsumer;
import app.render.PathNode;
import app.render.PolylinePath;
import app.render.Subpath;
import app.render.Visitor4;

import java.util.ArrayList;

/**
 * Copies paths while mapping every coordinate through {@link #transformValue(long)}.
 */
public abstract class CoordinateTransformer extends Visitor4 implements PathConsumer
{
    /**
     * Maps one coordinate value; every polyline point and all four curve values pass through it.
     */
    public abstract long transformValue(long value);

    public PaintFactory currentGroup;
    public Subpath currentBlock;
    public ArrayList<PathNode> contentList;
    public Subpath[] sourceElements;
    public float[] measurements;
    public boolean keepOriginal;
    public Bounds options = Bounds.EMPTY;

    /**
     * The output list is replaced on each call, so the result holds only the paths built by this
     * call; lengths are measured before visiting.
     */
    public final PathNode[] transformElements(Builder targetRecorders, Bounds options, Subpath[] elements, boolean useLength)
    {
        keepOriginal = useLength;
        contentList = new ArrayList<PathNode>();
        sourceElements = elements;
        this.options = options;

        computeMeasurements();
        targetRecorders.accept(this);
        return contentList.toArray(new PathNode[0]);
    }

    @Override
    public void visitPath(PathNode targetRecorder)
    {
        // A fresh group per path keeps the subpaths of different paths apart; the copy keeps the
        // stroke and fill styles but takes the rebuilt geometry.
        currentGroup = new PaintFactory();
        targetRecorder.sourceData.accept(this);
        PathNode r = new PathNode(currentGroup);
        r.strokeStyle = targetRecorder.strokeStyle;
        r.fillStyle = targetRecorder.fillStyle;
        MathUtil.addToList(contentList, r);
    }

    @Override
    public final boolean acceptPolyline(PolylinePath command)
    {
        PolylinePath newCommand = new PolylinePath();
        for (int i = 0; i < command.points.count; ++i)
            newCommand.points.add(transformValue(command.points.get(i)));
        MathUtil.addToList(currentBlock.commands, newCommand);
        return true;
    }

    @Override
    public final boolean acceptSubpathFirst(Subpath block)
    {
        currentBlock = new Subpath();
        currentBlock.kind = block.kind;

        MathUtil.addToList(currentGroup.subpaths, currentBlock);
        return true;
    }

    @Override
    public final boolean acceptCurve(CubicCurve block)
    {
        CubicCurve newCommand = new CubicCurve(transformValue(block.p0), transformValue(block.p1), transformValue(block.p2),
            transformValue(block.p3));
        MathUtil.addToList(currentBlock.commands, newCommand);
        return true;
    }

    @Override
    public final boolean acceptSubpathLast(Subpath block)
    {
        return true;
    }

    /**
     * Measures each source subpath into its own result, so measurements[i] belongs to
     * sourceElements[i]; no elements give an empty array.
     */
    public void computeMeasurements()
    {
        measurements = new float[sourceElements.length];
        for (int i = 0; i < sourceElements.length; ++i)
        {
            MeasureResult cacheSize = new DefaultMeasureResult();
            sourceElements[i].accept(new MeasureVisitor(cacheSize));
            measurements[i] = cacheSize.value;
        }
    }

}
