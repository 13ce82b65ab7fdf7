package app.document;

/**
 * Reads WordprocessingML run properties (rPr and its children) into a {@link DocProperties} set
 * for the element readers (paragraph properties, math control properties, table row revisions).
 */
public abstract class RunContentHandler {

    /** Reads the children of the rPr element at the reader's position into the set. */
    public abstract void parseProperties(ReaderContext context, DocProperties properties);

    /** Reads the font attributes (rFonts) of the element at the reader's position. */
    public abstract void parseTextEffects(XmlReader2 reader, DocProperties properties);

    /** Reads the one run property element at the reader's position into the set. */
    public abstract void parseProperty(ReaderContext context, DocProperties properties, boolean numbering);
}
