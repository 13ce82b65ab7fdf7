package app.document;

/**
 * An OpenDocument outline style (text:outline-style in styles.xml): the numbering of headings by
 * outline level. It is kept with the package's other styles (ValuePair: the style's name); list is
 * the document list its levels were read into, which StylesXmlLoader links the paragraph styles of
 * each outline level to.
 */
public final class OutlineStyleDefinition extends ValuePair {
    public StyleRun list;
}
