package app.document;

/**
 * An absolute position tab (w:ptab): the base it is measured from, its alignment there and its
 * leader. Each value is a code that ValueFormats' ptab tables turn into the attribute's name.
 */
public final class PositionalTab {
    public int relativeTo;
    public int alignment;
    public int leader;
}
