/*
 * Reads the table-level content of a WordML stream into Pass2 nodes, keeping context.currentNode
 * pointed at the table being filled. readTableElement handles one element, chosen by its index in
 * TAG_NAMES. A nested tbl or a p closes the current table, reads that content, and opens a fresh
 * Pass2 to continue in. endTable closes the node, removes a table that ended with no rows, and
 * registers the rest unless the settings ignore tables.
 */
package app.document;

import app.render.Key;
import app.render.StringUtils;

public final class TableReader
{
    public static final Key TAG_NAMES = new Key("tblPr", "tblGrid", "tr", "annotation",
            "permStart", "permEnd", "tbl", "p", "sectPr");

    /**
     * Consumes consecutive tbl start elements and stops at the first element that is not a tbl.
     */
    public static void readTables(ReaderContext context, IntCodec codec)
    {
        while (context.getReader()
                .isStartElement("tbl", 0))
        {
            readTableElement(context, codec);
        }
    }

    public static void beginTable(ReaderContext context)
    {
        // The new table becomes the current node before reading, so the endTable call below closes
        // exactly this table. It gets its own new IntCodec.
        Pass2 building = new Pass2(context.getDocument());
        context.currentNode.appendChild(building);
        context.currentNode = building;
        IntCodec openedElements = new IntCodec();
        while (context.getReader()
                .isStartElement("tbl", 0))
        {
            readTableElement(context, openedElements);
        }
        endTable(context);
    }

    public static void readTableElement(ReaderContext context, IntCodec codec)
    {
        XmlReader2 reader;
        // While the reader is inside custom XML, a warning is issued and the reader steps into the
        // wrapper's child. The loop ends on content that is not custom XML.
        while (true)
        {
            reader = context.getReader();
            reader.moveToContent();
            if (!context.isInCustomXml())
            {
                break;
            }
            context.reportWarning(1, 13,
                    "Violation of i4i's patent #5,787,449. Custom xml will no longer be supported.");
            if (!reader.readChild(reader.getLocalName()))
            {
                // The custom xml element ended: close the table and continue in a new one.
                endTable(context);
                // An empty Paragraph goes between the closed table and the new one, and the
                // remaining tables are read into the new table.
                context.currentNode.appendChild(new Paragraph(context.getDocument()));
                Pass2 table = new Pass2(context.getDocument());
                context.currentNode.appendChild(table);
                context.currentNode = table;
                readTables(context, (IntCodec) codec.copy());
                return;
            }
        }

        switch (TAG_NAMES.indexOf(reader.getLocalName()))
        {
            case 0: // '\0'
                TablePropertyReader.readTablePr(context, codec, false);
                break;

            case 1: // '\001'
                // The grid is read only when tables are not ignored; otherwise the element is
                // skipped whole.
                if (!context.settings.ignoresTables())
                {
                    GridReader.read(reader, codec, null);
                } else
                {
                    reader.skip();
                }
                break;

            case 2: // '\002'
                BodyElementReader.readStructuredBlock(context, codec);
                break;

            case 3: // '\003'
                AnnotationConverter.readAnnotation(context);
                break;

            case 4: // '\004'
                WordMlWriter.applyDropCapProperties(context);
                break;

            case 5: // '\005'
                WordMlWriter.applyFrameProperties(context);
                break;

            default:
                XmlReader2 current = context.getReader();
                switch (TAG_NAMES.indexOf(current.getLocalName()))
                {
                    // A tbl found at this level closes the current table and is read as a sibling
                    // table. A fresh Pass2 is then opened for whatever follows.
                    case 6: // '\006'
                        endTable(context);
                        beginTable(context);
                        Pass2 result = new Pass2(context.getDocument());
                        context.currentNode.appendChild(result);
                        context.currentNode = result;
                        break;

                    case 7: // '\007'
                        endTable(context);
                        // A paragraph at table level closes the table, is read by the line reader,
                        // and is followed by a fresh table for later rows.
                        ReaderFactory.lineFactory.read(context, null);
                        Pass2 result2 = new Pass2(context.getDocument());
                        context.currentNode.appendChild(result2);
                        context.currentNode = result2;
                        break;

                    case 8: // '\b'
                        current.skip();
                        break;

                    default:
                        // An unexpected element is reported, and its children are still read as
                        // table elements, so content wrapped in it is not lost.
                        context.reportWarning(0x1000000, 13, StringUtils.format(
                                "Unexpected element '{0}:{1}' at table level while reading WordML file.",
                                current.getPrefix(), current.getLocalName()));
                        String tagName = current.getLocalName();
                        while (current.readChild(tagName))
                        {
                            readTableElement(context, codec);
                        }
                        break;
                }
                break;
        }
    }

    public static void endTable(ReaderContext context)
    {
        // Relies on the current node being the Pass2 opened earlier; any other node type fails the
        // cast.
        Pass2 thisTable = (Pass2) context.currentNode;
        context.closeNode(5);
        // Tables with no rows are removed rather than kept, for example the fresh table opened
        // after a paragraph when no rows follow.
        if (thisTable.getFirstRow() == null)
        {
            thisTable.remove();
            return;
        }
        if (!context.settings.ignoresTables())
        {
            context.registerTable(thisTable);
        }
    }
}
