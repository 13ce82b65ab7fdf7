/*
 * Dispatches each child of a body-level XML element to a handler chosen by its local name's index
 * in ELEMENT_NAMES. All handlers read through one shared ReaderContext and use its reader, current
 * node and revision stack. processElements enters a parent's children and passes each to
 * handleElement. The bdo/dir case and the default case loop back into handleElement or
 * processElements, so nested content is dispatched recursively. Revision cases push a mark onto
 * context.revisions around the run content handler, and the smart tag case builds an element node
 * and makes it the current node.
 */
package app.document;

import app.render.Key;
import app.render.StringUtil;
import app.document.common.ValueUtil;

public final class BodyElementHandler extends ElementHandler2
{
    /**
     * Ordered name table that the switch in handleElement depends on, so inserting or reordering a
     * name shifts every case after it; any index outside 0 to 34 reaches the default branch.
     */
    public static final Key ELEMENT_NAMES;
    /**
     * Used only by the hyperlink case (index 8).
     */
    public HyperlinkReader2 styles;
    /**
     * Supplies the smart tag handling in case 9, which throws if it is null.
     */
    public SmartTagNames smartTags;
    /**
     * Not set by the constructor, so it must be assigned before del, ins, moveFrom or moveTo
     * elements are read, because those cases dereference it.
     */
    public RunHandler2 runHandler;
    
    public BodyElementHandler(final HyperlinkReader2 styles, final SmartTagNames smartTags) {
        this.styles = styles;
        this.smartTags = smartTags;
    }
    
    @Override
    public void processElements(final ReaderContext context) {
        // Enters the current element's children and sends each one to handleElement in document
        // order until readChild reports no further child under the captured name.
        final XmlReader2 reader = context.getReader();
        reader.enterChildren();
        final String name = reader.getLocalName();
        while (reader.readChild(name)) {
            this.handleElement(context);
        }
    }
    
    @Override
    public void handleElement(final ReaderContext context) {
        final XmlReader2 reader = context.getReader();
        // The element's position in ELEMENT_NAMES selects the case; for example "hyperlink" is 8
        // and "smartTag" is 9.
        switch (BodyElementHandler.ELEMENT_NAMES.indexOf(reader.getLocalName())) {
            case 0: {
                BitmapUtil.handleBookmarkStart(context);
                break;
            }
            case 1: {
                BitmapUtil.handleBookmarkEnd(context);
                break;
            }
            case 2: {
                CommentRangeReader.readStart(context);
                break;
            }
            case 3: {
                CommentRangeReader.readEnd(context);
                break;
            }
            case 4: {
                WordMlWriter.applyDropCapProperties(context);
                break;
            }
            case 5: {
                WordMlWriter.applyFrameProperties(context);
                break;
            }
            case 6: {
                // subDoc: the id attribute, empty if absent, goes through context.resolveId, is
                // normalized and resolved to a path with no base, and a FileReference for that
                // path is inserted after the current node's last child.
                final String reference = context.getReader().attributeOr("id", "");
                final ReaderContext context2 = context;
                final Document2 document = (Document2)context.getDocument();
                if (document == null) {
                    throw null;
                }
                final String href = ValueUtil.normalizeId(context2.resolveId(reference));
                final String fileName = ValueUtil.resolvePath(null, href);
                final FileReference filePlaceholder = new FileReference(context2.getDocument(), fileName);
                context.insertNode(context.currentNode, filePlaceholder, context.currentNode.lastChild, true);
                break;
            }
            case 7: {
                // A run (index 7) goes to the shared field handler with no extra properties.
                HandlerRegistry.fieldHandler.handleField(context, null);
                break;
            }
            case 8: {
                this.styles.readHyperlink(context);
                break;
            }
            case 9: {
                SmartTagNames smartTags = this.smartTags;
                if (smartTags == null) {
                    throw null;
                }
                // smartTag: a new element node is appended to the current node and then becomes
                // the current node, so content read below lands inside it.
                final XmlElementNode smartTagHyper = new XmlElementNode(context.getDocument());
                context.currentNode.appendChild(smartTagHyper);
                context.currentNode = smartTagHyper;
                final XmlReader2 elementReader = context.getReader();
                // First pass sets the node's element and uri from smartTagNames entries 0 and 1;
                // other names are passed over.
                while (elementReader.nextChild()) {
                    final String elementName = elementReader.getLocalName();
                    switch (SmartTagNames.smartTagNames.indexOf(elementName)) {
                        case 0: {
                            smartTagHyper.setElement(elementReader.readText());
                            continue;
                        }
                        case 1: {
                            smartTagHyper.setUri(elementReader.readText());
                            continue;
                        }
                    }
                }
                elementReader.enterChildren();
                // Second pass walks the children. Entry 2 opens a properties block whose entry-3
                // children each carry a name, uri and value, and any other child goes to the smart
                // tag context handler.
                while (elementReader.readChild("smartTag", 0)) {
                    final String elementName = elementReader.getLocalName();
                    switch (SmartTagNames.smartTagNames.indexOf(elementName)) {
                        case 2: {
                            while (elementReader.readChild("smartTagPr", 0)) {
                                final String n = elementReader.getLocalName();
                                switch (SmartTagNames.smartTagNames.indexOf(n)) {
                                    case 3: {
                                        String name = "";
                                        String uri = "";
                                        String value = "";
                                        while (elementReader.nextChild()) {
                                            final String name2 = elementReader.getLocalName();
                                            switch (SmartTagNames.smartTagNames.indexOf(name2)) {
                                                case 1: {
                                                    name = elementReader.readText();
                                                    continue;
                                                }
                                                case 4: {
                                                    uri = elementReader.readText();
                                                    continue;
                                                }
                                                case 5: {
                                                    value = elementReader.readText();
                                                    continue;
                                                }
                                            }
                                        }
                                        // A property is kept only when its uri is non-empty and is
                                        // then stored in the node's attribute items under
                                        // attribute.namespace; one without a uri is dropped even
                                        // if it has a name and value.
                                        if (StringUtil.isNotEmpty(uri)) {
                                            final Attribute attribute = new Attribute(name, uri, value);
                                            smartTagHyper.attributes.items.put(attribute.namespace, attribute);
                                            continue;
                                        }
                                        continue;
                                    }
                                    default: {
                                        elementReader.skip();
                                        continue;
                                    }
                                }
                            }
                            break;
                        }
                        default: {
                            smartTags.context.handle(context);
                            break;
                        }
                    }
                }
                context.setState(27);
                break;
            }
            case 10: {
                final RunHandler2 runHandler = this.runHandler;
                if (runHandler == null) {
                    throw null;
                }
                // del: a kind-1 mark with the element's author and date is pushed so that runs
                // read by the content handler carry it. The same mark is then popped so that
                // siblings after the deletion do not.
                final RevisionAttributes attributes = new RevisionAttributes(context.getReader());
                final Paragraph2 mark = new Paragraph2(1, attributes.author, attributes.date);
                context.revisions.push(mark);
                runHandler.contentHandler.processElements(context);
                context.revisions.pop(mark);
                break;
            }
            case 11: {
                final RunHandler2 runHandler = this.runHandler;
                if (runHandler == null) {
                    throw null;
                }
                final RevisionAttributes attributes = new RevisionAttributes(context.getReader());
                // ins follows the same push, process, pop order with a kind-0 mark.
                final Paragraph2 mark = new Paragraph2(0, attributes.author, attributes.date);
                context.revisions.push(mark);
                runHandler.contentHandler.processElements(context);
                context.revisions.pop(mark);
                break;
            }
            case 12: {
                // Range markers pass true for moveFrom ranges (12, 13) and false for moveTo ranges
                // (14, 15).
                RunHandler2.handleRangeStart(context, true);
                break;
            }
            case 13: {
                RunHandler2.handleRangeEnd(context, true);
                break;
            }
            case 14: {
                RunHandler2.handleRangeStart(context, false);
                break;
            }
            case 15: {
                RunHandler2.handleRangeEnd(context, false);
                break;
            }
            case 16: {
                // moveFrom passes false and moveTo passes true to the run handler.
                this.runHandler.handleMoveRange(context, false);
                break;
            }
            case 17: {
                this.runHandler.handleMoveRange(context, true);
                break;
            }
            case 18:
            case 19: {
                // customXml range markers are grouped: the delete and insert starts share one
                // handler, the two move starts share another, and all four ends share a third.
                RunHandler2.handleCustomStart(context);
                break;
            }
            case 20:
            case 21: {
                RunHandler2.handleCustomMoveStart(context);
                break;
            }
            case 22:
            case 23:
            case 24:
            case 25: {
                RunHandler2.handleCustomEnd(context);
                break;
            }
            case 26: {
                HandlerRegistry.sdtHandler().handle(context);
                break;
            }
            case 27: {
                HandlerRegistry.customXmlHandler().handle(context);
                break;
            }
            case 28: {
                RevisionHandler.registerDeletion(context);
                break;
            }
            case 29: {
                RevisionHandler.registerInsertion(context);
                break;
            }
            case 30: {
                AltChunkReader.readAltChunk(context);
                break;
            }
            case 31: {
                // numPr acts only when the current node has node type 8, which is cast to
                // Paragraph and has numbering applied to its paragraph properties; otherwise no
                // action is taken.
                if (context.currentNode.getNodeType() == 8) {
                    final Paragraph p = (Paragraph)context.currentNode;
                    final Block paragraph = p.paragraphProperties;
                    HandlerRegistry.numbering.apply(context, paragraph);
                    break;
                }
                break;
            }
            case 32: {
                FieldDataReader.handle(context);
                break;
            }
            case 33:
            case 34: {
                // Wrap the content in a bidi embedding/override mark, closed by a pop directional formatting mark
                final XmlReader2 reader2 = context.getReader();
                final String tag = reader2.getLocalName();
                // val defaults to ltr, and any other value is treated as right-to-left. dir picks
                // the embedding marks U+202A or U+202B, bdo picks the override marks U+202D or
                // U+202E; for example dir with val="rtl" inserts U+202B.
                final String dir = reader2.attributeOr("val", "ltr");
                int mark = 0;
                final boolean isDir = "dir".equals(tag);
                final boolean isLtr = "ltr".equals(dir);
                if (isDir) {
                    mark = (isLtr ? 8234 : 8235);
                }
                else {
                    mark = (isLtr ? 8237 : 8238);
                }
                context.insertNode(context.currentNode, new Text2(context.getDocument(), Character.toString((char)mark), new DocProperties()), context.currentNode.lastChild, true);
                reader2.enterChildren();
                // Children go back through handleElement, so nested bdo/dir elements open and
                // close their own marks. The closing U+202C below is written only after every
                // child has been inserted, which keeps the pairs balanced.
                while (reader2.readChild(tag)) {
                    handleElement(context);
                }
                context.insertNode(context.currentNode, new Text2(context.getDocument(), Character.toString('\u202c'), new DocProperties()), context.currentNode.lastChild, true);
                break;
            }
            default: {
                // Unlisted elements are first offered to the field handler; if it declines, their
                // children are processed as body content so that wrapped runs are still read.
                if (!HandlerRegistry.fieldHandler.tryHandle(context, new DocProperties())) {
                    this.processElements(context);
                    break;
                }
                break;
            }
        }
    }
    
    static {
        // The 35 names sit at indexes 0 to 34, matching the switch cases.
        ELEMENT_NAMES = new Key(new String[] { "bookmarkStart", "bookmarkEnd", "commentRangeStart", "commentRangeEnd", "permStart", "permEnd", "subDoc", "r", "hyperlink", "smartTag", "del", "ins", "moveFromRangeStart", "moveFromRangeEnd", "moveToRangeStart", "moveToRangeEnd", "moveFrom", "moveTo", "customXmlDelRangeStart", "customXmlInsRangeStart", "customXmlMoveFromRangeStart", "customXmlMoveToRangeStart", "customXmlDelRangeEnd", "customXmlInsRangeEnd", "customXmlMoveFromRangeEnd", "customXmlMoveToRangeEnd", "sdt", "customXml", "oMath", "oMathPara", "altChunk", "numPr", "fldData", "bdo", "dir" });
    }
}
