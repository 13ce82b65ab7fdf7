package app.document;

public class VersionedElement extends ExportableObject
{
    /**
     * Every instance reports the fixed type id 47.
     */
    @Override
    public int getTypeId() {
        return 47;
    }
}
