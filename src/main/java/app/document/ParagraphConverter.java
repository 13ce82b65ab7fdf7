/*
 * Reads one paragraph element into a new Paragraph node. matches attaches the node as the current
 * node, reads the element's attributes into ids and property values, hands each child element to a
 * reader until the reader leaves the "p" element, and then closes the block. IGNORED_ATTRS serves
 * as the name lookup for both attributes and child elements, and the switch cases are positions in
 * its list. Paragraph ids are de-duplicated and registered through the IdTracker of the
 * DocxBodyReader context.
 */
package app.document;

import app.render.Key;
import app.render.MathUtil;

public final class ParagraphConverter extends ElementMatcher {
    public PPrChangeReader runReader;
    public BodyElementHandler fieldReader;

    /**
     * Positions are 0 pPr, 1 rPr, 2 paraId, 3 textId, 4 rsidDel, 5 rsidP, 6 rsidR, 7 rsidRDefault,
     * 8 rsidRPr; reordering the names changes what each switch case handles.
     */
    public static final Key IGNORED_ATTRS =
        new Key("pPr", "rPr", "paraId", "textId", "rsidDel", "rsidP",
            "rsidR", "rsidRDefault", "rsidRPr"
        );

    public ParagraphConverter(PPrChangeReader runReader, BodyElementHandler fieldReader) {
        this.runReader = runReader;
        this.fieldReader = fieldReader;
    }


    @Override
    public final boolean matches(ReaderContext context) {
        Paragraph cellStyle = new Paragraph(context.getDocument());
        context.currentNode.appendChild(cellStyle);
        context.currentNode = cellStyle;

        ParagraphHelper.applyProperties(context, new DocProperties());
        context.beginParagraph();
        context.endParagraph();

        context.handler.onStart(cellStyle);

        boolean needReset = (context.leftStack.getCount() > 0);
        if (needReset) {
            context.leftStack.pushValue(cellStyle.paragraphProperties, null);
            context.rightStack.pushValue(cellStyle.runProperties, null);
            context.leftStack.reset();
            context.rightStack.reset();
        }

        if (!context.state.isAtEnd()) {
            XmlReader2 wnReader = context.getReader();
            while (wnReader.hasNext()) {
                int attrId = IGNORED_ATTRS.indexOf(wnReader.getLocalName()); int attrValue;

                switch (attrId) {
                case 2: {
                    attrValue = Symbols.parseInt(wnReader.getValue());

                    // A paraId attribute requires a DocxBodyReader context; any other context
                    // throws NullPointerException, even when ids are not tracked.
                    DocxBodyReader docxReader = context instanceof DocxBodyReader ? (DocxBodyReader) context : null;
                    if (docxReader == null)
                        throw new NullPointerException();

                    // Ids are de-duplicated and registered only when findNode(19) finds a node.
                    boolean tracked = cellStyle.findNode(19) != null;
                    if (tracked) {
                        IdTracker registry = docxReader.idTracker;
                        if (!registry.usedParaIds.contains(attrValue))
                            registry.usedParaIds.add(attrValue);
                        else {
                            // Duplicate paragraph id: allocate a fresh one and carry over related entries.
                            int newId = IdTracker.nextUnique(registry.usedParaIds, "ParaId");
                            // If a duplicate id, say 5, had extended info, the replacement id gets
                            // its own extended entry and a fresh durable id instead of sharing the
                            // first paragraph's records.
                            if (registry.extendedInfos.indexOfKey(attrValue) >= 0) {
                                registry.extendedInfos.put(newId, new IndexedFlag(0, false), true);
                                int durableId = IdTracker.nextUnique(registry.durableIds, "DurableId");
                                MathUtil.put(registry.map, newId, new FormatState4(newId, durableId));
                            }
                            attrValue = newId;
                        }
                    }
                    cellStyle.paraId = attrValue;

                    if (tracked) {
                        IdTracker registry = docxReader.idTracker;
                        // The paragraph is registered under its final id only when that id has
                        // extended info or a map entry; Integer.MIN_VALUE is never registered.
                        if (attrValue != Integer.MIN_VALUE
                                && (registry.extendedInfos.indexOfKey(attrValue) >= 0 || registry.map.containsKey(attrValue)))
                            registry.nodes.put(attrValue, cellStyle);
                    }
                    break;
                }
                case 3:
                    // textId is stored as parsed, without the Integer.MIN_VALUE check the other
                    // attributes get.
                    cellStyle.textId = Symbols.parseInt(wnReader.getValue());
                    break;
                case 5:
                    attrValue = Symbols.parseInt(wnReader.getValue());
                    if (attrValue != Integer.MIN_VALUE)
                        cellStyle.paragraphProperties.setProperty(1580, attrValue);
                    break;
                case 6:
                    attrValue = Symbols.parseInt(wnReader.getValue());
                    if (attrValue != Integer.MIN_VALUE)
                        cellStyle.runProperties.setInt(40, attrValue);
                    break;
                case 8:
                    attrValue = Symbols.parseInt(wnReader.getValue());
                    if (attrValue != Integer.MIN_VALUE)
                        cellStyle.runProperties.setInt(30, attrValue);
                    break;
                case 7:
                    attrValue = Symbols.parseInt(wnReader.getValue());
                    if (attrValue != Integer.MIN_VALUE)
                        wnReader.depth = attrValue;
                    break;
                default:
                }
            }
        }

        XmlReader2 wnReader = context.getReader();
        wnReader.advance();

        boolean wasField = false;
        // Each child element is dispatched by name; wasField keeps the result of the last pPr read
        // and stays false when there is none.
        while (wnReader.isAtElement("p", 0)) {
            switch (IGNORED_ATTRS.indexOf(wnReader.getLocalName()))
            {
            case 0:
                wasField = runReader.readChange(context, cellStyle.paragraphProperties, cellStyle.runProperties);
                break;
            case 1:
                FieldHandler.instance.handle(context, cellStyle.runProperties);
                break;
            default:
                fieldReader.handle(context);
            }
        }

        context.closeBlock(cellStyle.paragraphProperties, 1);
        wnReader.depth = 0;

        // The cast requires the child handlers to leave a Paragraph as context.currentNode.
        ImageDecoder.finish((Paragraph) (wnReader.current = context.currentNode));
        context.setFlag(8);

        return wasField;
    }
}
