/*
 * Holds a shape's guide values, geometry rectangle, name, and lists of shapes, children and
 * extensions. getBounds evaluates the geometry's four edge expressions against the guides. copy
 * clones the object and then replaces the guides, each list and the geometry with copies made
 * through their own copy methods.
 */
package app.document;

import app.render.Bounds;
import app.render.MathUtil;
import app.render.StringUtils;
import java.util.ArrayList;

public final class ShapeData implements Cloneable
{
    public ArrayList<GraphicsState2> shapes;

    public GuideList properties;

    public GeometryRect geometry;

    public String name;

    public ArrayList<ShapeChild> children;

    public ArrayList<ShapeExtension> extras;

    /**
     * Returns Bounds.EMPTY when there is no geometry, and also when any evaluation throws.
     */
    public final Bounds getBounds()
    {
        GeometryRect shapeType = geometry;
        if (shapeType == null)
        {
            return Bounds.EMPTY;
        }
        GuideList guides = properties;
        // For shapes whose name matches "uparrow", the computed box is rebuilt from its left,
        // bottom and right edges and the value h minus bottom, where h is evaluated from the
        // guides.
        boolean isUpArrow = StringUtils.matches(getName(), "uparrow", 6);
        Bounds bounds;
        try
        {
            float left = GeometryRect.evaluate(shapeType.left, guides);
            float top = GeometryRect.evaluate(shapeType.top, guides);
            float right = GeometryRect.evaluate(shapeType.right, guides);
            float bottom = GeometryRect.evaluate(shapeType.bottom, guides);
            Bounds computedBounds = Bounds.fromEdges(left, top, right, bottom);
            if (isUpArrow)
            {
                float height = GeometryRect.evaluate("h", guides);
                computedBounds = new Bounds(computedBounds.left, computedBounds.bottom, computedBounds.right,
                        height - computedBounds.bottom);
            }
            bounds = computedBounds;
        } catch (Exception ex)
        {
            bounds = Bounds.EMPTY;
        }
        return bounds;
    }

    /**
     * Creates a copy of this object with copies of its guides, shapes, children, extras and
     * geometry.
     */
    public final ShapeData copy()
    {
        // clone gives a shallow copy, so each field that holds a list or object is replaced below.
        ShapeData retval = null;
        try
        {
            retval = (ShapeData) clone();
        } catch (CloneNotSupportedException cloneNotSupportedException)
        {
            throw new IllegalStateException(cloneNotSupportedException);
        }
        // properties is copied without a null check, unlike the other fields.
        retval.properties = properties.copy();
        if (shapes != null)
        {
            retval.shapes = new ArrayList<GraphicsState2>();
            for (GraphicsState2 s : shapes)
            {
                MathUtil.addItem(retval.shapes, s.copy());
            }
        }
        if (children != null)
        {
            retval.children = new ArrayList<ShapeChild>();
            for (ShapeChild gs : children)
            {
                retval.children.add(gs.copy());
            }
        }
        if (extras != null)
        {
            retval.extras = new ArrayList<ShapeExtension>();
            for (ShapeExtension el : extras)
            {
                MathUtil.addItem(retval.extras, el.copy());
            }
        }
        if (geometry != null)
        {
            retval.geometry = geometry.copy();
        }
        return retval;
    }

    public final String getName()
    {
        // Returns an empty string instead of null, so getBounds can pass the result straight to
        // matches.
        return name == null ? "" : name;
    }

    public ShapeData()
    {
        shapes = new ArrayList<GraphicsState2>();
        properties = new GuideList();
        children = new ArrayList<ShapeChild>();
        extras = new ArrayList<ShapeExtension>();
    }
}
