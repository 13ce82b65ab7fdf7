/*
 * Reads typed values from a property source by integer key: text under 192 and a count under 194.
 */
package app.document;

public class StyleReader
{
    public PropertySource source;

    public StyleReader(PropertySource source)
    {
        this.source = source;
    }

    public String getText()
    {
        return (String) this.getProperty(192);
    }

    public int getCount()
    {
        return (Integer) this.getProperty(194);
    }

    public final Object getProperty(int key)
    {
        // The cast throws unless source is a RenderContext; getCount also throws if key 194 yields
        // null, because the result is unboxed.
        return ((RenderContext)this.source).getPropertyValue(key);
    }
}
