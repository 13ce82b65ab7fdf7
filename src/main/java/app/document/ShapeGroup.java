/*
 * A group element that applies its children once for each data record resolved from childIds, with
 * deep and shallow copy support.
 */
package app.document;

import java.util.ArrayList;
import app.render.MathUtil;

public final class ShapeGroup extends Element2 implements Cloneable
{
    public String name;
    public String altText;
    public ArrayList<Element2> children;
    public GridState childIds = new GridState();

    @Override
    public final void accept(LayoutWalker walker)
    {
        // Each resolved record becomes walker.parent while every child is applied; if no records
        // resolve, no child is applied.
        ArrayList<DataPoint> records = walker.engine.resolver.resolve(childIds, walker.parent);
        DataPoint record = walker.parent;
        for (DataPoint ids : records)
        {
            walker.parent = ids;
            for (Element2 shape : children)
            {
                shape.apply(walker);
            }
        }
        // The saved parent is restored so the caller continues with the record it had before.
        walker.parent = record;
    }

    @Override
    public final Element2 copy()
    {
        ShapeGroup result;
        try
        {
            result = (ShapeGroup)clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }

        // clone shares children, name, altText and childIds; replacing children with per-child
        // copies keeps the copy's children apart, while childIds stays shared.
        result.children = new ArrayList<>(children.size());

        for (Element2 shape : children)
        {
            MathUtil.addItem(result.children, shape.copy());
        }

        return result;
    }

    @Override
    public final Object shallowCopy()
    {
        try
        {
            // Unlike copy, the result shares the original's children list.
            return clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final int getKind()
    {
        return 5;
    }
}
