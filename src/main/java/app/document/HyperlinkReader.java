/*
 * Reads one hyperlink element from the body reader's current XML position into a StyleRecord. It
 * first walks the element's attributes, resolving id as a target through the source reader, then
 * walks the child elements, handing an extLst child to the drawing importer. The reader is taken
 * from source.currentReader at construction, so the hyperlink must be the current element at that
 * moment. readHyperlink creates a fresh instance for each element.
 */
package app.document;

import app.render.Key;

/**
 * Helps reading hyperlink markuped body elements and it children.
 */
public final class HyperlinkReader extends TagMapper {
    /**
     * Attribute and child names share this table. Positions 0 to 2 are handled as attributes and
     * position 8 as a child; the remaining names are reported like unknown ones.
     */
    public static final Key attributeNames = new Key(
            "id",
            "tgtFrame",
            "tooltip",
            "action",
            "endSnd",
            "highlightClick",
            "history",
            "invalidUrl",
            "extLst",
            "snd"
    );

    public XmlReader2 reader;
    public DocxBodyReader source;

    /**
     * Creates instance of the hyperlink reader.
     */
    public HyperlinkReader(DocxBodyReader source)
    {
        this.source = source;
        this.reader = source.currentReader;
    }

    /**
     * Reads hyperlink content.
     */
    public static StyleRecord readHyperlink(DocxBodyReader source)
    {
        HyperlinkReader bookmarkReader = new HyperlinkReader(source);
        return bookmarkReader.deserializeHyperlink();
    }

    private StyleRecord deserializeHyperlink()
    {
        // The element name is kept so the child loop below stays inside this element.
        String tagName = this.reader.getLocalName();
        StyleRecord hyperlink = new StyleRecord();

        while (this.reader.nextAttribute())
        {
            switch (HyperlinkReader.attributeNames.indexOf(this.reader.getLocalName()))
            {
                case 0:
                {
                    // The id value goes through resolveTarget rather than being stored as read.
                    hyperlink.styleName = source.resolveTarget(this.reader.getValue());
                    break;
                }
                case 1:
                {
                    hyperlink.nextStyleName = this.reader.getValue();
                    break;
                }
                case 2:
                {
                    hyperlink.linkedStyleName = this.reader.getValue();
                    break;
                }
                default:
                {
                    // Any other attribute, including action, history and the other listed names,
                    // goes to reportUnexpectedTag and is not stored.
                    reportUnexpectedTag(reader);
                    break;
                }
            }
        }

        while (reader.readToNextChild(tagName))
        {
            // Here position 8 means an extLst child.
            switch (attributeNames.indexOf(this.reader.getLocalName()))
            {
                case 8:
                {
                    hyperlink.extensionList = DrawingImporter.readDrawings(this.source);
                    break;
                }
                default:
                {
                    reportUnsupportedTag(reader);
                    break;
                }
            }
        }

        return hyperlink;
    }
}
