package app.document;

/**
 * Element handler that handles no element.
 */
public final class NullElementHandler extends ElementHandler
{
    /**
     * Returning false reports every element as not handled.
     */
    @Override
    public final boolean handleElement(String localName, ReaderContext context)
    {
        return false;
    }
}
