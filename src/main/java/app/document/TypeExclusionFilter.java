package app.document;

import app.render.OrderedSet;

/// <summary>
/// Filter that excludes field characters by field type.
/// </summary>
public final class TypeExclusionFilter implements FieldCharFilter
{
    /// <returns>True if the node's field type is not excluded, otherwise false.</returns>
    @Override
    public final boolean isActive(FieldChar node)
    {
        return !excludedTypes.contains(node.fieldType);
    }

    public OrderedSet<Integer> excludedTypes = new OrderedSet<Integer>();

    public TypeExclusionFilter(int... excludedTypes)
    {
        // Every given type is registered.
        for (int i = 0; i < excludedTypes.length; i++)
            this.excludedTypes.add(excludedTypes[i]);
    }
}
