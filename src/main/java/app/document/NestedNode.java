/*
 * Content handler whose copy method returns a new instance built by the copy constructor from this
 * one.
 */
package app.document;

public class NestedNode extends ContentHandler
{
    @Override
    public final ContentHandler copy()
    {
        return new NestedNode(this);
    }

    public NestedNode(ContentHandler source)
    {
        super(source);

    }

    public NestedNode()
    {
        super();

    }
}
