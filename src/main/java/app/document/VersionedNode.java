/*
 * getSpecificity returns the shared static version, LayoutPosition (0, 1, 0), unless overridden.
 */
package app.document;

public abstract class VersionedNode extends AbstractTemplate
{
    public static LayoutPosition version = new LayoutPosition(0, 1, 0);

    @Override
    public LayoutPosition getSpecificity()
    {
        return version;
    }

}
