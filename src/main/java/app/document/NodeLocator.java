/*
 * Binds a structured document tag to XML. The target is either a node in a custom XML part found
 * by store item id, or a node in core or extended document properties that are generated on the
 * fly. updateSdt pulls the mapped text into the control, growing repeating sections to the match
 * count and renumbering child paths. setSdtValue places the text as escaped text or as a loaded
 * document. setValue writes a value back to the property or part. getCustomPart resolves bookmark
 * lazily from storeItemId, and a ResourceContext carries per-pass state: decoded parts in aliases
 * and filled controls in sources.
 */
package app.document;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.document.core.LocaleUtils;
import app.render.ImageCodec;
import app.render.ByteSink;
import app.render.ByteUtil;
import app.render.CharsetInfo;
import app.render.ContentDecoder;
import app.render.DateParser;
import app.render.DateTime;
import app.render.Locale2;
import app.render.LocaleFactory;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.NameMap;
import app.render.NumberFormatter;
import app.render.PageBox;
import app.render.Regex;
import app.render.Region3;
import app.render.Result;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.SimpleStack;
import app.render.XmlUtil;
import app.render.XmlWriter;
import app.render.ZoneCache;

public class NodeLocator implements Cloneable {
    /**
     * Maps core-property element local names to the document property names that setValue writes;
     * it is filled once in the static block and read with indexOfKey, then get.
     */
    public static NameMap corePropertyNames;

    /**
     * Fills the control from value and returns true when content was placed. Plain text is written
     * as escaped text, and so is any value when context.valid is set and it lacks a pkg:package
     * marker. Otherwise the bytes are sniffed and loaded as a Document2 whose content is merged
     * in, and controls nested in the result are recorded in context.sources.
     */
    public static boolean setSdtValue(StructuredDocumentTag node, String value, ResourceContext context) {
        if (node.getSdtType() != 12) {
            node.getSdtType();
        }

        // The same wrapped bytes serve format detection and, later, loading as a document, so the
        // value is encoded only once, with the charset CharsetInfo.getDefault returns.
        ByteSink data = new ByteSink(CharsetInfo.getDefault().getBytes(value), true);
        // Format code 62 makes the value be written as text.
        int format = (StringUtil.isPlainText(value) || (context.valid && !value.contains("<pkg:package"))) ?
            62 : FormatDetector.detect(data).format;
        boolean ok;
        // Format 62 always takes the text branch. Format 255 takes it only for control type 12;
        // for any other type it returns false below without touching the control. Example: the
        // value abc is plain text, gives 62 and is written as text.
        if (format != 62 && (format != 255 || node.getSdtType() != 12)) {
            if (format == 255)
                return false;

            // When the parent is node type 28, which is cast to a control, and that parent is
            // bound, nothing is loaded and true is returned.
            if (node.getParentNode().getNodeType() == 28 && !((StructuredDocumentTag) node.getParentNode()).locator
                .isUnbound())
                return true;

            Document2 doc = new Document2(data, null, false);

            // Only a level-1 control sitting directly in a paragraph goes through the
            // restructuring below; every other case just merges the loaded content with
            // insertContent.
            if (node.level == 1 && node.getParentNode().getNodeType() == 8) {
                boolean updateParagraph = false;

                // updateParagraph is set for any multi-section document. In a single section it is
                // set when the content, ignoring a last paragraph for which isFullyVisible holds,
                // runs from one node to a later one, unless it is exactly two nodes ending in a
                // paragraph that is not a section end. Example: one paragraph plus such a trailing
                // paragraph narrows to one node, so the content stays inline.
                if (doc.getSectionList().getCount() <= 1) {
                    Container docBody = doc.getMainSection().getRoot();
                    Node2 skipStart = docBody.firstContentChild();
                    Node2 skipEnd = docBody.lastContentChild();

                    if (ChartXmlWriter.isFullyVisible(Paragraph.class.isInstance(skipEnd) ? (Paragraph) skipEnd : null))
                        skipEnd = skipEnd.getPreviousSibling();

                    if (skipEnd != null && skipStart != skipEnd && (skipStart.getNextSibling() != skipEnd ||
                        skipEnd.getNodeType() != 8 ||
                        ((Paragraph) skipEnd).isSectionEnd()))
                        updateParagraph = true;
                }
                else updateParagraph = true;

                if (updateParagraph) {
                    // The loaded document's last paragraph is reset when isFullyVisible holds for
                    // it, before the document's content is merged into the control below.
                    Paragraph docLast = doc.getLastSection().getRoot().getLastParagraph();

                    if (ChartXmlWriter.isFullyVisible(docLast))
                        docLast.reset();

                    // firstNode and lastNode tell whether the control opens or closes its
                    // paragraph's content; together they pick how the paragraph is taken apart so
                    // the control can sit beside it in the paragraph's container.
                    Paragraph nodeParent = (Paragraph) node.getParentNode();
                    boolean firstNode = node == nodeParent.firstContentChild();
                    boolean lastNode = node == nodeParent.lastContentChild();

                    if (!firstNode && !lastNode) {
                        // Mid-paragraph case: takeChild(false) yields a second paragraph, placed
                        // right after the original, and removeRange then trims it using the range
                        // from the original's first child to the control.
                        Paragraph nodeSplit = (Paragraph) nodeParent.takeChild(false);
                        nodeParent.getParentNode().insertAfter(nodeSplit, nodeParent);
                        nodeSplit.removeRange(nodeParent.firstChild, node, null);
                    }
                    else {
                        if (firstNode) {
                            Node2 nextNode;
                            // When the control opens the paragraph, the children before it move in
                            // order to the container, ahead of the paragraph; nextNode is saved
                            // first because current is moved out of the list.
                            for (Node2 current = nodeParent.firstChild; current != node; current = nextNode) {
                                nextNode = current.nextSibling;
                                nodeParent.getParentNode().acceptsChild(current);
                                nodeParent.getParentNode().insertChild(current, nodeParent, false);
                            }
                        }

                        if (lastNode) {
                            Container insertPos = nodeParent.getParentNode();
                            Node2 insertAfter = nodeParent;

                            // When the control closes the paragraph, everything after it moves to
                            // the container after the paragraph, with insertAfter tracking the
                            // last moved node to keep the order. A node the container refuses goes
                            // into a new paragraph appended to the container, created when
                            // WordMlWriter.findParent(insertAfter) is null; later nodes follow
                            // into that paragraph.
                            for (Node2 current = node.nextSibling; current != null; ) {
                                Node2 nextNode = current.nextSibling;

                                if (!insertPos.acceptsChild(current)) {
                                    if (WordMlWriter.findParent(insertAfter) == null) {
                                        Container p = new Paragraph(node.getDocument());
                                        insertPos.insertChild(p, insertPos.lastChild, true);
                                        insertPos = p;
                                    }

                                    insertAfter = null;
                                }

                                insertPos.insertChild(current, insertAfter, true);
                                insertAfter = current;
                                current = nextNode;
                            }
                        }
                    }

                    // The control is emptied and reset, promoted to level 2 and reinserted into
                    // the paragraph's container beside the paragraph (after it when it was last),
                    // then filled from the loaded document.
                    node.clearChildren();
                    node.reset();
                    node.level = 2;
                    nodeParent.getParentNode().insertChild(node, nodeParent, lastNode);
                    ChartXmlWriter.insertContent(node, doc, true);

                    // When the control was the paragraph's only content, the left-over paragraph
                    // is reset.
                    if (firstNode && lastNode)
                        nodeParent.reset();

                    ok = true;
                }
                else ok = ChartXmlWriter.insertContent(node, doc, true);
            }
            else ok = ChartXmlWriter.insertContent(node, doc, true);

            // Every control nested at any depth in the filled control goes into context.sources;
            // getXmlNodes then skips its search over all parts for those controls.
            NodeList3 childControls = new NodeList3(node, 28, true);
            ChildNodeIterator enm = new ChildNodeIterator(childControls);

            while (enm.hasNext()) {
                StructuredDocumentTag current = (StructuredDocumentTag) enm.next();
                MathUtil.addItem(context.sources, current);
            }
        }
        else {
            // Types other than 11 must be 12 here, or checkType fails. Line breaks become
            // LINE_BREAK unless the control is multiline.
            if (node.getSdtType() != 11) {
                node.checkType(node.getSdtType() == 11 || node.getSdtType() == 12,
                    "Multiline is only accessible for Richtext and Plaintext SDT types.");

                if (!((BorderStyleNode) node.typeData).multiline)
                    value = StringUtil.replaceBreaks(value, ControlChars.LINE_BREAK);
            }

            // Both spellings of the _x000d_ sequence are stripped before the text is written, on
            // the multiline path as well.
            app.document.XmlUtil.writeEscapedText(node, value.replace("_x000d_", "").replace("_x000D_", ""));
            ok = true;
        }

        // Runs after either branch: a control left with content, or marked as a placeholder, has
        // flagged cleared; an empty one gets writeSdtContent.
        if (node.hasChildContent() || node.isPlaceholder())
            node.flagged = false;
        else ChartXmlWriter.writeSdtContent(node, true);

        return ok;
    }

    /**
     * The control this locator belongs to; updateSdt reads the binding back through sdt.locator.
     */
    public StructuredDocumentTag sdt;

    /**
     * Path of the mapped node. It is empty by default, so a new locator is unbound until some
     * field is set. In repeating sections it is also the prefix whose [n] index gets renumbered.
     */
    public String partName = "";

    public String xpath = "";

    /**
     * Text that isChanged compares with the decoded custom part; when it is empty, a bound locator
     * always reports a change.
     */
    public String expectedValue;

    /**
     * Id of the custom part until getCustomPart resolves it; the field is then cleared, and the id
     * is read from bookmark instead.
     */
    public String storeItemId;

    /**
     * The lookup runs only while bookmark is null and an id is set; a failed lookup keeps the id,
     * so each later call tries again.
     */
    public Bookmark getCustomPart() {
        if (bookmark == null && StringUtil.isNotEmpty(storeItemId)) {
            bookmark = findCustomPart(storeItemId);

            if (bookmark != null)
                storeItemId = null;
        }

        return bookmark;
    }

    public Bookmark bookmark;

    static {
        // Example: a path ending in dc:creator gives the local name creator, which setValue maps
        // to the Author property.
        corePropertyNames = new NameMap((char) 0);
        corePropertyNames.add("title", "Title", true);
        corePropertyNames.add("subject", "Subject", true);
        corePropertyNames.add("creator", "Author", true);
        corePropertyNames.add("keywords", "Keywords", true);
        corePropertyNames.add("description", "Comments", true);
        corePropertyNames.add("category", "Category", true);
        corePropertyNames.add("contentStatus", "ContentStatus", true);
    }

    /**
     * The resolved bookmark's id takes precedence over storeItemId; with neither set, the empty
     * string is returned.
     */
    public String getStoreItemId() {
        return bookmark != null ? bookmark.id : (StringUtil.isNotEmpty(storeItemId) ? storeItemId : "");
    }

    /**
     * The locator counts as bound as soon as any one of partName, xpath, storeItemId or bookmark
     * is set.
     */
    public final boolean isUnbound() {
        return !StringUtil.isNotEmpty(partName) && !StringUtil.isNotEmpty(xpath) && !StringUtil.isNotEmpty(storeItemId) && bookmark == null;
    }

    /**
     * Editing needs a binding plus a control of type 11, 7, 8, 2 or 13, or a control that is
     * repeating or block-level.
     */
    public final boolean isEditable() {
        return !isUnbound() && (sdt.getSdtType() == 11 || sdt.getSdtType() == 7 ||
            sdt.getSdtType() == 8 || sdt.getSdtType() == 2 || sdt.getSdtType() == 13 ||
            sdt.isRepeating() || sdt.isBlockLevel());
    }

    /**
     * Writes one value back: to a document property for core or extended bindings, otherwise to
     * the mapped node in the custom part, which is then re-serialised and stored. Throws
     * IllegalStateException when the locator is unbound, when no property name can be derived,
     * when the part is missing, or when the path does not select exactly one node.
     */
    public final void setValue(String value) {
        ArrayList<String> values = new ArrayList<String>();
        values.add(value);
        int valueCount = values.size();

        if (isUnbound())
            throw new IllegalStateException("XML mapping is not defined.");

        Document2 doc = sdt.getDocument();
        String customPropertyKey = null;

        if (isCoreProperties() || isExtendedProperties()) {
            // The property name is only derived when partName names the matching part, containing
            // COREPROPERTIES for core or PROPERTIES for extended; otherwise customPropertyKey
            // stays null and the exception below fires.
            if (partName != null && (!isCoreProperties() ||
                StringUtils.indexOf(partName, "COREPROPERTIES", 6) != -1) &&
                (!isExtendedProperties() || StringUtils.indexOf(partName, "PROPERTIES", 6) != -1)) {
                // Takes the last path step: the text after the last slash (a backslash is tried
                // when there is none), cut before a [ index that belongs to that step, then
                // stripped of any prefix. Example: /cp:coreProperties[1]/dc:title[1] gives
                // dc:title, then title. In /a[1]/b the bracket lies before the slash, so the step
                // is b.
                int pathPos = partName.lastIndexOf('/');
                if (pathPos < 0)
                    pathPos = partName.lastIndexOf('\\');

                if (pathPos >= 0) {
                    int indexPos = partName.lastIndexOf('['),
                        nodeNameLength = indexPos >= 0 && indexPos >= pathPos ? indexPos - pathPos - 1 :
                            partName.length() - pathPos - 1;
                    String propName = partName.substring(pathPos + 1, pathPos + 1 + nodeNameLength);
                    pathPos = propName.indexOf(':');
                    if (pathPos >= 0)
                        propName = propName.substring(pathPos + 1);

                    // Core names must appear in corePropertyNames, or the key stays null; extended
                    // names, such as Company, are used as the property key as they stand.
                    if (isCoreProperties()) {
                        boolean containsProperty = corePropertyNames.indexOfKey(propName) >= 0;
                        if (containsProperty)
                            customPropertyKey = corePropertyNames.get(propName);
                    }
                    else customPropertyKey = propName;
                }
            }

            if (!StringUtil.isNotEmpty(customPropertyKey))
                throw new IllegalStateException("Cannot find document property.");

            doc.properties.get(customPropertyKey).setValue(values.get(0));
        }
        else {
            // Bindings that are not property bindings need the custom part with the current store
            // item id.
            Bookmark p = doc.fontStore.getById(getStoreItemId());
            if (p == null)
                throw new IllegalStateException("Custom XML part is not found.");

            ArrayList<Node> nodes = ChartXmlWriter.selectNodes(p.data, partName, xpath,
                getStoreItemId(), null);

            // values holds exactly one entry, so exactly one node must match.
            if (nodes.size() != valueCount)
                throw new IllegalStateException("Incorrect XML nodes count.");

            if (ChartXmlWriter.hasPartnerControlNamespace(nodes))
                for (int i = 0; i < nodes.size(); i++) {
                    nodes.get(i).setTextContent(values.get(i));
                }
            else nodes.get(0).setTextContent(values.get(0));

            // The edited node's owning DOM is saved back into the part, so the change lands in the
            // part's bytes and later reads see it.
            ByteSink temp = new ByteSink(0);
            XmlUtil.save(nodes.get(0).getOwnerDocument(), temp);
            p.setData(temp.toByteArray());
        }
    }

    /**
     * Uses a fresh ResourceContext, so no decoded parts or source controls are shared with other
     * refreshes.
     */
    public final boolean refresh() {
        return updateSdt(new ResourceContext());
    }

    /**
     * Decoded part text is cached in context.aliases per store item id, so controls that share a
     * part decode it once per context. With expectedValue set and no part found, currentValue
     * stays null and the result is true.
     */
    public final boolean isChanged(ResourceContext context) {
        if (isUnbound())
            return false;
        else if (!StringUtil.isNotEmpty(expectedValue))
            return true;

        String currentValue = null;

        // Aggregate values for items which have the same custom-xml part.
        Bookmark part = getCustomPart();
        if (part != null) {
            String currentItemId = getStoreItemId();

            if (!context.aliases.containsKey(currentItemId)) {
                String value = ContentDecoder.decode(getCustomPart().data);

                context.aliases.put(currentItemId, value);
            }

            currentValue = context.aliases.get(currentItemId);
        }

        return !StringUtils.areEqual(currentValue, expectedValue);
    }

    /**
     * Returns the mapped nodes, or an empty list. Core and extended properties are queried from
     * XML built from the current customProperties, so they reflect live values; other bindings
     * query their part by id.
     */
    public final ArrayList<Node> getXmlNodes(ResourceContext context) {
        ArrayList<Node> list = new ArrayList<Node>();

        Document2 doc = sdt.getDocument();

        if (isCoreProperties()) {
            CustomProperties props = doc.customProperties;
            ByteSink temp = new ByteSink(0);
            ImageCodec.writeCoreProperties(new XmlWriter(temp, true), props.getTitle(), props.getSubject(),
                props.getAuthor(), props.getKeywords(), props.getComments(), props.getLastSavedBy(),
                Integer.toString(props.getRevisionNumber()), props.getCreatedTime(), props.getLastSavedTime(),
                props.getLastPrintedTime(), props.getCategory(), props.get("ContentStatus").toString(), "", "");
            list = ChartXmlWriter.selectNodes(temp.toByteArray(), partName, xpath, getStoreItemId(),
                context);
        }
        else if (isExtendedProperties()) {
            CustomProperties props = doc.customProperties;
            ByteSink temp = new ByteSink(0);
            // Only Manager and Company are written under Properties, so an extended-properties
            // path can match only those two elements.
            XmlWriter writer = new XmlWriter(temp, true);
            writer.writer.setStandalone("\"yes\"");
            writer.startElement("Properties");
            writer.writeAttribute("xmlns", "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties");
            writer.writeAttribute("xmlns:vt", "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");
            writer.writeElement("Manager", props.getManager());
            String company = props.getCompany();
            writer.startElement("Company");
            writer.writeText(company);
            writer.endElement(false);
            writer.close();

            list = ChartXmlWriter.selectNodes(temp.toByteArray(), partName, xpath, getStoreItemId(),
                context);
        }
        else {
            // With no part under this id, the parts are searched in turn and the first non-empty
            // match wins. The search is skipped for controls recorded in context.sources; a null
            // context always permits it.
            Bookmark p = doc.fontStore.getById(getStoreItemId());
            if (p == null) {
                // Try to select nodes from all custom parts.

                if (context == null || !context.sources.contains(sdt))
                    for (Bookmark custom : doc.fontStore) {
                        ArrayList<Node> nodes = ChartXmlWriter.selectNodes(custom.data,
                            partName, xpath, getStoreItemId(), null);
                        if (nodes.size() > 0) {
                            list = nodes;
                            break;
                        }
                    }
            }
            else list = ChartXmlWriter.selectNodes(p.data, partName, xpath, getStoreItemId(),
                context);
        }

        return list;
    }

    public NodeLocator(StructuredDocumentTag sdt) {
        this.sdt = sdt;
    }

    /**
     * Shallow copy bound to sdt. This locator keeps the resolved bookmark. The copy drops it and
     * keeps only its id, so its next getCustomPart looks it up again through its own control.
     */
    public final NodeLocator cloneFor(StructuredDocumentTag sdt) {
        NodeLocator copy;

        try {
            // The class implements Cloneable, so Object.clone does not throw here; the catch only
            // satisfies the checked exception.
            copy = (NodeLocator) clone();
        }
        catch (CloneNotSupportedException x) {
            throw new IllegalStateException(x);
        }

        copy.sdt = sdt;
        if (bookmark != null) {
            copy.storeItemId = bookmark.id;
            copy.bookmark = null;
        }

        return copy;
    }

    /**
     * Returns null when the control's document is not a Document2 or no part has itemId.
     */
    public final Bookmark findCustomPart(String itemId) {
        BaseNode2 owner = this.sdt.getDocument();
        Document2 doc = Document2.class.isInstance(owner) ? (Document2) owner : null;

        if (doc != null)
            return doc.fontStore.getById(itemId);

        return null;
    }

    /**
     * Pulls the mapped XML into the control. Returns true when there is nothing to do or the
     * update went through. Returns false when the binding has no part name, the type is
     * unsupported, or the mapped value is unusable or unchanged.
     */
    public final boolean updateSdt(ResourceContext context) {
        StructuredDocumentTag sdt = this.sdt;

        if (!sdt.hasCustomXml() || sdt.locator.isUnbound())
            return true;

        if (!StringUtil.isNotEmpty(sdt.locator.partName))
            return false;

        // A nested control with the same part name and xpath as its parent control is left alone
        // and counts as done.
        if (sdt.getParentNode().getNodeType() == 28) {
            StructuredDocumentTag parent = (StructuredDocumentTag) sdt.getParentNode();

            if (StringUtils.areEqual(sdt.locator.partName, parent.locator.partName) &&
                StringUtils.areEqual(sdt.locator.xpath, parent.locator.xpath))
                return true;
        }

        boolean isSupportedSdtType = false;

        // Only these control types are refreshed; any other type returns false.
        switch (sdt.getSdtType()) {
            case 12:
            case 10:
            case 5:
            case 4:
            case 6:
            case 13:
            case 14:
            case 11:
                isSupportedSdtType = true;
                break;
        }

        if (!isSupportedSdtType)
            return false;

        // A repeating control is sized to its matches. Block-level placeholder rows count as
        // template rows up to the match count, and other block-level rows are reset. Deep clones
        // of the last template row then fill up to the count, and each row's nested bindings are
        // renumbered. Example: with 3 matches and 2 placeholder rows, one clone is added before
        // the second row.
        if (sdt.isRepeating()) {
            if (!sdt.locator.isUnbound()) {
                if (!StringUtil.isNotEmpty(sdt.locator.partName))
                    return false;

                NodeList3 children = new NodeList3(sdt, 28, false);
                int matchCount = -1;

                // Passing null lets the search over all parts run when the part id is not found.
                if (!sdt.locator.isUnbound())
                    matchCount = sdt.locator.getXmlNodes(null).size();

                if (matchCount != 0) {
                    ArrayList<StructuredDocumentTag> groupItems = new ArrayList<StructuredDocumentTag>();

                    StructuredDocumentTag template = null;
                    int rowCount = 0;

                    for (int i = 0; i < children.getCount(); i++) {
                        StructuredDocumentTag item = (StructuredDocumentTag) children.get(i);

                        NodeList3 groupChildren = new NodeList3(item, 28, false);

                        for (int j = 0; j < groupChildren.getCount(); j++) {
                            StructuredDocumentTag subGroup = (StructuredDocumentTag) groupChildren.get(j);

                            // A nested repeating group inside a block-level row that has fewer
                            // items than its own matches is reinserted through insertChild, unless
                            // the outer group has exactly one item.
                            if (item.isBlockLevel() && subGroup.isRepeating() &&
                                !subGroup.locator.isUnbound() && !sdt.locator.isUnbound()) {
                                int subCount = subGroup.locator.getXmlNodes(null).size();
                                int subGroupCount = RepeatingSectionInfo.getItemCount(subGroup);

                                if (subCount != 0 && subGroupCount < subCount)
                                    if (RepeatingSectionInfo.getItemCount(sdt) != 1)
                                        sdt.insertChild(subGroup, subGroup.getParentNode(), false);
                            }
                        }

                        if (item.isBlockLevel()) {
                            // rowCount stops at matchCount; placeholder rows past that point land
                            // in groupItems and get reset.
                            if (item.isPlaceholder() && rowCount < matchCount) {
                                ++rowCount;
                                template = item;
                            }
                            else if (!groupItems.contains(item)) {
                                groupItems.add(item);
                                groupItems.size();
                            }
                        }
                    }

                    for (StructuredDocumentTag item : groupItems)
                        item.reset();

                    // With no placeholder row, no rows are added.
                    if (template != null)
                        for (; rowCount < matchCount; ++rowCount) {
                            sdt.insertBefore((StructuredDocumentTag) template.deepClone(true), template);
                        }
                }

                // Fix custom-xml part path index.
                String itemPath = sdt.locator.partName;
                HashMap<Object, Object> localizations = new HashMap<Object, Object>();
                // flagged is cleared only when nothing is pending.
                if (sdt.flagged && sdt.pending == null)
                    sdt.flagged = false;

                RepeatingSectionInfo groupingInfo = (RepeatingSectionInfo) sdt.typeData;
                if (!localizations.containsKey(groupingInfo)) {
                    // Each direct child control is one row. Inline rows refresh their own binding;
                    // block-level rows at level 2 or 3 get their nested bindings renumbered. Level
                    // 4 rows are passed over but still advance rowIndex, and any other level
                    // throws.
                    NodeList3 topLevel = new NodeList3(sdt, 28, false);
                    ChildNodeIterator topEnum = new ChildNodeIterator(topLevel);
                    int rowIndex = 0;

                    while (topEnum.hasNext()) {
                        StructuredDocumentTag top = (StructuredDocumentTag) topEnum.next();

                        if (!top.isBlockLevel())
                            top.locator.refresh();
                        else {
                            switch (top.level) {
                                case 4:
                                    break;
                                case 3:
                                case 2:
                                    {
                                        NodeList3 children2 = new NodeList3(top, 28, true);
                                        ChildNodeIterator enum2 = new ChildNodeIterator(children2);

                                        while (enum2.hasNext()) {
                                            StructuredDocumentTag current = (StructuredDocumentTag) enum2.next();
                                            // Matches itemPath followed by a bracketed number;
                                            // group 1 holds the digits.
                                            Regex pattern = new Regex(Regex.escape(itemPath) +
                                                "\\[(\\d+)\\].*", 66);
                                            String currentPath = !current.locator.isUnbound() ?
                                                current.locator.partName : null;

                                            if (StringUtil.isNotEmpty(currentPath)) {
                                                Result result = pattern.match(currentPath);

                                                // The existing index is replaced by the row's
                                                // 1-based position. Example: with itemPath /r/item,
                                                // the path /r/item[1]/name in row 2 becomes
                                                // /r/item[3]/name.
                                                if (result.success) {
                                                    current.locator.partName = StringUtils.insert(StringUtils.remove(
                                                        result.getValue(),
                                                        result.getGroups().get(1).index, result.getGroups().get(1).value.length()),
                                                        result.getGroups().get(1).index, Integer.toString(rowIndex + 1));
                                                }
                                                else if (currentPath.length() >= itemPath.length() &&
                                                    StringUtil.textEquals(currentPath.substring(0, itemPath.length()), itemPath) &&
                                                    (currentPath.length() == itemPath.length() ||
                                                    currentPath.charAt(itemPath.length()) == '/'))
                                                    current.locator.partName = StringUtils.insert(currentPath,
                                                        itemPath.length(), "[" + Integer.toString(rowIndex + 1) + "]");
                                                else continue;

                                                // The refresh reloads the nested control from its
                                                // renumbered path.
                                                current.locator.refresh();
                                            }
                                        }
                                    }
                                    break;
                                default:
                                    throw new IllegalStateException("Unexpected SDT level.");
                            }

                            ++rowIndex;
                        }
                    }

                    if (!localizations.containsKey(groupingInfo))
                        MathUtil.putValue(localizations, groupingInfo, Boolean.FALSE);
                }
            }
        }
        else {
            // Non-repeating controls take the joined text of all matched nodes. With no match,
            // core properties fall back to loadChildren and anything else returns false.
            ArrayList<Node> nodes = sdt.locator.getXmlNodes(context);
            if (nodes.size() > 0) {
                String content = ChartXmlWriter.joinText(nodes);

                // A type 12 control whose current value already equals the content, and which has
                // text, is left as it is and reports false.
                if (sdt.getSdtType() == 12 && StringUtils.areEqual(sdt.getCurrentValue(), content) &&
                    StringUtil.isNotEmpty(sdt.getText()))
                    return false;

                if (StringUtil.isNotEmpty(content)) {
                    switch (sdt.getSdtType()) {
                        case 10: // Picture
                            {
                                // The content is decoded to bytes; an unknown image type or a
                                // missing shape child of type 18 gives false.
                                byte[] bites = StringUtil.decodeBytes(content);
                                if (ByteUtil.getImageType(bites) == 0)
                                    return false;

                                ByteSink picture = new ByteSink(bites, true);
                                ShapeNode shape = (ShapeNode) sdt.findChildAt(18, 0, true);

                                if (shape == null)
                                    return false;

                                shape.getImageData().load(picture);

                                // The old width and height bound the new picture: only one side is
                                // set back, while the aspect lock is on, and then the lock is
                                // restored. Example: an old 100 by 50 box is wider than tall, so
                                // the height is set to 50. With equal sides, a portrait image
                                // keeps the height and any other image keeps the width.
                                double scaleValue1 = shape.getWidth();
                                double scaleValue2 = shape.getHeight();
                                PageBox size = ByteUtil.getImageSize(shape.getTextDetails().getImageBytes());
                                shape.setImageWidth(size.getWidth());
                                shape.setImageHeight(size.getHeight());
                                boolean lockAspect = shape.isAspectRatioLocked();
                                shape.setAspectRatioLocked(true);

                                if (MathUtils.nearlyEqual(scaleValue1, scaleValue2) ? size.getWidthPixels() < size.getHeightPixels() : scaleValue1 > scaleValue2)
                                    shape.setHeight(scaleValue2);
                                else shape.setWidth(scaleValue1);

                                shape.setAspectRatioLocked(lockAspect);

                                return true;
                            }

                        case 12:
                            {
                                // Content that holds child elements is left unchanged.
                                NodeList childNodes = nodes.get(0).getChildNodes();
                                for (int i = 0; i < childNodes.getLength(); i++) {
                                    if (XmlUtil.hasNodeType(childNodes.item(i), 1))
                                        return false;
                                }
                            }
                            // Leaf content is handed to setSdtValue, which may load it as a
                            // document.
                            return setSdtValue(sdt, content, context);

                        case 11:
                            return setSdtValue(sdt, content, context);

                        case 13: // Check box
                            {
                                // Only the exact strings 1 and true check the box; any other text,
                                // True included, unchecks it.
                                boolean isChecked = "1".equals(content) || "true".equals(content);
                                sdt.setChecked(isChecked);
                            }
                            return true;

                        case 6: // Date
                            {
                                // When the control has a date locale, the current culture is
                                // pushed on LocaleFactory.cultureStack and replaced for the parse;
                                // the finally block restores it even when parsing throws.
                                String defaultFormat = LocaleUtils.getName(sdt.getDateLocale(), true);
                                boolean updatedLocale = StringUtil.isNotEmpty(defaultFormat);

                                try {
                                    if (updatedLocale) {
                                        if (LocaleFactory.cultureStack == null)
                                            LocaleFactory.cultureStack = new SimpleStack<>();

                                        LocaleFactory.cultureStack.push(ZoneCache.getCurrent());
                                        ZoneCache.setCurrent(LocaleFactory.getCulture(defaultFormat));
                                    }

                                    String format = sdt.getDateFormat();

                                    Regex regex = new Regex("AM/PM", 66);
                                    // AM/PM in the control's format becomes tt before the date is
                                    // formatted.
                                    String finalFormat = regex.replace(format, "tt");

                                    // The content is parsed with the shared date patterns; when
                                    // the result is DateTime.EMPTY, the raw content is kept.
                                    DateTime result = DateParser.parse(content,
                                        NumberFormatter.datePatterns, Locale2.getLocale(Region3.DEFAULT),
                                        48);

                                    DateTime.areEqual(result, DateTime.EMPTY);

                                    if (!DateTime.areEqual(result, DateTime.EMPTY))
                                        content = result.getFormatter().format(finalFormat);
                                }
                                finally {
                                    if (updatedLocale)
                                        LocaleFactory.restore();
                                }

                                // An unchanged value reports false; otherwise the text is written.
                                if (StringUtils.areEqual(sdt.getCurrentValue(), content))
                                    return false;
                            }

                            app.document.XmlUtil.writeEscapedText(sdt, content);
                            break;

                        case 4: // List
                        case 5:
                            {
                                ListItemCollection dcs = sdt.getListItems();
                                // A matching item is selected, its key is written and lastValue is
                                // cleared. Without a match the raw content is written, unless it
                                // equals lastValue and the control already has children; that case
                                // returns true with no rewrite.
                                int index = dcs.indexOf(content);

                                if (index >= 0) {
                                    app.document.XmlUtil.writeEscapedText(sdt, dcs.getItem(index).key);
                                    dcs.setSelected(dcs.getItem(index));
                                    dcs.lastValue = null;
                                }
                                else {
                                    boolean controlContentInserted = StringUtils.areEqual(dcs.lastValue,
                                        content) && sdt.getChildren().getCount() > 0;
                                    if (controlContentInserted)
                                        return true;

                                    app.document.XmlUtil.writeEscapedText(sdt, content);
                                }
                            }
                            break;

                        default:
                            return false;
                    }
                }
                else if (!sdt.flagged)
                    ChartXmlWriter.writeSdtContent(sdt, true);
            }
            else if (sdt.locator.isCoreProperties())
                app.document.XmlUtil.loadChildren(sdt);
            else return false;
        }

        return true;
    }

    /**
     * Core and extended property bindings are recognised only by a fixed store item id; setValue,
     * getXmlNodes and updateSdt route such bindings to document properties instead of a custom
     * part.
     */
    public final boolean isCoreProperties() {
        return "{6C3C8BC8-F283-45AE-878A-BAB7291924A1}".equals(getStoreItemId());
    }

    /**
     * Same test as isCoreProperties with a second fixed id, so a binding can be at most one of the
     * two.
     */
    public final boolean isExtendedProperties() {
        return "{6668398D-A668-4E3E-A5EB-62B293D839F1}".equals(getStoreItemId());
    }
}
