package app.document;

/**
 * An OpenDocument list style (text:list-style) as the writer sees a paragraph's list: the style
 * under its name (ValuePair). mOutlineMode is 1 when the list numbers by outline level (the
 * heading outline, text:outline-style), so OdfBlockWriter takes a paragraph's outline level as its
 * list depth; any other value numbers by list nesting.
 */
public final class ListStyleDefinition extends ValuePair {
    public int mOutlineMode;
}
