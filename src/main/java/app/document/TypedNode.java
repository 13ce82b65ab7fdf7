package app.document;

/**
 * Save options for format 31.
 */
public class TypedNode extends ProcessSettings
{
    public TypedNode()
    {
    }

    @Override // app.document.ProcessSettings
    public int getSaveFormat()
    {
        return 31;
    }
}
