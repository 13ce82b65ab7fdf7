/*
 * An ordered chain of color modifiers that together act as one modifier. `resolve` feeds the color
 * through each entry in list order. Equality and hashing are defined over the entries, so chains
 * can be compared. Writing the chain itself to XML is rejected.
 */
package app.document;

import app.render.XmlWriter;

import app.render.Color2;
import app.render.ListUtils;
import app.render.MathUtil;
import java.util.ArrayList;

public final class ColorModifierList implements FieldBuilder, Cloneable
{
    public ArrayList<FieldBuilder> modifiers;

    public ColorModifierList()
    {
        this.modifiers = new ArrayList<FieldBuilder>();
    }

    /**
     * Always throws, for every keyword.
     */
    @Override
    public final void write(String keyword, XmlWriter writer)
    {
        throw new IllegalArgumentException(
            "Unexpected Dml color modifier type.");
    }

    @Override
    public final int count()
    {
        return 28;
    }

    /**
     * Each modifier receives the previous modifier's result, so order matters. An empty list
     * returns the input color unchanged.
     */
    @Override
    public final Color2 resolve(Color2 color)
    {
        for (FieldBuilder modifier : this.modifiers)
        {
            color = modifier.resolve(color);
        }

        return color;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        if (!MathUtil.isSameType(this, obj))
        {
            return false;
        }

        ColorModifierList colorModifierList = (ColorModifierList) obj;
        // Order-sensitive: the same modifiers in a different order are not equal.
        return ListUtils
            .sequenceEqual(colorModifierList.modifiers, this.modifiers);
    }

    @Override
    public final int hashCode()
    {
        // XOR is order-independent, so lists that are equal always hash equally. A modifier that
        // appears twice cancels out of the hash.
        int hash = 0;
        for (FieldBuilder modifier : this.modifiers)
        {
            hash ^= modifier.hashCode();
        }

        return hash;
    }

    @Override
    public final FieldBuilder copy()
    {
        // `Object.clone` is shallow, so the copy shares the same `modifiers` list.
        FieldBuilder ret;
        try
        {
            ret = (FieldBuilder) clone();
        }
        catch (CloneNotSupportedException ex)
        {
            throw new IllegalStateException(ex);
        }

        return ret;
    }
}
