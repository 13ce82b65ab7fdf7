package app.document;

/**
 * Reports type id 31.
 */
public class TypedNode extends ProcessSettings
{
    public TypedNode()
    {
    }

    @Override // app.document.ProcessSettings
    public int getTypeId()
    {
        return 31;
    }
}
