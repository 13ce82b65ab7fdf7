package app.document;

public class VersionedElement extends ExportableObject
{
    /**
     * Every instance reports save format 47.
     */
    @Override
    public int getSaveFormat() {
        return 47;
    }
}
