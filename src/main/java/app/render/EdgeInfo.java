/*
 * Plain holder of a flag, two paint factories and a subpath.
 */
package app.render;

public final class EdgeInfo
{
    public boolean flag;
    public PaintFactory start;
    public PaintFactory end;
    public Subpath cap;
}
