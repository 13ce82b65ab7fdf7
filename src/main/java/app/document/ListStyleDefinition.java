package app.document;

/**
 * An OpenDocument list style (text:list-style): the style under its name (ValuePair), which
 * ListReader looks up by a text:list's style name and OdfBlockWriter finds on a paragraph's list.
 * mOutlineMode is 1 when the list numbers by outline level (the heading outline,
 * text:outline-style), so OdfBlockWriter takes a paragraph's outline level as its list depth; any
 * other value numbers by list nesting.
 */
public final class ListStyleDefinition extends ValuePair {
    public int mOutlineMode;
}
