/*
 * Adds no state beyond ProcessSettings; only getSaveFormat is overridden.
 */
package app.document;

/**
 * Save options for format 31.
 */
public class TypedNode extends ProcessSettings
{
    public TypedNode()
    {
    }

    @Override
    public int getSaveFormat()
    {
        return 31;
    }
}
