/*
 * Extrudes flat outlines into side walls of a 3D mesh. shape walks every outline of every input
 * strip and turns each edge into a side strip at the given depth through createSegment. It then
 * asks mergeStrips for a joint between consecutive edges. shape sets depth, paint and segments
 * before building anything, and createSegment reads depth and paint, so it depends on being called
 * inside shape. Subclasses supply the quad geometry in createFace and the joints in mergeStrips.
 */
package app.document;

import app.render.FillStyle;
import app.render.ImagePaint;
import app.render.MathUtil;
import app.render.Point2D;
import app.render.ShapeList;
import app.render.Face;
import app.render.Vector3;

import java.util.ArrayList;

public abstract class MeshBuilder extends GlyphCounter
{
    public float depth;
    public ImagePaint paint;
    public ArrayList<Face> segments;

    public MeshBuilder()
    {
    }

    @Override
    public final Face[] shape(Face[] input, float depth, ImagePaint paint, FillStyle fillOverride, int capacity)
    {
        this.depth = depth;
        this.paint = paint;
        this.segments = new ArrayList(capacity);

        for (int stripIndex = 0; stripIndex < input.length; ++stripIndex)
        {
            Face strip = input[stripIndex];
            // A non-null fillOverride replaces each strip's own group fill.
            FillStyle fill = fillOverride != null ? fillOverride : (FillStyle) strip.group;

            for (int itemIndex = 0; itemIndex < strip.size(); ++itemIndex)
            {
                ShapeList outline = (ShapeList) strip.get(itemIndex);
                int groupId = (Integer) strip.style;

                // A single-point outline has no edges and is skipped.
                if (outline.size() != 1)
                {
                    Face previous = null;
                    Point2D[] corners = new Point2D[3];
                    int current = 0;
                    int next = 0;
                    int afterNext = 1;

                    // walk the closed outline, extruding each edge and joining it to the previous one
                    while (current < outline.size())
                    {
                        // next and afterNext wrap to 0, so the walk closes the loop. For a
                        // triangle, the edges 0-1, 1-2 and 2-0 are each added once, with joints at
                        // 1, 2 and 0.
                        ++next;
                        ++afterNext;

                        if (next == outline.size())
                        {
                            next = 0;
                        }

                        if (afterNext == outline.size())
                        {
                            afterNext = 0;
                        }

                        corners[0] = (Point2D) ((Point2D) outline.get(current)).copy();
                        corners[1] = (Point2D) ((Point2D) outline.get(next)).copy();
                        corners[2] = (Point2D) ((Point2D) outline.get(afterNext)).copy();

                        // Only the first edge is created here; afterwards previous is the segment
                        // made in the prior step.
                        if (previous == null)
                        {
                            previous = this.createSegment(groupId, corners[0], corners[1], fill);
                        }

                        MathUtil.addItem(this.segments, previous);
                        Face segment = this.createSegment(groupId, corners[1], corners[2], fill);
                        Face joint = this.mergeStrips(groupId, previous, segment);

                        // mergeStrips may return null, and then no joint is added.
                        if (joint != null)
                        {
                            MathUtil.addItem(this.segments, joint);
                        }

                        ++current;
                        previous = segment;
                    }
                }
            }
        }

        return (Face[]) this.segments.toArray(new Face[0]);
    }

    /**
     * Builds one side strip from the edge start-end and its copy pushed back to z = -depth.
     */
    public final Face createSegment(int groupId, Point2D start, Point2D end, FillStyle fill)
    {
        Point2D startBack = (Point2D) start.copy();
        Point2D endBack = (Point2D) end.copy();
        float extrusion = this.depth;
        startBack.z = -extrusion;
        endBack.z = -extrusion;
        double edgeX = end.x - start.x;
        double edgeY = end.y - start.y;
        double edgeZ = end.z - start.z;
        double sideX = startBack.x - start.x;
        double sideY = startBack.y - start.y;
        double sideZ = startBack.z - start.z;
        // normal of the side face spanned by the edge and its extruded copy
        Vector3 normal = new Vector3(sideY * edgeZ - sideZ * edgeY, sideZ * edgeX - edgeZ * sideX, sideX * edgeY - sideY * edgeX);
        normal.normalize();
        Face strip = new Face(normal, 8, groupId, this.paint, fill);
        strip.add(this.createFace(start, end, startBack, endBack));
        return strip;
    }

    /**
     * Builds the face geometry from a front edge and its pushed-back copy.
     */
    public abstract ShapeList createFace(Point2D start, Point2D end, Point2D startBack, Point2D endBack);

    /**
     * Returns the joint between two consecutive side strips, or null when none is added.
     */
    public abstract Face mergeStrips(int groupId, Face previous, Face next);
}
