/*
 * Prepares a document tree for saving by walking it as a DocumentVisitor, repairing, pruning and
 * checking nodes for the chosen save format, and reporting what that format cannot hold as
 * warnings. beginSave turns the save-format number into an option bit set through
 * formatVersionMap, creates the per-save helpers and runs the visitor over the document and then
 * its pageSetup. visitDocumentStart and visitGlossaryDocumentStart call initializeDocument to
 * create the per-document validators; visitDocumentEnd and visitGlossaryDocumentEnd call
 * finalizeContent to settle what the walk left open. During the walk, runStack holds the current
 * story type, sdtStack the open structured document tags, and fieldSession, bookmarkList and
 * fieldStack the unmatched field, bookmark and comment markers. completeSave reads state that
 * beginSave created, so it runs after it, and removes the temporary nodes and properties this pass
 * added.
 */
package app.document;

import app.util.CommonUtils;
import app.render.Builder;
import app.render.ByteSink;
import app.render.CharsetInfo;
import app.document.core.LocaleUtils;
import app.render.DateTime;
import app.render.InputSource;
import app.render.OleStorage;
import app.render.GraphicsUtils;
import app.render.IndexChecks;
import app.render.IndexedMap;
import app.render.IndexedSet;
import app.render.IntKeyMap;
import app.render.OrderedSet;
import app.render.LocaleFactory;
import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.OrderedMap;
import app.render.ObjectStack;
import app.render.SimpleStack;
import app.render.IntSparseMap;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.TextCompare;
import app.render.XmlBinding;
import app.render.XmlReaders;
import app.render.XmlTextReader;
import app.render.ZoneCache;
import office.core.model.AcdData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Visit methods return 0 to go on. A few return 1: after they removed or replaced the node they
 * were given, or when chartState.onMathStart returned 1.
 */
public final class OoxmlSaveVisitor extends DocumentVisitor {
    /**
     * Format name that reportUnsupported puts into messages when an OOXML save has compliance 0;
     * computed once when the class loads.
     */
    public static final String DEFAULT_COMPLIANCE_NAME = CharsetInfo.getInstance().decode(new byte[] {});
    /**
     * Section-format property keys that visitSectionStart drops when their effective value equals
     * the default. The static initializer sets an empty array, so that loop checks nothing while
     * the array stays empty.
     */
    public static int[] zeroWidthTypes;
    /**
     * Maps a save-format number to the option bit set that getFormatVersion returns and beginSave
     * stores in saveFormat. hasOption tests bits of that set, so one entry decides several
     * behaviours for a format at once.
     */
    public static HashMap<Integer, Integer> formatVersionMap;
    /**
     * Binding context passed to NodeLocator.canBind and bind in visitStructuredTagStart. beginSave
     * creates it with the save options' xmlMappings. Its boundValues, boundNodes and boundPrefixes
     * caches are trimmed for date-bound tags.
     */
    public ResourceContext mappingTable;
    /**
     * Exists only while beginSave walks the main document. Each paragraph advances it with false
     * and the document end with true. It is set to null before pageSetup is visited, so that walk
     * leaves the counter alone.
     */
    public ListCounter pendingWriter;
    /**
     * Export request for the current save, set first in beginSave. Many visits read its save
     * options, its format tests and its shared sets such as usedCommentIds, usedParagraphIds,
     * boundSdts and fontNames.
     */
    public ExportRequest documentContext;
    public ShapeFallbackHandler fieldTable;
    public ShapeProcessor saveContext;
    public CustomXmlValidator settingsPart;
    public PageBorderArtConverter compatibilityWriter;
    /**
     * Holds the option bit set from getFormatVersion, not the save-format number; code that needs
     * the number reads documentContext.saveOptions.getSaveFormat() instead.
     */
    public int saveFormat;
    /**
     * Bookmark bookkeeping. initializeDocument replaces it for the main document and again for
     * each glossary document, and beginSave reads its pending keys into
     * documentContext.bookmarkNames.
     */
    public DocumentModel bookmarkList;
    public CommentValidator fieldStack;
    /**
     * Stack of field starts, separators and ends built by visitFieldStart, visitFieldSeparator and
     * visitFieldEnd. Its depth counts open form-field starts, which lets visitFormField tell
     * whether a form field sits inside one.
     */
    public TreeBuilder fieldSession;
    public ResultCollector structureStack;
    public TableValidator tableState;
    public TabStopState shapeState;
    /**
     * List-table state: visitParagraphStart remaps list ids through it, and finalizeContent
     * deduplicates, checks and sorts its abstract lists.
     */
    public RunIterator listState;
    /**
     * Font names met during the walk. It is non-null only when shouldCollectFontNames was true in
     * initializeDocument, and finalizeContent rebuilds the font table from it.
     */
    public OrderedSet<String> glossaryNames;
    /**
     * Stack of story types. Headers/footers, footnotes, inline text nodes, comments (4) and shapes
     * (5) push on entry and pop on exit. removeIfNotInMainStory and visitFootnoteStart require
     * current() to be 1.
     */
    public ShapeVisitor runStack;
    /**
     * One TableStyleCollector per document whose table styles use conditional formatting, added by
     * initializeDocument. visitTableEnd feeds tables to it and completeSave calls complete on
     * each.
     */
    public HashMap<BaseNode2, TableStyleCollector> sdtMap;
    public ParagraphStyleFixer styleWriter;
    public Command chartState;
    /**
     * Ruby conversion: each node visitRun inserts through it is recorded in insertedNodes and
     * removed again by completeSave.
     */
    public RubyConverter rangeState;
    /**
     * Collects the result nodes that visitFieldEnd moves for type-49 fields in formats 50 to 52;
     * completeSave removes them.
     */
    public PendingItem commentState;
    /**
     * The document's theme cache; visits of paragraphs, runs, shapes and groups add their color
     * ids to it.
     */
    public IntPool themeState;
    public TableJoiner pendingSdts = new TableJoiner();
    public ObjectStack<Pass2> tableStack = new ObjectStack<Pass2>();
    /**
     * Open structured document tags, innermost on top. visitStructuredTagStart pushes;
     * visitStructuredTagEnd and visitEndFieldStart pop; markCurrentSdt reads the top.
     */
    public SimpleStack<StructuredDocumentTag> sdtStack = new SimpleStack<StructuredDocumentTag>();

    static {
        zeroWidthTypes = new int[0];
        HashMap<Integer, Integer> hashMap;
        // Many formats share one bit set: 10 and 11 map to 2881 (2048+512+256+64+1), 20 to 23 to
        // 2592 (2048+512+32), 24 to 27 to 2080 (2048+32), the 40s and 100s to 1769, 50 to 52 and
        // 70 to 73 to 713, and 60 and 61 to 747. A number missing from the map, such as 0, makes
        // getFormatVersion throw.
        OoxmlSaveVisitor.formatVersionMap = hashMap = new HashMap<Integer, Integer>();
        MathUtil.putValue(hashMap, 10, 2881);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 11, 2881);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 20, 2592);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 22, 2592);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 21, 2592);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 23, 2592);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 24, 2080);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 25, 2080);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 26, 2080);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 27, 2080);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 30, 961);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 31, 2784);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 40, 1769);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 41, 1769);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 46, 1769);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 42, 1769);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 44, 1769);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 45, 1769);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 47, 1769);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 48, 1769);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 100, 1769);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 101, 1769);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 102, 1769);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 103, 1769);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 104, 1769);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 105, 1769);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 50, 713);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 51, 713);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 52, 713);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 60, 747);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 61, 747);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 70, 713);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 71, 713);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 72, 713);
        MathUtil.putValue(OoxmlSaveVisitor.formatVersionMap, 73, 713);
    }

    /**
     * Masks the border style to its low five bits and caps the space at 31, e.g. style 37 becomes
     * 5 and space 40.0 becomes 31.0; a null border is ignored. visitParagraphStart and
     * visitSectionStart run it on each border key.
     */
    public static void clampIndentLevel(final Border border) {
        if (border != null) {
            border.setStyle((int)border.getStyle() & 0x1F, true);
            if (border.getSpace() > 31.0) {
                border.setSpace(31.0, true);
            }
        }
    }

    /**
     * Looks the number up in formatVersionMap, e.g. 20 gives 2592. An unmapped number throws
     * IllegalArgumentException, so beginSave fails before any node is visited.
     */
    public static int getFormatVersion(final int saveFormat) {
        if (!OoxmlSaveVisitor.formatVersionMap.containsKey(saveFormat)) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: " + CharsetInfo.getInstance().decode(new byte[] {}));
        }
        return OoxmlSaveVisitor.formatVersionMap.get(saveFormat);
    }

    /**
     * Drops the shading stored at key n only when its color index is 65535. ensureWritable runs
     * before indexOf and removeAt, and a negative index means nothing is removed. Called with cell
     * key 3170 and paragraph key 1460.
     */
    public static void removeEmptyField(final PropertyMap propertyMap, final int n) {
        final Shading shading = (Shading)propertyMap.getProperty(n);
        if (shading != null && shading.getColorIndex() == 65535) {
            propertyMap.ensureWritable();
            final int index = propertyMap.indexOf(n);
            if (index >= 0) {
                propertyMap.removeAt(index);
            }
        }
    }

    /**
     * Builds the separator container that finalizeContent asks for: keys 0 and 1 when footnotes
     * were used, 3 and 4 for endnotes. An existing entry for the key is kept, so a repeat call
     * adds nothing.
     */
    public static void addLineShape(final BaseNode2 baseNode2, final int n) {
        if ((ControlWord2)GraphicsUtils.getOrNull(baseNode2.separators.map, n) != null) {
            return;
        }
        final Container controlWord2 = new ControlWord2(baseNode2, n);
        int n2;
        // Keys 1 and 4 get special character code 4; keys 0 and 3 get code 3.
        if (n == 1 || n == 4) {
            n2 = 4;
        }
        else {
            n2 = 3;
        }
        final Paragraph chainedParaProps = new Paragraph(baseNode2);
        controlWord2.insertChild(chainedParaProps, controlWord2.lastChild, true);
        // Line spacing rule 0 with value 240 is set on the paragraph before the character goes in.
        chainedParaProps.paragraphProperties.setLineSpacingRule(0);
        chainedParaProps.paragraphProperties.setLineSpacing(240);
        chainedParaProps.insertChild(new SpecialChar(baseNode2, (char)n2, new DocProperties()), chainedParaProps.lastChild, true);
        ((HashMap)baseNode2.separators.map).put(n, controlWord2);
    }

    /**
     * A field's content tag gets no separate end visit here, so this runs the full tag-start
     * handling and pops the tag at once, keeping sdtStack balanced.
     */
    @Override
    public final int visitEndFieldStart(final FieldNode fieldNode) {
        this.visitStructuredTagStart(fieldNode.getContentTag());
        fieldNode.getContentTag();
        this.sdtStack.pop();
        return 0;
    }

    /**
     * Repairs data binding for one tag, records extended features and reports what the format
     * can't hold. For outermost tags only, it then binds data, refreshes the shown content and
     * pads a trailing table. The tag is pushed on sdtStack here and popped by
     * visitStructuredTagEnd.
     */
    @Override
    public final int visitStructuredTagStart(final StructuredDocumentTag blockNode) {
        final CustomXmlValidator settingsPart = this.settingsPart;
        final ResourceContext a = this.mappingTable;
        // Only OOXML package saves repair locators. A bound locator with no custom part is
        // redirected through settingsPart.idMap, which visitDocumentStart fills when it renames
        // non-GUID part ids. When the mapped id finds a part, the store item id is blanked,
        // because the locator now holds the part directly.
        if (settingsPart.request.isOoxmlPackage()) {
            final NodeLocator j = blockNode.locator;
            if (!j.isUnbound()) {
                if (j.getCustomPart() == null) {
                    if (settingsPart.idMap.containsKey(j.getStoreItemId())) {
                        String mappedItemId = settingsPart.idMap.get(j.getStoreItemId());
                        j.bookmark = j.findCustomPart(mappedItemId);
                        if (j.bookmark != null) {
                            mappedItemId = "";
                        }
                        j.storeItemId = mappedItemId;
                    }
                }
                else if (blockNode.hasDateValue()) {
                    j.setValue(blockNode.getFullDate().format(blockNode.getDateFormat()));
                    final String b = j.getStoreItemId();
                    if (a.boundValues.containsKey(b)) {
                        MathUtil.removeIfPresent(a.boundValues, b);
                    }
                    if (a.boundNodes.containsKey(b)) {
                        MathUtil.removeIfPresent(a.boundNodes, b);
                    }
                    if (a.boundPrefixes.keySet().size() > 0) {
                        // Matching keys are gathered first and removed afterwards; removing while
                        // iterating keySet would throw ConcurrentModificationException.
                        final ArrayList<String> list = new ArrayList<String>();
                        for (final String s2 : a.boundPrefixes.keySet()) {
                            if (StringUtils.startsWith(s2, b, 5)) {
                                list.add(s2);
                            }
                        }
                        for (final String s3 : list) {
                            MathUtil.removeIfPresent(a.boundPrefixes, s3);
                        }
                    }
                }
            }
        }
        // Called before the push, so the tag that gets marked is the enclosing one, not this tag.
        this.markCurrentSdt();
        this.sdtStack.push(blockNode);
        if (this.documentContext.isOoxml()) {
            boolean hasExtendedFeatures;
            // Any one of these counts as an extended feature: type 13 or 16, a repeating section
            // or item, a non-zero appearance or web extension, a color, a style, or prefix
            // mappings.
            if (blockNode.getSdtType() != 13 && blockNode.getSdtType() != 16 && !blockNode.hasRepeatingSection() && !blockNode.isRepeatingItem() && blockNode.appearance == 0 && blockNode.webExtension == 0 && blockNode.colorValue == null && blockNode.style == null && !blockNode.locator.hasPrefixMappings()) {
                hasExtendedFeatures = false;
            }
            else {
                hasExtendedFeatures = true;
            }
            if (hasExtendedFeatures) {
                this.checkFlatFormat();
                final Document2 document = this.documentContext.document;
                if (document.nestingState == null) {
                    document.nestingState = new NestingState();
                }
                document.nestingState.markSdt();
                final LineOptions compatibility = this.documentContext.document.settings.compatibility;
                // A bound type-11 tag calls raise(5) on a compatibility mode that is below 15 and
                // was not set explicitly.
                if (blockNode.getSdtType() == 11 && !blockNode.locator.isUnbound() && !compatibility.modeSet && compatibility.mode < 15) {
                    compatibility.raise(5);
                }
                if (!blockNode.locator.isUnbound() && StringUtil.isNotEmpty(blockNode.locator.xpath)) {
                    NestingState.mark(this.documentContext.document, 17);
                }
            }
        }
        // Warnings only; the tag is still processed. Appearance uses warning code 65536, the other
        // two use 1.
        if (this.documentContext.reportsUnsupportedFeatures()) {
            if (blockNode.getSdtType() == 16) {
                this.reportUnsupported(1, "Entity Picker element of Structured Document Tag is not supported by the {0} file format.");
            }
            if (blockNode.webExtension != 0) {
                this.reportUnsupported(1, "Web Extensions are not supported by the {0} file format.");
            }
            if (blockNode.appearance != 0) {
                this.reportUnsupported(65536, "Appearance element of Structured Document Tag is not supported by the {0} file format.");
            }
        }
        // Tags that have an outer tag stop here; binding, content refresh and table padding run
        // only for tags without one.
        if (blockNode.getOuterTag() != null) {
            return 0;
        }
        blockNode.setShowingPlaceholder(false);
        // Binding runs when option bit 512 is set, for date tags, or when the document always
        // binds. Of the formatVersionMap values only 2080 (formats 24 to 27) lacks bit 512, so
        // those formats bind only date tags unless alwaysBindData is on.
        if (this.hasOption(512) || blockNode.hasDateValue() || blockNode.getDocument().settings.alwaysBindData) {
            if (blockNode.locator.canBind(this.mappingTable)) {
                if (blockNode.locator.bind(this.mappingTable)) {
                    final NodeLocator binding = blockNode.locator;
                    // After a successful bind, a locator with a custom part gets its xpath
                    // normalized unless compliance is 0; a failed bind only warns.
                    if (binding != null && binding.getCustomPart() != null && this.documentContext.getCompliance() != 0) {
                        final NodeLocator boundLocator = blockNode.locator;
                        boundLocator.xpath = XmlBinding.normalize(boundLocator.xpath);
                    }
                }
                else {
                    this.reportWarning(1, 17, "Data binding failed for StructuredDocumentTag.");
                }
            }
            if (!blockNode.locator.isUnbound() && StringUtil.isNotEmpty(blockNode.locator.xpath)) {
                NestingState.mark(this.documentContext.document, 17);
            }
        }
        // Refreshes the shown content of unbound tags that have content. Types 4 and 5 show the
        // selected list item's key, 6 reformats a modified date, and 13 updates repeating content.
        // Other types, and a list without a selection, are left as they are.
        if (this.documentContext.saveOptions.updateSdtContent && blockNode.locator.isUnbound() && blockNode.hasChildContent()) {
            switch (blockNode.getSdtType()) {
                case 4:
                case 5: {
                    final ListItemCollection e2 = blockNode.getListItems();
                    if (e2.getSelected() == null) {
                        break;
                    }
                    blockNode.showingPlaceholder = false;
                    XmlUtil.setRunContent(blockNode, new Text2(blockNode.getOwnerDocument(), e2.getSelected().key), true);
                    break;
                }
                case 6: {
                    if (((DateSettings)blockNode.typeData).modified) {
                        final String localeName = LocaleUtils.getName(blockNode.getDateLocale(), true);
                        // The tag's locale is pushed onto LocaleFactory.cultureStack and made
                        // current only when it has a name. The finally block restores it only in
                        // that case, so an exception while formatting can't leave the tag's locale
                        // current.
                        final boolean pushedCultureInfo = StringUtil.isNotEmpty(localeName);
                        try {
                            if (pushedCultureInfo) {
                                if (LocaleFactory.cultureStack == null) {
                                    LocaleFactory.cultureStack = new SimpleStack<>();
                                }
                                LocaleFactory.cultureStack.push(ZoneCache.current());
                                ZoneCache.setCurrent(LocaleFactory.forName(localeName));
                            }
                            // DateTime.MIN_VALUE means no date, so the content is cleared instead
                            // of formatted.
                            if (!DateTime.equals(blockNode.getFullDate(), DateTime.MIN_VALUE)) {
                                XmlUtil.setDateContent(blockNode, ContentFormatter.formatDate(blockNode.getFullDate(), blockNode.getDateFormat(), blockNode.getDateLocale()));
                            }
                            else {
                                XmlUtil.clearDateContent(blockNode);
                            }
                        }
                        finally {
                            if (pushedCultureInfo) {
                                LocaleFactory.restore();
                            }
                        }
                    }
                    break;
                }
                case 13: {
                    XmlUtil.updateRepeatingContent(blockNode);
                    break;
                }
            }
        }
        // For OOXML, a table that is the tag's last child has the cells of its last row checked.
        if (this.documentContext.isOoxml()) {
            final Node2 e3 = blockNode.lastChild;
            Pass2 pass2;
            if (Pass2.class.isInstance(e3)) {
                pass2 = (Pass2)e3;
            }
            else {
                pass2 = null;
            }
            final Pass2 pass3 = pass2;
            if (pass3 != null) {
                final CellCollection cells = pass3.getLastRow().getCells();
                if (cells == null) {
                    throw null;
                }
                final NodeIterator iterator = new NodeIterator<>(cells);
                // A table ending the tag needs a paragraph after it unless a cell of its last row is merged.
                do {
                    // Trace: last-row cells whose property 3030 is 2,2 end the loop through
                    // hasNext and get a new paragraph inserted at the tag's last child. Values 2,0
                    // leave the loop at the second cell and return without one. A row with no
                    // cells also gets the paragraph.
                    if (!iterator.hasNext()) {
                        blockNode.insertChild(new Paragraph(blockNode.getDocument()), blockNode.lastChild, true);
                        return 0;
                    }
                } while (((Integer)((CellNode)iterator.next()).getFormatting().getEffective(3030)).intValue() == 2);
                return 0;
            }
        }
        return 0;
    }

    @Override
    public final int visitTableEnd(final Pass2 pass2) {
        // join returns the table to process or null; with null nothing else happens.
        final Pass2 b = this.pendingSdts.join(pass2, false);
        if (b != null) {
            // Layout runs first, then the style collector, so the collector sees laid-out rows.
            DocumentLayoutVisitor.layoutNodes(b, this.tableStack, false);
            final TableStyleCollector collector = GraphicsUtils.getOrNull(this.sdtMap, b.getDocument());
            if (collector != null) {
                collector.lastTable = b;
                b.getDocument().getThemeFonts();
                b.accept(collector);
            }
            // In wordprocessing formats other than 30, a table whose first row has text wrapping 2
            // and whose next sibling is not node type 8 gets a new paragraph inserted at that
            // sibling, with run property 130 on.
            if (this.documentContext.isWordprocessingFormat() && this.documentContext.saveOptions.getSaveFormat() != 30) {
                final ParagraphState h2 = b.getFirstRow();
                if (h2 != null && h2.props.getTextWrapping() == 2) {
                    final Node2 m1 = b.getNextSibling();
                    if (m1 != null && m1.getNodeType() != 8) {
                        final Paragraph chainedRowProps = new Paragraph(b.getDocument());
                        b.getParentNode().insertChild(chainedRowProps, m1, true);
                        chainedRowProps.runProperties.set(130, BooleanValue2.ON);
                    }
                }
            }
            final TableValidator tableState = this.tableState;
            if (tableState == null) {
                throw null;
            }
            // Rows removed by visitTableRowStart can leave a table with no rows; such a table is
            // removed here with a warning.
            if (b.getFirstRow() == null) {
                tableState.warn("Empty table was removed.");
                b.remove();
            }
        }
        return 0;
    }

    /**
     * Reports or records the table title and description. Then, for auto-fit tables only, it
     * checks cell widths and the grid and resets the layout and floating-position properties.
     */
    @Override
    public final int visitTableStart(final Pass2 pass2) {
        if (pass2.getFirstRow() != null) {
            final PropertyMap i = pass2.getFirstRow().props;
            // Keys 5000 and 5010 hold the title and description, as the messages show. They count
            // only when unsupported features are reported or the format is 60; OOXML then records
            // them in nestingState, and other formats warn.
            if ((StringUtil.isNotEmpty((String)i.getInheritedValue(5000)) || StringUtil.isNotEmpty((String)i.getInheritedValue(5010))) && (this.documentContext.reportsUnsupportedFeatures() || this.documentContext.saveOptions.getSaveFormat() == 60)) {
                if (this.documentContext.isOoxml()) {
                    this.checkFlatFormat();
                    final Document2 a = this.documentContext.document;
                    if (a.nestingState == null) {
                        a.nestingState = new NestingState();
                    }
                    a.nestingState.markTableCaption();
                }
                else {
                    if (StringUtil.isNotEmpty((String)i.getInheritedValue(5000))) {
                        this.reportUnsupported(1, "Table title is not supported by the {0} file format.");
                    }
                    if (StringUtil.isNotEmpty((String)i.getInheritedValue(5010))) {
                        this.reportUnsupported(1, "Table description is not supported by the {0} file format.");
                    }
                }
            }
        }
        // ensureMinimum runs for every table, before the auto-fit check can return.
        pass2.ensureMinimum();
        final TableValidator tableState = this.tableState;
        if (tableState == null) {
            throw null;
        }
        if (!pass2.hasAutoFit()) {
            return 0;
        }
        // With fixCellWidths, every cell of every row is scanned. The |= keeps going after the
        // first invalid width, and a single markLayoutChanged call covers the table. updateGrid
        // runs even when all widths were valid. Without fixCellWidths, only a computed grid with
        // zero columns marks the layout.
        if (tableState.fixCellWidths) {
            final RowCollection r2 = pass2.getRows();
            if (r2 == null) {
                throw null;
            }
            final NodeIterator rows = new NodeIterator<>(r2);
            boolean b = false;
            while (rows.hasNext()) {
                final CellCollection rowCells = ((ParagraphState)rows.next()).getCells();
                if (rowCells == null) {
                    throw null;
                }
                final NodeIterator cells = new NodeIterator<>(rowCells);
                while (cells.hasNext()) {
                    b |= ((CellNode)cells.next()).attributes.hasInvalidWidth();
                }
            }
            if (b) {
                tableState.markLayoutChanged(pass2);
            }
            pass2.updateGrid();
        }
        else if (new TableGrid(pass2, false).columns.length == 0) {
            tableState.markLayoutChanged(pass2);
        }
        // Layout 0 for a top-level table, 1 for a nested one.
        pass2.setLayout(0);
        if (pass2.isNested()) {
            pass2.setLayout(1);
        }
        tableState.updateLayout(pass2);
        if (pass2.getFirstRow() != null) {
            final IntCodec firstRowProps = pass2.getFirstRow().props;
            int n;
            // n == 0 means a floating first row: wrapping 2 with a horizontal anchor other than -1
            // and 0.
            if (firstRowProps.getTextWrapping() == 2 && firstRowProps.getHorizontalAnchor() != -1 && firstRowProps.getHorizontalAnchor() != 0) {
                n = 0;
            }
            else {
                n = 1;
            }
            if (n == 0) {
                Document2 document = null;
                if (firstRowProps.getHorizontalAnchor() == 5) {
                    final BaseNode2 owner = pass2.getDocument();
                    if (Document2.class.isInstance(owner)) {
                        document = (Document2)owner;
                    }
                }
                int n2;
                // Anchor 5 in a Document2 whose compatibility doesn't use layout rules sets
                // property 4190 to -2; any other floating case sets 0. For example, anchor 3 gives
                // 0. Key 4200 is cleared in both cases.
                if (document != null && !document.settings.compatibility.usesLayoutRules()) {
                    n2 = -2;
                }
                else {
                    n2 = 0;
                }
                pass2.setProperty(4190, n2);
                pass2.clearProperty(4200);
            }
        }
        return 0;
    }

    /**
     * Pops the story type that visitInlineShapeB pushed.
     */
    @Override
    public final int visitInlineShapeA(final TextNode textNode) {
        this.runStack.pop(textNode.storyType);
        return 0;
    }

    /**
     * Warning sink for the whole save; reportWarning skips reporting when it is null. It reads
     * documentContext.document, so beginSave must have set documentContext.
     */
    public final BlockSource getDocumentDiagnostics() {
        return this.documentContext.document.warningCallback;
    }

    /**
     * Pushes the text node's story type so nested visits see it as current; visitInlineShapeA pops
     * it.
     */
    @Override
    public final int visitInlineShapeB(final TextNode textNode) {
        this.runStack.push(textNode.storyType);
        return 0;
    }

    /**
     * A known bookmark start is queued in deferred with flag true, and an unknown one met while
     * deferring with false. finalizeContent replays the true entries first, then the false ones.
     * Any other start is added at once with the current story, and addStart's result is returned.
     */
    @Override
    public final int visitBookmarkStart(final EndNode endNode) {
        final DocumentModel bookmarkList = this.bookmarkList;
        final int story = this.runStack.current();
        final ArrayList deferred;
        final DocumentModel.PendingNode pendingNode;
        if (bookmarkList.isKnown(endNode)) {
            deferred = bookmarkList.deferred;
            pendingNode = new DocumentModel.PendingNode(endNode, true);
        }
        else {
            if (!bookmarkList.isDeferring()) {
                return bookmarkList.addStart(endNode, story);
            }
            deferred = bookmarkList.deferred;
            pendingNode = new DocumentModel.PendingNode(endNode, false);
        }
        MathUtil.addItem(deferred, pendingNode);
        return 0;
    }

    @Override
    public final int visitBookmarkEnd(final ListLevelNode listLevelNode) {
        // Same queueing as visitBookmarkStart, except the enclosing tag is marked first.
        this.markCurrentSdt();
        final DocumentModel bookmarkList = this.bookmarkList;
        final int story = this.runStack.current();
        final ArrayList deferred;
        final DocumentModel.PendingNode pendingNode;
        if (bookmarkList.isKnown(listLevelNode)) {
            deferred = bookmarkList.deferred;
            pendingNode = new DocumentModel.PendingNode(listLevelNode, true);
        }
        else {
            if (!bookmarkList.isDeferring()) {
                return bookmarkList.addEnd(listLevelNode, story);
            }
            deferred = bookmarkList.deferred;
            pendingNode = new DocumentModel.PendingNode(listLevelNode, false);
        }
        MathUtil.addItem(deferred, pendingNode);
        return 0;
    }

    /**
     * Does nothing when this glossary is empty. Otherwise it adds the placeholder names of
     * pageSetup's glossary to this one, removes building blocks of gallery 33 with behavior 2
     * whose name no placeholder uses, and warns once if any were removed.
     */
    public final void checkGlossaryPlaceholders(final Document2 document2) {
        final GlossaryPart p2 = document2.getGlossaryPart();
        if (p2.isEmpty()) {
            return;
        }
        final BaseNode2 g = document2.pageSetup;
        if (g != null && !g.getGlossaryPart().isEmpty()) {
            final IndexedSet a = g.getGlossaryPart().placeholders.names;
            // The key view is created on first use and kept on the set.
            if (a.keyView == null) {
                a.keyView = a.new KeyView(a);
            }
            final Iterator iterator = a.keyView.iterator();
            while (iterator.hasNext()) {
                p2.placeholders.add(iterator.next());
            }
        }
        final DocPartList parts = p2.getDocument().getPartList();
        if (parts == null) {
            throw null;
        }
        final NodeIterator2 iterator = new NodeIterator2(parts);
        boolean b = false;
        while (iterator.hasNext()) {
            final BuildingBlock n = (BuildingBlock)iterator.next();
            // Only blocks still attached are checked; e.g. a block named X in gallery 33 with
            // behavior 2 and no placeholder named X is removed.
            if (n.getParentNode() != null && n.gallery == 33 && n.behavior == 2 && p2.placeholders.names.indexOf(n.name) < 0) {
                n.remove();
                b = true;
            }
        }
        if (b) {
            this.reportWarning(1, 17, "One or more unused StructuredDocumentTag placeholder blocks were removed from Document Glossary.");
        }
    }

    @Override
    public final int visitCellEnd(final CellNode cellNode) {
        // Shading with color index 65535 on key 3170 is removed.
        removeEmptyField(cellNode.attributes, 3170);
        final TableValidator tableState = this.tableState;
        // When the validator adds default widths, a cell without key 3020 gets
        // BorderStyle2.DEFAULT.
        if (tableState.addDefaultWidths && !cellNode.attributes.has(3020)) {
            cellNode.attributes.set(3020, BorderStyle2.DEFAULT);
        }
        ContentFormatter.normalize(cellNode);
        // An invalid width warns each time, but the layout update runs only when markLayoutChanged
        // returns true for the owning table.
        if (cellNode.attributes.hasInvalidWidth()) {
            tableState.warn("Invalid cell width, table layout updated.");
            if (tableState.markLayoutChanged(cellNode.getParentCell().getOwnerSection())) {
                tableState.updateLayout(cellNode.getParentCell().getOwnerSection());
            }
        }
        final PropertyList g = cellNode.attributes;
        TableValidator.normalizeWidth(g, 3090);
        TableValidator.normalizeWidth(g, 3100);
        TableValidator.normalizeWidth(g, 3070);
        TableValidator.normalizeWidth(g, 3080);
        XmlUtil.fixCellContent(cellNode);
        return 0;
    }

    /**
     * Closes out one document, main or glossary, after its walk. It handles font names and the
     * font table, view zoom, unmatched fields, comments and bookmarks, list definitions, picture
     * bullets, text-box ids and chains, fallback text links, and note separators.
     */
    public final void finalizeContent(final BaseNode2 baseNode2) {
        final boolean b = baseNode2.getThemeFonts() != null;
        // Names are collected when the option asks for them or when theme fonts exist. The theme's
        // name for each font key and the default font name join the same set.
        if (this.shouldCollectFontNames() || b) {
            final FontNameCollector collector = new FontNameCollector();
            final OrderedSet<String> names = this.glossaryNames;
            collector.themeFonts = baseNode2.getThemeFonts();
            collector.names = names;
            baseNode2.accept(collector);
            if (collector.names != null) {
                if (collector.themeFonts != null) {
                    for (final int key : DocProperties.fontKeys) {
                        final String fontName = collector.themeFonts.getName(key);
                        if (StringUtil.isNotEmpty(fontName)) {
                            collector.names.add(fontName);
                        }
                    }
                }
                collector.names.add(DocProperties.getFontName());
                DocProperties.getDefaultValue(270);
                DocProperties.getDefaultValue(230);
                DocProperties.getDefaultValue(235);
                DocProperties.getDefaultValue(230);
                DocProperties.getDefaultValue(240);
                DocProperties.getDefaultValue(230);
            }
        }
        // Rebuilds the font table from the collected names. Each sorted name is looked up by name,
        // then by alternate name; found entries are kept once each, and unknown names become new
        // FontInfo entries after them. Example: table [Arial, Calibri, Times] with names {Times,
        // Arial, Foo} keeps Arial and Times, appends Foo and loses Calibri.
        if (this.shouldCollectFontNames()) {
            final FontInfoCollection p = baseNode2.fonts;
            final Iterable names = this.glossaryNames;
            if (p == null) {
                throw null;
            }
            final ArrayList<String> list = new ArrayList<String>();
            final IndexedMap indexes = new IndexedMap<>();
            final ArrayList<String> sortedNames = new ArrayList<String>();
            for (final String name : (Iterable<String>)names) {
                sortedNames.add(name);
            }
            Collections.sort(sortedNames);
            for (final String s : sortedNames) {
                int n2 = p.byName.indexOf(s);
                if (IndexChecks.isNotFound(n2)) {
                    n2 = p.byAltName.indexOf(s);
                }
                if (IndexChecks.isNotFound(n2)) {
                    list.add(s);
                    continue;
                }
                // A name and an alternate name that hit the same entry add its index once.
                if (!indexes.containsKey(n2)) {
                    indexes.put(n2, 0);
                }
            }
            // previousItems is taken before clear, and entries are copied from it by their old
            // index.
            final ArrayList<FontInfo> previousItems = p.items;
            p.clear();
            for (final Integer index : (ArrayList<Integer>)indexes.keys()) {
                p.add(previousItems.get(index));
            }
            for (final String s : list) {
                p.add(new FontInfo(s));
            }
        }
        final ViewSettings a = baseNode2.settings.viewSettings;
        // A non-default view keeps its settings but has its zoom values reset.
        if (!a.isDefault()) {
            a.zoom.values.reset();
        }
        final TreeBuilder fieldSession = this.fieldSession;
        // Settles what the field stack still holds; each takeResult consumes entries, which ends
        // the loop. A start with no end gets a new end node with cloned run properties and the
        // same field type. The node goes to the separator's parent when there is a separator, else
        // to the start's paragraph. A start of field type 0 is warned about and released instead.
        while (fieldSession.stack.size() > 0) {
            final SelectionRange record = fieldSession.takeResult();
            final FieldNode start = record.startNode;
            final Node2 separator = record.middleNode;
            final ControlWord2 end = record.endNode;
            String s2;
            if (start != null && end == null) {
                if (start.fieldType != 0) {
                    final boolean hasSeparator = separator != null;
                    (hasSeparator ? separator.getParentNode() : start.getParagraph()).addChild(new ControlWord2(start.getDocument(), (DocProperties)start.props.deepClone(), start.fieldType, hasSeparator));
                    continue;
                }
                s2 = "Fields with FieldType.FieldNone are not supported by Docsmith.";
            }
            else {
                // Records with both ends, or with only an end, are left alone. A record with
                // neither is an orphaned separator and is released with a warning.
                if (start != null || end != null) {
                    continue;
                }
                s2 = "FieldSeparator without corresponding FieldStart and FieldEnd was removed.";
            }
            fieldSession.warn(s2);
            record.releaseNodes();
        }
        this.fieldStack.finish();
        final DocumentModel bookmarkList = this.bookmarkList;
        final Iterator iterator = ((OrderedMap.ValueCollection)bookmarkList.pending.values()).iterator();
        while (iterator.hasNext()) {
            final BookmarkEntry entry = (BookmarkEntry)iterator.next();
            // Bookmark starts with no end are removed and reported by name.
            if (entry.isUnclosed()) {
                bookmarkList.warn(StringUtils.format("Bookmark '{0}' without corresponding BookmarkEnd was removed.", entry.start.name));
                entry.start.remove();
            }
        }
        // Deferred markers are replayed in two passes with story 1: pass 0 takes those queued as
        // known, pass 1 the rest. pending is reset after pass 0 to the copy taken before it, so
        // entries pass 0 added to pending are not kept for pass 1.
        final OrderedMap o2 = new OrderedMap<>(bookmarkList.pending, (byte)0);
        for (int n = 0; n < 2; ++n) {
            for (final DocumentModel.PendingNode pendingNode : bookmarkList.deferred) {
                if (pendingNode.early == (n == 0)) {
                    // Node type 9 is replayed as an end, any other as a start.
                    if (pendingNode.node.getNodeType() == 9) {
                        bookmarkList.addEnd((ListLevelNode)pendingNode.node, 1);
                    }
                    else {
                        bookmarkList.addStart((EndNode)pendingNode.node, 1);
                    }
                }
            }
            if (n == 0) {
                bookmarkList.pending = o2;
            }
        }
        final RunIterator listState = this.listState;
        // When list ids were exhausted, style paragraph formats get remapped ids and the styles
        // are rebuilt.
        if (listState.exhausted) {
            for (final Style style : listState.sourceList.document.styles) {
                listState.remapListId(style.paragraphFormat);
            }
            listState.sourceList.rebuildStyles();
        }
        final IntKeyMap definitionsById = new IntKeyMap<>(0);
        int i = 0;
        // An abstract list whose position was already seen is removed, keeping the first. i only
        // advances when nothing was removed, e.g. positions 3,5,3 leave 3,5.
        while (i < listState.sourceList.abstractLists.size()) {
            final LayoutPosition3 definition = listState.sourceList.abstractLists.get(i);
            if (definitionsById.get(definition.position) != null) {
                final BlockSource warnings = listState.cursor;
                if (warnings != null) {
                    CommonUtils.addWarning(65536, 17, "Non-unique list definition removed.", warnings);
                }
                listState.sourceList.abstractLists.remove(i);
                continue;
            }
            definitionsById.set(definition.position, definition, true);
            i++;
        }
        for (final LayoutPosition3 definition : listState.sourceList.abstractLists.toArray(new LayoutPosition3[0])) {
            for (final Style level : definition.children) {
                if (level.getKind() == 23) {
                    final String d = level.getText();
                    // Kind-23 levels whose text starts with a character below '\n' get empty text.
                    if (d.length() > 0 && d.charAt(0) < '\n') {
                        level.setText("");
                    }
                }
                // Level kind 65280 becomes kind 0 with a warning for OOXML at nesting level 0 and
                // for formats 10, 11, 30 and 31.
                if (level.getKind() == 65280) {
                    final int format = listState.position.saveOptions.getSaveFormat();
                    if (listState.position.isOoxml() && listState.nestingLevel() == 0 || format == 10 || format == 11 || format == 31 || format == 30) {
                        final String message = StringUtils.format("The number style {0} is not supported by the {1} file format.", level.getKind(), listState.position.saveOptions.getSaveFormat());
                        final BlockSource warnings = listState.cursor;
                        if (warnings != null) {
                            CommonUtils.addWarning(65536, 17, message, warnings);
                        }
                        level.setKind(0);
                    }
                }
            }
            final ComputedStyle2 style = definition.findStyle();
            // A definition whose style has a font reference without a style cache gets style id
            // 12.
            if (style != null && style.getFontRef() != null && style.getFontRef().getStyleCache() == null) {
                definition.setStyleId(12);
            }
        }
        // Sorts only when positions are not strictly increasing: 1,4,4 or 2,1 trigger the sort,
        // 1,2,5 doesn't.
        boolean sorted = true;
        if (listState.sourceList.getCount() != 0) {
            int previousId = Integer.MIN_VALUE;
            for (int listIndex = 0; listIndex < listState.sourceList.abstractLists.size(); ++listIndex) {
                final int id = listState.sourceList.abstractLists.get(listIndex).position;
                if (id <= previousId) {
                    sorted = false;
                    break;
                }
                previousId = id;
            }
        }
        if (!sorted) {
            Collections.sort(listState.sourceList.abstractLists);
        }
        for (int bulletIndex = 0; bulletIndex < listState.sourceList.getPictureBulletCount(); ++bulletIndex) {
            listState.sourceList.getPictureBullet(bulletIndex).setLinked(false);
        }
        final SaveOptions options = listState.position.saveOptions;
        final FlatFormatSaveOptions flatFormatSaveOptions = (FlatFormatSaveOptions)(!FlatFormatSaveOptions.class.isInstance(options) ? null : options);
        // Any list with run styles marks the document with nesting feature 16; one is enough, so
        // the loop breaks.
        for (final StyleRun entry : listState.sourceList) {
            if (entry.runStyles.getCount() != 0) {
                NestingState.mark(listState.position.document, 16);
                break;
            }
        }
        final ShapeProcessor saveContext = this.saveContext;
        final ShapeFallbackHandler handler = saveContext.fallbackHandler;
        final ListCollection lists = baseNode2.lists;
        if (handler == null) {
            throw null;
        }
        // Picture bullets either get a fallback shape linked to them or are swapped, the second
        // case only in always-convert mode or OOXML mode 0. A kind-0 bullet is replaced by its
        // detached kind-1 fallback or else by a converted shape. A bullet of another kind whose
        // fallback is kind 0 loses property 790.
        for (int bulletIndex = 0; bulletIndex < lists.getPictureBulletCount(); ++bulletIndex) {
            final ShapeNode bullet = lists.getPictureBullet(bulletIndex);
            if (handler.needsFallback(bullet)) {
                final ShapeBase f = FallbackBuilder.createFallback(bullet, false, handler.request);
                f.setFallbackIndex(0);
                ShapeFallbackHandler.linkFallback(f, bullet);
            }
            else if (handler.alwaysConvert() || handler.request.isOoxml() && handler.getMode() == 0) {
                final ShapeBase bulletShape = (ShapeNode)lists.pictureBullets.get(bulletIndex);
                final ShapeBase fallback = bulletShape.getFallback();
                if (bulletShape.kind == 0) {
                    final ShapeNode replacement;
                    if (fallback != null && fallback.kind == 1) {
                        fallback.remove();
                        replacement = (ShapeNode)fallback;
                    }
                    else {
                        replacement = (ShapeNode)MathUtil.convertShape(bulletShape, handler.request, handler.useStrict());
                    }
                    final int size = lists.pictureBullets.size();
                    final ArrayList bullets = lists.pictureBullets;
                    if (size == bulletIndex) {
                        MathUtil.addItem(bullets, replacement);
                    }
                    else {
                        bullets.set(bulletIndex, replacement);
                    }
                }
                else if (fallback != null && fallback.kind == 0) {
                    bulletShape.formatting.remove(790);
                }
            }
        }
        final TextBoxLinker linker = saveContext.textBoxLinker;
        if (linker == null) {
            throw null;
        }
        final IntKeyMap<ShapeBase> fh2 = new IntKeyMap<ShapeBase>(0);
        final IntKeyMap chainHeads = new IntKeyMap<>(0);
        // DrawingML text boxes get their id property 4124 remapped, and a zero result goes through
        // remap again. Their link takes that id; other boxes take a remapped link id. For a
        // duplicate group keyed by the original 4124 value, the group's first shape gets property
        // 138 set to this box's id, the rest are reassigned and the group is dropped.
        for (final ShapeBase textBox : linker.textBoxes) {
            int intValue;
            if (textBox.properties.has(4124)) {
                intValue = (Integer)textBox.properties.get(4124);
            }
            else {
                intValue = 0;
            }
            if (textBox.isDrawingMl()) {
                int newId = linker.getIdMap().remap(intValue);
                final PropertyMap g5 = textBox.properties;
                if (newId == 0) {
                    newId = linker.getIdMap().remap(newId);
                }
                g5.setProperty(4124, newId);
            }
            final TextBoxInfo info = textBox.shapeData.textBox;
            if (info != null) {
                final TextBoxLink link = info.link;
                if (link != null) {
                    int intValue2;
                    if (textBox.isDrawingMl()) {
                        intValue2 = (Integer)textBox.properties.get(4124);
                    }
                    else {
                        intValue2 = linker.getIdMap().remap(link.id);
                        if (intValue2 == 0) {
                            intValue2 = linker.getIdMap().remap(intValue2);
                        }
                    }
                    link.id = intValue2;
                }
            }
            final int v2 = textBox.getId();
            if (linker.duplicateIds.containsKey(intValue)) {
                final ArrayList<ShapeBase> duplicates = linker.duplicateIds.get(intValue);
                final ShapeBase first = duplicates.get(0);
                first.properties.set(138, (Integer)v2);
                for (int j6 = 1; j6 < duplicates.size(); ++j6) {
                    TextBoxLinker.reassignId(duplicates.get(j6));
                }
                MathUtil.removeIfPresent(linker.duplicateIds, intValue);
            }
            // Chain heads are text boxes with a linked id but no chain id and no link target. fh2
            // indexes, by id, the shapes whose data is node type 8; findNext searches it.
            if (textBox.isTextBox() && textBox.getLinkedId() > 0 && textBox.chainId == 0 && textBox.linkTarget == 0) {
                chainHeads.set(textBox.getId(), textBox, false);
            }
            if (textBox.shapeData.getNodeType() == 8) {
                fh2.set(textBox.getId(), textBox, false);
            }
        }
        // Duplicate groups no text box matched are reassigned in full, then the table is emptied.
        final Iterator<ArrayList<ShapeBase>> iterator13 = linker.duplicateIds.values().iterator();
        while (iterator13.hasNext()) {
            for (final ShapeBase shape : iterator13.next()) {
                TextBoxLinker.reassignId(shape);
            }
        }
        linker.duplicateIds.clear();
        final HashMap<Integer, IntSparseMap<ShapeBase>> hashMap = new HashMap<Integer, IntSparseMap<ShapeBase>>();
        final Iterator iterator2 = ((IntKeyMap.ValueCollection)chainHeads.values()).iterator();
        // Follows each head through findNext. Trace for A → B → C: one chain id k comes from the
        // document; A.chainId = k; B and C get linkTarget k and sequences 1 and 2; hashMap holds k
        // → {1: B, 2: C}. A head with no next keeps chain id 0 and adds no map entry.
        while (iterator2.hasNext()) {
            final ShapeBase head = (ShapeBase)iterator2.next();
            ShapeBase next = TextBoxLinker.findNext(head, fh2);
            int chainId;
            if (next != null) {
                chainId = head.getDocument().nextChainId();
            }
            else {
                chainId = 0;
            }
            int sequence = 1;
            while (next != null) {
                head.chainId = chainId;
                next.linkTarget = chainId;
                final int nextSequence = sequence + 1;
                next.sequence = sequence;
                if (!hashMap.containsKey(chainId)) {
                    hashMap.put(head.chainId, new IntSparseMap<ShapeBase>());
                }
                hashMap.get(head.chainId).put(next.sequence, next);
                next = TextBoxLinker.findNext(next, fh2);
                sequence = nextSequence;
            }
        }
        TextBoxLinker.assignChains(chainHeads, hashMap);
        final ShapeFallbackHandler fallbackHandler = saveContext.fallbackHandler;
        final Set set = fallbackHandler.fallbacks.keySet();
        final ArrayList fallbackShapes = new ArrayList<>(set);
        int l4;
        // Compares each pair of fallback keys once (k < j) when both are linkable. If one original
        // links to the other and their fallbacks don't, the fallback text boxes are linked the
        // same way, each direction checked on its own.
        for (int k = 0; k < fallbackShapes.size() - 1; k = l4) {
            int j;
            l4 = j = k + 1;
            for (; j < fallbackShapes.size(); ++j) {
                if (((ShapeBase)fallbackShapes.get(k)).isLinkable() && ((ShapeBase)fallbackShapes.get(j)).isLinkable()) {
                    final ShapeNode shape = (ShapeNode)fallbackShapes.get(k);
                    final ShapeNode otherShape = (ShapeNode)fallbackShapes.get(j);
                    final ShapeNode fallback = (ShapeNode)fallbackHandler.fallbacks.get(shape);
                    final ShapeNode otherFallback = (ShapeNode)fallbackHandler.fallbacks.get(otherShape);
                    if (ShapeTextLinks.isLinked(shape, otherShape) && !ShapeTextLinks.isLinked(fallback, otherFallback)) {
                        fallback.getTextBox().link(otherFallback.getTextBox());
                    }
                    if (ShapeTextLinks.isLinked(otherShape, shape) && !ShapeTextLinks.isLinked(otherFallback, fallback)) {
                        otherFallback.getTextBox().link(fallback.getTextBox());
                    }
                }
            }
        }
        // The flags set by visitFootnoteStart decide which separators are built.
        if (this.documentContext.footnotesUsed) {
            addLineShape(baseNode2, 0);
            addLineShape(baseNode2, 1);
        }
        if (this.documentContext.endnotesUsed) {
            addLineShape(baseNode2, 3);
            addLineShape(baseNode2, 4);
        }
    }

    /**
     * Creates the per-document validators, so it must run before the visits that use bookmarkList,
     * fieldStack, fieldSession, structureStack or tableState. It also settles the background
     * shape, the optional tab-stop state and font-name set, and the table-style collector. Last,
     * it warns about settings the target format can't hold.
     */
    public final void initializeDocument(final BaseNode2 baseNode2) {
        this.bookmarkList = new DocumentModel(this.getDocumentDiagnostics(), this.documentContext);
        this.fieldStack = new CommentValidator(baseNode2, this.documentContext, this.getDocumentDiagnostics());
        this.fieldSession = new TreeBuilder(this.getDocumentDiagnostics(), this.documentContext.saveOptions.getSaveFormat());
        this.structureStack = new ResultCollector((Document2) baseNode2);
        this.tableState = new TableValidator(this.saveFormat, this.documentContext);
        final ShapeProcessor saveContext = this.saveContext;
        // The shape processor shares this document's bookmark model and gets a fresh text-box
        // linker that finalizeContent reads.
        saveContext.documentModel = this.bookmarkList;
        saveContext.textBoxLinker = new TextBoxLinker();
        final ShapeNode background = baseNode2.backgroundShape;
        if (background != null) {
            final ShapeFallbackHandler d = saveContext.fallbackHandler;
            if (d == null) {
                throw null;
            }
            // For backgrounds that canHaveFallback, the rule is the same as for picture bullets in
            // finalizeContent, except the fallback is built with true as its second argument and a
            // replacement is stored back in backgroundShape.
            if (ShapeNode.canHaveFallback(background)) {
                if (d.needsFallback(background)) {
                    ShapeFallbackHandler.linkFallback(FallbackBuilder.createFallback(background, true, d.request), background);
                }
                else if (d.alwaysConvert() || d.request.isOoxml() && d.getMode() == 0) {
                    final ShapeBase current = baseNode2.backgroundShape;
                    final ShapeBase fallback = current.getFallback();
                    if (current.kind == 0) {
                        if (fallback != null && fallback.kind == 1) {
                            fallback.remove();
                            baseNode2.backgroundShape = (ShapeNode)fallback;
                        }
                        else {
                            baseNode2.backgroundShape = (ShapeNode)MathUtil.convertShape(current, d.request, d.useStrict());
                        }
                    }
                    else if (fallback != null && fallback.kind == 0) {
                        current.formatting.remove(790);
                    }
                }
            }
            // Afterwards the original background node gets flags 1025, fill on, rotation 0, no
            // stroke and wrap type 0, and a kind-0 image's owner is set to it.
            background.setFlags(1025);
            if (background.kind == 0 && ((ImageShapeData)background.shapeData).getImage() != null) {
                ((ImageShapeData)background.shapeData).getImage().owner = background;
            }
            background.setFilled(true);
            ((ShapeNode)background.getTextFrame().owner).getRotation().setValue(0.0);
            background.setStroked(false);
            background.setWrapType(0);
        }
        // Option bit 8 is set only in 1769, 713 and 747 (the 40s, 50s, 60s, 70s and 100s). Only
        // those formats create TabStopState and thus the list-label indent work in
        // visitParagraphStart.
        this.shapeState = (this.hasOption(8) ? new TabStopState() : null);
        this.glossaryNames = (this.shouldCollectFontNames() ? new OrderedSet<String>() : null);
        this.runStack = new ShapeVisitor();
        boolean b;
        // A collector is added for load formats 10, 11, 20 to 24, 30 and 31 when option bit 1 is
        // set and any table style has conditional formatting. Bit 1 is in the odd values 2881,
        // 961, 1769, 713 and 747, and one matching style is enough.
        switch (this.documentContext.document.loadFormat) {
            case 10:
            case 11:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 30:
            case 31: {
                b = true;
                break;
            }
            default: {
                b = false;
                break;
            }
        }
        if (b && this.hasOption(1)) {
            for (final Style style : baseNode2.styles) {
                if (style instanceof TableStyle && style.hasConditionalFormatting()) {
                    this.sdtMap.put(baseNode2, new TableStyleCollector());
                    break;
                }
            }
        }
        if (baseNode2.authors.list.size() > 0 && this.documentContext.reportsUnsupportedFeatures()) {
            this.reportUnsupported(1, "Contact information for authors of comments and revisions is not supported in the {0} file format.");
        }
        final ExportRequest documentContext = this.documentContext;
        final BlockSource documentDiagnostics = this.getDocumentDiagnostics();
        final Document2 document = (Document2)(Document2.class.isInstance(baseNode2) ? baseNode2 : null);
        // A Document2 with non-empty revisionInfo saved to a non-OOXML format gets a warning.
        if (document != null && document.revisionInfo.getCount() != 0 && !documentContext.isOoxml()) {
            XmlUtil.addWarning(documentDiagnostics, 255, 17, "Taskpane add-ins can only be saved to the Office Open XML file formats and will be skipped when saving to other formats.");
        }
        final DocumentOptions u = baseNode2.settings;
        final int c = this.documentContext.saveOptions.getSaveFormat();
        // Settings the document carries are reported per target. The w14 and w15 settings are
        // reported when unsupported features are reported, markupOption and markupFlag for formats
        // 31 and 30, and layoutOption and layoutFlag for wordprocessing formats.
        if (this.documentContext.reportsUnsupportedFeatures()) {
            if (u.w14Option) {
                this.reportUnsupportedSetting(CharsetInfo.getInstance().decode(new byte[] {}));
            }
            if (u.w14Level > 0) {
                this.reportUnsupportedSetting(CharsetInfo.getInstance().decode(new byte[] {}));
            }
            if (u.w15Option) {
                this.reportUnsupportedSetting(CharsetInfo.getInstance().decode(new byte[] {}));
            }
            if (StringUtil.isNotEmpty(u.w15Text)) {
                this.reportUnsupportedSetting(CharsetInfo.getInstance().decode(new byte[] {}));
            }
            if (StringUtil.isNotEmpty(u.w14Text)) {
                this.reportUnsupportedSetting(CharsetInfo.getInstance().decode(new byte[] {}));
            }
        }
        if (c == 31) {
            if (u.markupOption) {
                this.reportUnsupportedSetting(CharsetInfo.getInstance().decode(new byte[] {}));
            }
            if (u.markupFlag) {
                this.reportUnsupportedSetting(CharsetInfo.getInstance().decode(new byte[] {}));
            }
        }
        else if (c == 30) {
            if (u.markupOption) {
                this.reportUnsupported(1, StringUtils.format("Docsmith does not support the '{0}' document setting for the {0} file format.", CharsetInfo.getInstance().decode(new byte[] {})));
            }
            if (u.markupFlag) {
                this.reportUnsupported(1, StringUtils.format("Docsmith does not support the '{0}' document setting for the {0} file format.", CharsetInfo.getInstance().decode(new byte[] {})));
            }
        }
        if (this.documentContext.isWordprocessingFormat()) {
            if (u.layoutOption) {
                this.reportUnsupportedSetting(CharsetInfo.getInstance().decode(new byte[] {}));
            }
            if (u.layoutFlag) {
                this.reportUnsupportedSetting(CharsetInfo.getInstance().decode(new byte[] {}));
            }
        }
    }

    @Override
    public final int visitCommentStart(final CommentAnnotation commentNode) {
        // Comments outside the main story are removed and return 1 before anything else, so no
        // story is pushed for them.
        if (this.removeIfNotInMainStory(commentNode)) {
            return 1;
        }
        this.fieldStack.checkComment(commentNode);
        // Story 4 is pushed here and popped by visitCommentEnd.
        this.runStack.push(4);
        // With compatibility mode 17 or higher, a comment without a date takes its local date
        // converted to universal time.
        if (DateTime.equals(commentNode.dateTime, DateTime.MIN_VALUE) && this.documentContext.document.settings.compatibility.mode >= 17) {
            commentNode.dateTime = commentNode.localDateTime.toUniversal();
        }
        if (commentNode.done || commentNode.parentId != -1) {
            final Document2 a = this.documentContext.document;
            if (a.nestingState == null) {
                a.nestingState = new NestingState();
            }
            a.nestingState.markSdt();
        }
        if (commentNode.paraId != 0) {
            NestingState.mark(this.documentContext.document, 16);
        }
        if (!DateTime.equals(commentNode.dateTime, DateTime.MIN_VALUE) || commentNode.hasUtcDate) {
            NestingState.mark(this.documentContext.document, 17);
        }
        // A paragraph id already used by an earlier comment in this save is reset to 0; the first
        // comment keeps it.
        final int paraId = commentNode.paraId;
        if (paraId != 0) {
            if (this.documentContext.usedCommentIds.contains(paraId)) {
                commentNode.paraId = 0;
            }
            else {
                this.documentContext.usedCommentIds.add(commentNode.paraId);
            }
        }
        return 0;
    }

    /**
     * Runs the whole pre-save pass. documentContext is set first because getDocumentDiagnostics
     * and the helpers read it. The helpers the visits use are created before doc.accept, and
     * beginScope and endScope(0) bracket the pass even when it throws.
     */
    public final void beginSave(final ExportRequest documentContext) {
        final Document2 doc = documentContext.document;
        doc.beginScope(0);
        try {
            this.documentContext = documentContext;
            this.compatibilityWriter = new PageBorderArtConverter(documentContext.saveOptions, this.getDocumentDiagnostics(), doc.nestingState);
            // The save-format number becomes an option bit set here; an unmapped format throws
            // before the walk.
            final int saveFormat = this.saveFormat = getFormatVersion(this.documentContext.saveOptions.getSaveFormat());
            final ShapeFallbackHandler fieldTable = this.fieldTable = new ShapeFallbackHandler(documentContext, saveFormat, this);
            this.saveContext = new ShapeProcessor(documentContext, this.saveFormat, fieldTable, new ShapeFactory(), this);
            this.listState = new RunIterator(doc.lists, this.documentContext, this.getDocumentDiagnostics());
            this.settingsPart = new CustomXmlValidator(this.documentContext);
            this.styleWriter = new ParagraphStyleFixer();
            this.chartState = XmlUtil.createElement(this.documentContext.document, this.documentContext.saveOptions);
            this.sdtMap = new HashMap<BaseNode2, TableStyleCollector>();
            this.rangeState = new RubyConverter(this, documentContext);
            this.commentState = new PendingItem(this, documentContext);
            this.themeState = doc.settings.themeCache;
            (this.mappingTable = new ResourceContext()).options = this.documentContext.saveOptions.xmlMappings;
            this.pendingWriter = new ListCounter(doc, this.documentContext.saveOptions, 1024);
            // The main walk; pendingWriter is cleared before pageSetup is walked.
            doc.accept(this);
            this.pendingWriter = null;
            if (doc.pageSetup != null) {
                doc.pageSetup.accept(this);
            }
            this.checkGlossaryPlaceholders(doc);
            // Option bit 128 is set in 961, 2784, 1769, 713 and 747, so formats 10, 11 and 20 to
            // 27 skip renumbering.
            if (this.hasOption(128)) {
                ListRenumberer.apply(doc);
            }
            this.saveContext.initialize();
            final DocumentModel bookmarkList = this.bookmarkList;
            // Snapshot of the bookmark names still pending after the walk.
            documentContext.bookmarkNames = new OrderedSet<>(bookmarkList.pending.keys());
            final ArrayList<AcdData> commands = doc.commands;
            if (commands != null) {
                for (final AcdData command : commands) {
                    // A command of length 0 is rewritten to length 101 with fixed data, with a
                    // warning.
                    if (command.length == 0) {
                        this.reportWarning(1, 0, "Invalid allocated command changed to ApplyStyle Normal.");
                        command.length = 101;
                        command.data = new byte[] { 1, 0, 0, 0, 0, 0 };
                    }
                }
            }
            // Formats 20, 22 and 24 throw for documents with macros.
            if (this.documentContext.document.hasMacros()) {
                switch (this.documentContext.saveOptions.getSaveFormat()) {
                    case 20:
                    case 22:
                    case 24: {
                        throw new IllegalStateException("This document contains macros (VBA project) and you are attempting to save it in a Macro-Free format. Such document will be invalid if created. You need to either save it in a Macro-Enabled format (.DOCM or .DOTM) or remove macros before saving using the Document.RemoveMacros method.");
                    }
                }
            }
            final DocumentOptions u = doc.settings;
            final FontInfoCollection fonts = doc.fonts;
            if (u == null) {
                throw null;
            }
            // Three settings fields take the font collection's embedFonts, embedSystemFonts and
            // saveSubsetFonts values.
            u.firstPageOnly = fonts.embedFonts;
            u.gridLines = fonts.embedSystemFonts;
            u.headerRow = fonts.saveSubsetFonts;
            // With useRevisionMarker, a marker pass runs with state 0; completeSave runs it again
            // with state 1 and drops it.
            if (this.documentContext.saveOptions.useRevisionMarker) {
                if (doc.revisionMarker == null) {
                    doc.revisionMarker = new RevisionMarker();
                }
                final RevisionMarker g = doc.revisionMarker;
                g.state = 0;
                doc.accept(g);
            }
        }
        finally {
            doc.endScope(0);
        }
    }

    @Override
    public final int visitDocumentEnd(final Document2 document2) {
        // finalizeContent runs before the compatibility warning and before the counter is advanced
        // with true.
        this.finalizeContent(document2);
        // Warns when an explicit compatibility mode of 14 or more meets an OOXML package save with
        // compliance 0.
        if (document2.settings.compatibility.modeSet && this.documentContext.isOoxmlPackage() && this.documentContext.getCompliance() == 0 && document2.settings.compatibility.mode >= 14) {
            this.reportWarning(268435456, 17, "The OoxmlSaveOptions.Compliance property should be set to OoxmlCompliance.Iso29500_2008_Transitional or higher to remove the Compatibility Mode ribbon.");
        }
        final ListCounter pendingWriter = this.pendingWriter;
        if (pendingWriter != null) {
            pendingWriter.advanceCounter(true);
        }
        return 0;
    }

    /**
     * Null or empty names are ignored. A new name gets the next 1-based index, count + 1, so 1 for
     * an empty map, and its flag is set; a name already present is left as is.
     */
    public final void registerFontName(final String s) {
        if (!StringUtil.isNotEmpty(s)) {
            return;
        }
        if (this.documentContext.fontNames.indexOfKey(s) < 0) {
            final IndexedMap names = this.documentContext.fontNames;
            final int index = names.count + 1;
            names.put(s, index);
            this.documentContext.fontFlags.set(index, Boolean.TRUE);
        }
    }

    /**
     * Prepares document-wide state before the children are visited: theme cache, optional template
     * style update, compatibility settings, custom XML parts, security and properties, styles.
     * initializeDocument is called partway through, so the steps before it run without the
     * per-document validators.
     */
    @Override
    public final int visitDocumentStart(final Document2 document2) {
        if (!this.documentContext.saveOptions.preserveThemeCache) {
            this.documentContext.document.settings.themeCache.entries.clear();
        }
        // The template path comes from the save options when set, else from the document's file
        // title; an empty path only warns.
        if (document2.settings.updateStylesOnOpen) {
            final SaveOptions d = this.documentContext.saveOptions;
            String templatePath;
            if (StringUtil.isNotEmpty(d.attachedTemplatePath)) {
                templatePath = d.attachedTemplatePath;
            }
            else {
                templatePath = document2.settings.fileTitle;
            }
            if (!StringUtil.isNotEmpty(templatePath)) {
                XmlUtil.emitDiagnostic(document2.warningCallback, 1, 17, "Attached template path is empty, styles were not updated.");
            }
            else {
                Document2 template = null;
                try {
                    final InputSource a = Document2.openTemplate(templatePath, document2.loadOptions, true);
                    try {
                        // Only load formats 11, 22, 23, 26 and 27 are accepted. Any other throws;
                        // the stream is closed, the error rethrown, and the outer catch turns any
                        // Exception into a warning with the path, leaving template null.
                        final int loadFormat = new FormatDetector().detect(a, null).loadFormat;
                        if (loadFormat != 11 && loadFormat != 22 && loadFormat != 23 && loadFormat != 26 && loadFormat != 27) {
                            throw new IllegalStateException();
                        }
                        template = new Document2(a, null, false);
                    }
                    catch (Throwable e) {
                        if (a != null) {
                            a.close();
                        }
                        throw e;
                    }
                    a.close();
                }
                catch (Exception ex) {
                    XmlUtil.reportFormatted(document2.warningCallback, 1, 17, "Attached template could not be loaded at {0}.", templatePath);
                }
                if (template != null) {
                    final ElementContext q = document2.styles;
                    final ImportContext importer = new ImportContext(template, q.document, 0, null);
                    final boolean sameFonts = FontSubstitution.sameFonts(q.document.getThemeFonts(), template.fontSettings);
                    // Each style with a match in the template takes the template's formatting.
                    // Type-0 styles start from the template defaults with the match laid over
                    // them. Others get deep copies: a list id is imported into this document, and
                    // table-style pairs also copy row format and conditional styles, clearing the
                    // cache. Fonts are substituted when the theme fonts differ.
                    for (final Style qa : q.document.styles) {
                        final ElementContext templateStyles = template.styles;
                        Style x = templateStyles.findMatching(qa);
                        if (x != null) {
                            if (qa.type == 0) {
                                qa.runFormat = (DocProperties)templateStyles.defaultRunFormat.deepClone();
                                qa.paragraphFormat = (Block)templateStyles.defaultParagraphFormat.copy();
                                x.runFormat.copyTo(qa.runFormat, null);
                                x.paragraphFormat.copyTo(qa.paragraphFormat, null);
                            }
                            else {
                                qa.runFormat = (DocProperties)x.runFormat.deepClone();
                                if ((qa.paragraphFormat = (Block)x.paragraphFormat.copy()).getListId() != 0) {
                                    qa.paragraphFormat.setListId(importer.target.lists.importList(template, x.paragraphFormat.getListId()));
                                }
                                final TableStyle tableStyle = (TableStyle)(TableStyle.class.isInstance(qa) ? qa : null);
                                if (!TableStyle.class.isInstance(x)) {
                                    x = null;
                                }
                                final TableStyle templateTableStyle = (TableStyle)x;
                                if (tableStyle != null && templateTableStyle != null) {
                                    tableStyle.rowFormat = (IntCodec)templateTableStyle.rowFormat.deepClone();
                                    final SlotMap cache = tableStyle.cache;
                                    if (cache != null) {
                                        cache.cache.clear();
                                    }
                                    for (final ConditionalStyle conditionalStyle : (ArrayList<ConditionalStyle>)(ArrayList)templateTableStyle.getConditionalStyles().toList()) {
                                        tableStyle.addConditionalStyle(conditionalStyle.copy());
                                    }
                                }
                            }
                            if (!sameFonts) {
                                FontSubstitution.applyFonts(template.fontSettings, qa.runFormat);
                            }
                        }
                    }
                }
            }
        }
        final DocumentOptions u = document2.settings;
        final LineOptions initialCompatibility = u.compatibility;
        // Only an explicitly set mode strips settings: below 14, w14Option, w14Level and w14Text
        // are cleared; below 15, w15Option and w15Text.
        if (initialCompatibility.modeSet) {
            final int version = initialCompatibility.mode;
            if (version < 14) {
                u.w14Option = false;
                u.w14Level = 0;
                u.w14Text = null;
            }
            if (version < 15) {
                u.w15Option = false;
                u.w15Text = null;
            }
        }
        this.initializeDocument(document2);
        final PageBorderArtConverter g = this.compatibilityWriter;
        final LineOptions compatibility = document2.settings.compatibility;
        boolean upgradeMode;
        // The mode becomes 15 only when upgradeCompatibility is set, the mode is below 15 and
        // compliance is 2.
        if (g.upgradeCompatibility && compatibility.mode < 15 && g.compliance == 2) {
            upgradeMode = true;
        }
        else {
            upgradeMode = false;
        }
        if (upgradeMode) {
            compatibility.mode = 15;
        }
        final int version = compatibility.mode;
        // compatibilityMode is written for modes 11 and up.
        if (version >= 11) {
            PageBorderArtConverter.setCompatSetting(compatibility, "compatibilityMode", "http://schemas.microsoft.com/office/word", NumberFormatter.toInvariantString(version), upgradeMode);
        }
        // With non-zero compliance or mode 15 and up, four settings are written. The first is "1"
        // when upgrading or for modes other than 12, 14 and 0: mode 14 with compliance 1 gives
        // "0", mode 15 gives "1".
        if (g.compliance != 0 || compatibility.mode >= 15) {
            final int current = compatibility.mode;
            PageBorderArtConverter.setCompatSetting(compatibility, "overrideTableStyleFontSizeAndJustification", "http://schemas.microsoft.com/office/word", upgradeMode || current != 12 && current != 14 && current != 0 ? "1" : "0", upgradeMode);
            PageBorderArtConverter.setCompatSetting(compatibility, "enableOpenTypeFeatures", "http://schemas.microsoft.com/office/word", "1", upgradeMode);
            PageBorderArtConverter.setCompatSetting(compatibility, "doNotFlipMirrorIndents", "http://schemas.microsoft.com/office/word", "1", upgradeMode);
            PageBorderArtConverter.setCompatSetting(compatibility, "differentiateMultirowTableHeaders", "http://schemas.microsoft.com/office/word", "1", upgradeMode);
        }
        final CustomXmlValidator settingsPart = this.settingsPart;
        // Flat-format saves drop custom XML parts whose reader throws IllegalStateException before
        // the end; empty data passes. Going backwards keeps the indexes of the parts still to
        // check valid after a removal.
        if (settingsPart.request.saveOptions instanceof FlatFormatSaveOptions) {
            for (int i = document2.customXmlParts.getCount() - 1; i >= 0; --i) {
                final Bookmark bookmark = document2.customXmlParts.parts.get(i);
                boolean isWellFormed;
                if (bookmark.data.length > 0) {
                    final ByteSink byteSink = new ByteSink(bookmark.data, false);
                    isWellFormed = false;
                    try {
                        final XmlTextReader t = XmlReaders.create(byteSink);
                        while (t.read()) {}
                        isWellFormed = true;
                    }
                    catch (IllegalStateException ex2) {}
                    finally {
                        byteSink.close();
                    }
                }
                else {
                    isWellFormed = true;
                }
                if (!isWellFormed) {
                    document2.customXmlParts.parts.remove(i);
                    settingsPart.warn(255, StringUtils.format("Custom XML part with id={0} has invalid content and was removed.", bookmark.id));
                }
            }
        }
        // For OOXML packages, non-empty part ids that fail GUID_PATTERN are collected first. When
        // NestingState.getLevel is non-zero, each gets a new upper-case id, renamed in idMap for
        // visitStructuredTagStart; otherwise it is only reported.
        if (settingsPart.request.isOoxmlPackage()) {
            settingsPart.idMap.clear();
            final ArrayList<Bookmark> list = new ArrayList<Bookmark>();
            for (final Bookmark o : document2.customXmlParts) {
                if (StringUtil.isNotEmpty(o.id)) {
                    final String a3 = o.id;
                    if (!CustomXmlValidator.GUID_PATTERN.isMatch(a3)) {
                        list.add(o);
                    }
                }
            }
            for (final Bookmark bookmark3 : list) {
                final ExportRequest request = settingsPart.request;
                final NestingState tracker = request.document.nestingState;
                SaveOptions options = request.saveOptions;
                if (!FlatFormatSaveOptions.class.isInstance(options)) {
                    options = null;
                }
                if (NestingState.getLevel(tracker, (FlatFormatSaveOptions)options) != 0) {
                    final String a4 = bookmark3.id;
                    final String newId = TextCompare.newValue().format("").toUpperCase();
                    MathUtil.compareStrings(newId, "");
                    bookmark3.id = newId;
                    settingsPart.idMap.rename(a4, newId, true);
                    settingsPart.warn(65536, StringUtils.format("The Id property of a custom XML part has been changed from '{0}' to '{1}' to comply with OOXML specification requirements.", a4, bookmark3.id));
                    continue;
                }
                settingsPart.warn(268435456, StringUtils.format("The Id property of a custom XML part has a non-GUID value: '{0}'. The latest versions of Microsoft Word may fail on opening this document.", bookmark3.id));
            }
        }
        if (document2.signatures.entries.size() > 0) {
            this.reportWarning(1, 17, "Document is digitally signed, export of digital signatures is not supported by Docsmith.");
        }
        ContentFormatter.prepareDocument(document2);
        // Security value bits: 2 for enforcement, 4 for a password, 8 for edit types 1 and 3.
        // Types -1, 0 and 2 add nothing, and any other throws. Example: enforcement, a password
        // and type 3 give 2 | 4 | 8 = 14.
        int n = this.documentContext.document.settings.listOptions.enforcement ? 2 : 0;
        if (this.documentContext.document.settings.listOptions.hasPassword()) {
            n |= 0x4;
        }
        switch (this.documentContext.document.settings.listOptions.editType) {
            case -1:
            case 0:
            case 2: {
                break;
            }
            case 1:
            case 3: {
                n |= 0x8;
                break;
            }
            default: {
                throw new IllegalStateException(CharsetInfo.getInstance().decode(new byte[] {}));
            }
        }
        this.documentContext.document.properties.get("Security").setValue(n);
        // String properties (type 4), string arrays (5) and the string items of object arrays (6)
        // are sanitized in place; other types are untouched.
        for (final DocumentProperty property : document2.properties) {
            switch (property.getType()) {
                case 4: {
                    property.setValue(StringUtils.sanitize(property.toString()));
                    break;
                }
                case 5: {
                    final String[] array = (String[])property.getValue();
                    for (int i = 0; i < array.length; ++i) {
                        array[i] = XmlText.sanitize(array[i]);
                    }
                    break;
                }
                case 6: {
                    final Object[] o2 = (Object[])property.getValue();
                    for (int l = 0; l < o2.length; ++l) {
                        if (o2[l] instanceof String) {
                            o2[l] = XmlText.sanitize((String)o2[l]);
                        }
                    }
                    break;
                }
            }
        }
        document2.normalizeLists();
        final ElementContext styles = document2.styles;
        // Style 153 and its linked style lose run properties 190 and 350.
        final Style p9 = styles.getByIdentifier(153, false);
        if (p9 != null) {
            p9.runFormat.removeProperty(190);
            p9.runFormat.removeProperty(350);
            final Style linkedStyle = styles.findLinked(p9.linkedStyleName, false);
            if (linkedStyle != null) {
                linkedStyle.runFormat.removeProperty(190);
                linkedStyle.runFormat.removeProperty(350);
            }
        }
        final Style tableNormal = styles.findByName("Table Normal", false);
        // A style named "Table Normal" that is not built-in type 3 is removed.
        if (tableNormal != null && tableNormal.builtinType != 3) {
            styles.removeStyle(tableNormal);
        }
        if (!document2.getGlossaryPart().isEmpty()) {
            document2.getGlossaryPart().prepare();
        }
        this.styleWriter.visitDocumentStart(document2);
        return 0;
    }

    public final boolean shouldCollectFontNames() {
        // Of the formatVersionMap values only 747 (formats 60 and 61) has bit 2; other formats
        // collect only for OOXML packages with embedFonts.
        return this.hasOption(2) || (this.documentContext.isOoxmlPackage() && this.documentContext.document.settings.embedFonts);
    }

    /**
     * Closes the innermost field record and checks it.
     */
    @Override
    public final int visitFieldEnd(final ControlWord2 fieldEndNode) {
        final TreeBuilder fieldSession = this.fieldSession;
        fieldSession.stack.push(fieldEndNode);
        final SelectionRange b = fieldSession.takeResult();
        // With no start, the record's nodes are released with a warning.
        if (b.startNode == null) {
            fieldSession.warn("FieldSeparator without corresponding FieldStart was removed.");
            b.releaseNodes();
        }
        // Form-field ends lower the depth raised in visitFieldStart.
        if (FieldTypes.isFormField(fieldEndNode.fieldType)) {
            fieldSession.depth--;
        }
        if (b.startNode != null && b.endNode != null) {
            b.mergeFlags();
            final Node2 v1 = b.startNode.getStory(0);
            // A field whose start lies in story type 4 or 18 and whose end lies in another story
            // is released.
            if ((v1.getNodeType() == 4 || v1.getNodeType() == 18) && v1 != b.endNode.getStory(0)) {
                fieldSession.warn("Invalid field is located in different document stories, removed.");
                b.releaseNodes();
            }
        }
        // For type-49 fields in formats 50 to 52, the result's first node is inserted at the field
        // end, recorded for completeSave and visited. A Text2 with empty text is skipped.
        if (fieldEndNode.fieldType == 49) {
            final PendingItem commentState = this.commentState;
            final FieldState e1 = fieldEndNode.getField();
            if (commentState == null) {
                throw null;
            }
            if (e1.state.startNode.fieldType == 49) {
                switch (commentState.request.saveOptions.getSaveFormat()) {
                    case 50:
                    case 51:
                    case 52: {
                        final Node2 resultStart = e1.buildResult().start.node;
                        final Node2 end = e1.state.endNode;
                        final Text2 startText = (Text2)(Text2.class.isInstance(resultStart) ? resultStart : null);
                        if (startText == null || !"".equals(startText.text)) {
                            end.getParentNode().insertChild(resultStart, end, true);
                            MathUtil.addItem(commentState.insertedNodes, resultStart);
                            resultStart.accept(commentState.visitor);
                        }
                        break;
                    }
                }
            }
        }
        return 0;
    }

    public final boolean checkFlatFormat() {
        final SaveOptions d = this.documentContext.saveOptions;
        final FlatFormatSaveOptions flatFormatSaveOptions = (FlatFormatSaveOptions)(!FlatFormatSaveOptions.class.isInstance(d) ? null : d);
        return false;
    }

    @Override
    public final int visitFieldSeparator(final FieldCode fieldSeparatorNode) {
        // Embedded OLE data is registered by program id before the separator is pushed.
        final OleObject k = fieldSeparatorNode.oleObject;
        if (k != null) {
            this.documentContext.embeddedObjects.register(k.getProgId(), k.data);
        }
        this.fieldSession.stack.push(fieldSeparatorNode);
        return 0;
    }

    @Override
    public final int visitFieldStart(final FieldNode fieldStartNode) {
        // Type 88 marks the enclosing tag.
        if (fieldStartNode.fieldType == 88) {
            this.markCurrentSdt();
        }
        final TreeBuilder fieldSession = this.fieldSession;
        if (fieldSession == null) {
            throw null;
        }
        boolean b = false;
        // Type 100500 in save format 10 or 31 (the mode TreeBuilder got) is unlinked at once and
        // not pushed.
        if (fieldStartNode.fieldType == 100500) {
            final int format = fieldSession.mode;
            b = format == 10 || format == 31;
        }
        if (b) {
            final SelectionRange d = SelectionRange.create(fieldStartNode);
            FieldUpdater.unlink(new FieldState(d));
        }
        else {
            fieldSession.stack.push(fieldStartNode);
            // Form-field starts raise the depth that visitFormField checks.
            if (FieldTypes.isFormField(fieldStartNode.fieldType)) {
                fieldSession.depth++;
            }
        }
        return 0;
    }

    /**
     * Undoes this pass's temporary changes inside the document scope: the second revision-marker
     * pass, collector completion, and chart fallbacks put back and removed. It also removes ruby
     * and comment result nodes, and row keys 5016 to 5019 that visitTableRowStart copied from row
     * styles.
     */
    public final void completeSave() {
        final BaseNode2 document = this.documentContext.document;
        document.beginScope(0);
        try {
            if (this.documentContext.saveOptions.useRevisionMarker) {
                final Document2 doc = this.documentContext.document;
                final RevisionMarker marker = doc.revisionMarker;
                if (marker != null) {
                    marker.state = 1;
                    doc.accept(marker);
                    doc.revisionMarker = null;
                }
            }
            for (final Map.Entry<BaseNode2, TableStyleCollector> entry : this.sdtMap.entrySet()) {
                entry.getValue().complete();
            }
            final Command chartState = this.chartState;
            for (final Map.Entry<BlockNode, ShapeNode> entry : chartState.fallbackShapes.entrySet()) {
                final ShapeNode value = entry.getValue();
                chartState.replace(entry.getKey(), value);
                value.remove();
            }
            for (final Node2 node : this.rangeState.insertedNodes) {
                node.remove();
            }
            for (final Node2 node : this.commentState.insertedNodes) {
                node.remove();
            }
            final TableValidator tableState = this.tableState;
            if (tableState.styledRows.getCount() != 0) {
                for (final ParagraphState row : tableState.styledRows) {
                    row.getDocument();
                    final PropertyMap rowFormat = row.props;
                    for (int key = 5019; key >= 5016; key--) {
                        if (rowFormat.hasProperty(key)) {
                            rowFormat.removeProperty(key);
                        }
                    }
                }
            }
        }
        finally {
            document.endScope(0);
        }
    }

    @Override
    public final int visitFootnoteStart(final FootnoteNode footnoteNode) {
        // Notes are allowed only in the main story; elsewhere this throws.
        if (this.runStack.current() != 1) {
            throw new IllegalStateException(CharsetInfo.getInstance().decode(new byte[] {}));
        }
        // Footnote type 0 counts as a footnote, any other as an endnote, for finalizeContent.
        if (footnoteNode.footnoteType == 0) {
            this.documentContext.footnotesUsed = true;
        }
        else {
            this.documentContext.endnotesUsed = true;
        }
        ContentFormatter.normalize(footnoteNode);
        this.runStack.push(footnoteNode.getStoryType());
        return 0;
    }

    @Override
    public final int visitFormField(final FormField formFieldNode) {
        this.markCurrentSdt();
        final TreeBuilder fieldSession = this.fieldSession;
        // Depth 0 means no open form-field start, so the form field is removed with a warning.
        if (fieldSession.depth == 0) {
            fieldSession.warn("Invalid form field was removed.");
            formFieldNode.remove();
        }
        return 0;
    }

    @Override
    public final int visitGroupShapeEnd(final Actor groupShapeNode) {
        final ShapeProcessor saveContext = this.saveContext;
        if (saveContext == null) {
            throw null;
        }
        boolean b = false;
        // A kind-0 group pops the shape entry beginVml pushed. A group of another kind with no
        // child shapes is removed and returns 1.
        if (groupShapeNode.kind == 0) {
            saveContext.documentModel.shapeStack.pop();
        }
        else if (!groupShapeNode.hasChildShapes()) {
            groupShapeNode.remove();
            b = true;
        }
        return b ? 1 : 0;
    }

    @Override
    public final int visitGroupShapeStart(final Actor groupShapeNode) {
        // A kind-0 group goes to beginVml. A group of another kind is removed, returning 1, when
        // tryRemove succeeds and leaves it detached, or when it has no child shapes; otherwise
        // processShape handles it.
        this.themeState.add(groupShapeNode.formatting.getColorId());
        final ShapeProcessor saveContext = this.saveContext;
        final ShapeVisitor shapeVisitor = this.runStack;
        if (saveContext == null) {
            throw null;
        }
        boolean removed = false;
        visit: {
            if (groupShapeNode.kind == 0) {
                saveContext.beginVml(groupShapeNode, shapeVisitor);
                removed = false;
            }
            else {
                if (!saveContext.fallbackHandler.tryRemove(groupShapeNode, shapeVisitor.isNested()) || groupShapeNode.getParentNode() != null) {
                    if (groupShapeNode.hasChildShapes()) {
                        saveContext.processShape(groupShapeNode, shapeVisitor);
                        removed = false;
                        break visit;
                    }
                    groupShapeNode.remove();
                }
                removed = true;
            }
        }
        return removed ? 1 : 0;
    }

    /**
     * Pops the story pushed by visitHeaderFooterStart.
     */
    @Override
    public final int visitHeaderFooterEnd(final HeaderFooter headerFooterNode) {
        this.runStack.pop(headerFooterNode.storyType);
        return 0;
    }

    @Override
    public final int visitHeaderFooterStart(final HeaderFooter headerFooterNode) {
        this.runStack.push(headerFooterNode.storyType);
        return 0;
    }

    @Override
    public final int visitOfficeMathEnd(final BlockNode mathNode) {
        // The chart state sees each math node first. Style code 19 opens a ListHandler2 that the
        // matching end pops and processes; inside one, boundary nodes are processed by the top
        // handler.
        this.chartState.onMathEnd(mathNode, this);
        final ResultCollector structureStack = this.structureStack;
        if (structureStack == null) {
            throw null;
        }
        if (mathNode.environment.getStyleCode() == 19) {
            structureStack.pending.pop().process(mathNode);
        }
        else if (structureStack.pending.size() != 0 && ListHandler2.isBoundary(mathNode)) {
            structureStack.pending.peek().process(mathNode);
        }
        return 0;
    }

    @Override
    public final int visitOfficeMathStart(final BlockNode mathNode) {
        final int b = this.chartState.onMathStart(mathNode, this);
        if (b == 1) {
            return b;
        }
        final ResultCollector structureStack = this.structureStack;
        if (structureStack == null) {
            throw null;
        }
        // State machine of the top handler: state 0 goes to 1 on code 20 and sets count 0; state 1
        // goes to 2 on code 8, adds one to count and sets remaining 1; state 2 adds one to
        // remaining per code 8. Codes 20, 8, 8 end in state 2, count 1, remaining 2. An unknown
        // state throws.
        if (mathNode.environment.getStyleCode() == 19) {
            structureStack.pending.push(new ListHandler2(structureStack.reader));
        }
        else if (structureStack.pending.size() != 0 && ListHandler2.isBoundary(mathNode)) {
            final ListHandler2 peek = structureStack.pending.peek();
            switch (peek.state) {
                default: {
                    throw new IllegalStateException("Please report exception");
                }
                case 0: {
                    if (mathNode.environment.getStyleCode() == 20) {
                        peek.state = 1;
                        peek.count = 0;
                    }
                    break;
                }
                case 1: {
                    if (mathNode.environment.getStyleCode() == 8) {
                        ++peek.count;
                        peek.remaining = 1;
                        peek.state = 2;
                    }
                    break;
                }
                case 2: {
                    if (mathNode.environment.getStyleCode() == 8) {
                        ++peek.remaining;
                    }
                    break;
                }
            }
        }
        return 0;
    }

    @Override
    public final int visitParagraphStart(final Paragraph p) {
        // Any paragraph with run property 830 sets the flag for the whole save.
        this.documentContext.hasMarkedParagraphs |= p.runProperties.hasProperty(830);
        final Integer zero = 0;
        // Paragraph ids are kept unique per story type; a repeat is reset to 0.
        if (p.paraId != 0) {
            final OrderedSet usedIds = (OrderedSet)this.documentContext.usedParagraphIds[this.runStack.current()];
            if (usedIds.contains(p.paraId)) {
                p.paraId = 0;
            }
            else {
                usedIds.add(p.paraId);
            }
        }
        removeEmptyField(p.paragraphProperties, 1460);
        final TabStopState shapeState = this.shapeState;
        // Only with TabStopState (option bit 8) and a set base flag on the list level is the level
        // value recomputed from the indents. With left 36 and first line -18, d is 18. Offsets
        // both 0 give 36; OffsetY 360 and OffsetX 0 give max(18, 0) + 18 = 36.
        if (shapeState != null && p.isListItem()) {
            final Style t2 = p.getListLevel(false);
            if (t2.getBase().strikethrough) {
                final double k = p.getIndents().getLeft();
                final double d = p.getIndents().getFirstLine() + k;
                double n = 0.0;
                double a;
                if (t2.getOffsetY() == 0 && t2.getOffsetX() == 0) {
                    a = p.getIndents().getLeft();
                }
                else {
                    // A non-zero OffsetX adds the measured label text width to OffsetX / 20. When
                    // needsLayout is set the document is renumbered first; the flag is then
                    // cleared, so later paragraphs skip that.
                    if (t2.getOffsetX() != 0) {
                        if (shapeState.needsLayout) {
                            final Document2 document = (Document2)p.getDocument();
                            if (document == null) {
                                throw null;
                            }
                            ListRenumberer.apply(document);
                        }
                        shapeState.needsLayout = false;
                        final ListLabelAttributes label = p.getListLabel();
                        final Style t3 = p.getListLevel(false);
                        final double width = p.getDocument().getFontProvider().getFont(label.getFont().getName(), (float)label.getFont().getSize(), 0).measure(label.getLabelText());
                        n = t3.getOffsetX() / 20.0 + width;
                    }
                    a = Math.max(t2.getOffsetY() / 20.0, n) + d;
                }
                t2.setValue(a);
                final int tabCount = t2.getAttributes().getTabStops().stops.size;
                t2.getAttributes().getTabStops().get(0).isDefault = true;
                // Weight 0 when the value lies past the first-line position d, else 2; tab stop 0
                // is marked default beforehand.
                t2.setWeight(a > d ? 0 : 2);
                // The base flag is then cleared when the paragraph is numbered by style or OffsetX
                // is 0, unless the level kind is 23.
                if ((p.isNumberedByStyle() || t2.getOffsetX() == 0) && t2.getKind() != 23) {
                    t2.setStrikethrough(false);
                }
            }
        }
        if (p.isListItem() || p.hasListFormat()) {
            final RunIterator listState = this.listState;
            if (listState == null) {
                throw null;
            }
            if (!p.isListItem()) {
                p.hasListFormat();
            }
            // List paragraphs get their list id remapped, and that of any revision list format,
            // when ids are exhausted.
            if (listState.exhausted) {
                listState.remapListId(p.paragraphProperties);
                if (p.paragraphProperties.hasItems()) {
                    listState.remapListId((Block)p.paragraphProperties.getItemList().revision);
                }
            }
        }
        this.styleWriter.visitParagraphStart(p);
        // Paragraphs below an ancestor of node type 18 lose their frame properties.
        if (p.getAncestor(18) != null) {
            p.paragraphProperties.clearFrame();
        }
        if (!this.documentContext.hasFrames && p.paragraphProperties.hasProperty(1585)) {
            this.documentContext.hasFrames = true;
        }
        final Block g = p.paragraphProperties;
        // A positive left or right border width zeroes key 1290 or 1300.
        if (g.getLeftBorderWidth() > 0) {
            g.setProperty(1290, zero);
        }
        if (g.getRightBorderWidth() > 0) {
            g.setProperty(1300, zero);
        }
        for (final int key : Block.BORDER_KEYS) {
            clampIndentLevel((Border)p.paragraphProperties.getProperty(key));
        }
        // Outside nested stories, a paragraph whose key 1440 is set and inherits 0 is merged into
        // the previous paragraph. Children move in order; runs of node type 21 take the last run's
        // properties, or the paragraph's run properties. The emptied paragraph is removed; with no
        // previous paragraph nothing changes.
        if (!this.runStack.isNested()) {
            final PropertyMap g3 = p.paragraphProperties;
            if (g3.hasProperty(1440) && ((Integer)g3.getInheritedValue(1440)).intValue() == 0) {
                final Paragraph cellProperties = (Paragraph)p.getPreviousOfType(8);
                if (cellProperties != null) {
                    while (p.hasChildNodes()) {
                        final Node2 child = p.firstChild;
                        if (child != null && child.getNodeType() == 21) {
                            ((Text2)child).props = ((cellProperties.getLastRun() != null) ? cellProperties.getLastRun().props : cellProperties.runProperties);
                        }
                        cellProperties.appendChild(child);
                    }
                    p.remove();
                }
            }
        }
        if (p.getParentCell() != null) {
            final TabList2 tabStops = p.paragraphProperties.getTabStops();
            if (tabStops != null) {
                for (int i = 0; i < tabStops.stops.size; ++i) {
                    tabStops.get(i).position = (short)(tabStops.get(i).position & 0xFFFF);
                }
            }
        }
        // Property 1670 only warns.
        if ((Boolean)p.paragraphProperties.getInheritedValue(1670) && this.documentContext.reportsUnsupportedFeatures()) {
            this.reportUnsupported(65536, "'Collapsed as default' property is not supported by the {0} file format.");
        }
        this.themeState.add(p.paragraphProperties.getProperty(1580));
        this.themeState.add(p.runProperties.getProperty(40));
        this.themeState.add(p.runProperties.getProperty(30));
        // Advanced once per paragraph during the main walk.
        final ListCounter pendingWriter = this.pendingWriter;
        if (pendingWriter != null) {
            pendingWriter.advanceCounter(false);
        }
        return 0;
    }

    @Override
    public final int visitTableRowStart(final ParagraphState rowNode) {
        final TableValidator tableState = this.tableState;
        if (tableState == null) {
            throw null;
        }
        // A row without a first cell is removed with a warning; visitTableEnd removes a table left
        // empty.
        if (rowNode.getParagraphA() == null) {
            tableState.warn("Empty table row was removed.");
            rowNode.remove();
        }
        else {
            final CellNode firstCell = rowNode.getParagraphA();
            // The first cell can't continue a horizontal merge (2 becomes 1), and the last can't
            // start one (1 becomes 0).
            if (firstCell.attributes.getHorizontalMerge() == 2) {
                firstCell.attributes.setHorizontalMerge(1);
            }
            final CellNode lastCell = rowNode.getParagraphB();
            if (lastCell.attributes.getHorizontalMerge() == 1) {
                lastCell.attributes.setHorizontalMerge(0);
            }
            final CellCollection cells = rowNode.getCells();
            if (cells == null) {
                throw null;
            }
            final NodeIterator iterator = new NodeIterator<>(cells);
            // When the first paragraph of every cell carries an insert (or delete) revision and
            // the row has none, the row gets one with the first cell's author and date.
            boolean allInserted = true;
            boolean allDeleted = true;
            while (iterator.hasNext()) {
                final CellNode cell = (CellNode)iterator.next();
                allInserted &= cell.getFirstParagraph().markFormat.hasInsertRevision();
                allDeleted &= cell.getFirstParagraph().markFormat.hasDeleteRevision();
            }
            if (allInserted && !rowNode.props.hasInsertRevision()) {
                rowNode.props.set(14, new Paragraph2(0, rowNode.getParagraphA().getFirstParagraph().markFormat.getInsertRevision().author, rowNode.getParagraphA().getFirstParagraph().markFormat.getInsertRevision().date));
            }
            if (allDeleted && !rowNode.props.hasDeleteRevision()) {
                rowNode.props.set(12, new Paragraph2(1, rowNode.getParagraphA().getFirstParagraph().markFormat.getDeleteRevision().author, rowNode.getParagraphA().getFirstParagraph().markFormat.getDeleteRevision().date));
            }
            final IntCodec i = rowNode.props;
            // Layout flag 1 drops 4180; a row without borders drops keys 4160, 4210, 4220, 4270
            // and 4280.
            if (i.getLayoutFlag() == 1) {
                i.remove(4180);
            }
            if (!i.hasBorders()) {
                i.remove(4160);
                i.remove(4210);
                i.remove(4220);
                i.remove(4270);
                i.remove(4280);
            }
            boolean hasRowStyle;
            // A row style (5015) copies each non-null key 1592 to 1595 of its resolved style into
            // row keys 5016 to 5019, e.g. 1593 into 5017. The row is recorded so completeSave
            // removes them, and hasFrames is set.
            if (!rowNode.props.has(5015)) {
                hasRowStyle = false;
            }
            else {
                final int intValue = (Integer)rowNode.props.get(5015);
                final TableStyleTable s = rowNode.getDocument().styleTable;
                final PropertyMap rowProps = rowNode.props;
                final boolean b4 = !(rowNode.getOwnerSection().getAncestor(5) instanceof Pass2);
                if (s == null) {
                    throw null;
                }
                final PropertyMap lm2 = new Block();
                s.getStyle(intValue, b4).copyTo(lm2, null);
                for (int j = 1592; j <= 1595; ++j) {
                    if (lm2.getProperty(j) != null) {
                        rowProps.setProperty(j - 1592 + 5016, lm2.getProperty(j));
                    }
                }
                tableState.styledRows.add(rowNode);
                hasRowStyle = true;
            }
            if (hasRowStyle) {
                tableState.request.hasFrames = true;
            }
        }
        return 0;
    }

    @Override
    public final int visitTableRowEnd(final ParagraphState rowNode) {
        rowNode.normalize();
        final TableValidator tableState = this.tableState;
        // With limitCells, more than 63 cells throws. Any row of 63 or more that gets past that
        // only warns, so 63 cells warn in every case and 64 throw only with limitCells.
        if (tableState.limitCells && rowNode.getCells().getCount() > 63) {
            throw new IllegalStateException("More than 63 cells per row is not supported for this file format.");
        }
        // Heights above 31680 are clamped to 31680 with a warning.
        if (rowNode.props.getHeight() > 31680) {
            rowNode.props.setHeight(31680);
            XmlUtil.reportFormatted(tableState.getWarnings(), 16777216, 0, "Table row height exceed maximum allowed, corrected.");
        }
        if (rowNode.getCells().getCount() >= 63) {
            XmlUtil.reportFormatted(tableState.getWarnings(), 16777216, 0, "Cell count per row must not exceed 63, document can have problem while opened in MS Word.");
        }
        XmlUtil.fixRowContent(rowNode);
        TableValidator.clampHeight(rowNode.props, 5104);
        TableValidator.clampHeight(rowNode.props, 5105);
        return 0;
    }

    @Override
    public final int visitRun(final Text2 runNode) {
        // Format 20 clears the shadow on a directly set run border 360.
        if (this.documentContext.saveOptions.getSaveFormat() == 20 && runNode.props.hasDirect(360)) {
            final Border border = (Border)runNode.props.getEffective(360);
            if (border.shadow) {
                border.shadow = false;
            }
        }
        // Ruby runs (885): formats 10, 11 and 30 get the nodes from createRubyNodes chained in,
        // each inserted relative to the one before, starting from the run. Formats 20 to 27, 31,
        // 50, 51 and 70 get nothing. Any other format gets a built math structure with two parts
        // filled from the ruby data. Each inserted node is recorded for completeSave and visited.
        if (runNode.props.has(885)) {
            final RubyConverter rangeState = this.rangeState;
            final int format = rangeState.request.saveOptions.getSaveFormat();
            if (format != 10 && format != 11 && format != 30) {
                if (format != 31 && format != 50 && format != 51 && format != 70) {
                    switch (format) {
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                            break;
                        default: {
                            final Settings3 u = (Settings3)runNode.props.get(885);
                            final BaseNode2 l = runNode.getDocument();
                            final BlockNode o0 = new BlockNode(l, new InertStyle());
                            final Container o2 = new BlockNode(l, new FiveValueProvider());
                            final OfficeMathProperties sp1 = new OfficeMathProperties();
                            sp1.setAlignment(1);
                            sp1.setPosition(3);
                            sp1.setSpacing(0);
                            RubyConverter.applyAlignment(sp1, u.first);
                            final Container o3 = new BlockNode(l, sp1, runNode.props);
                            final BlockNode o4 = new BlockNode(l, new MathArgumentProperties(8));
                            final BlockNode o5 = new BlockNode(l, new MathArgumentProperties(8));
                            o3.insertChild(o4, o3.lastChild, true);
                            o3.insertChild(o5, o3.lastChild, true);
                            o2.insertChild(o3, o2.lastChild, true);
                            o0.insertChild(o2, o0.lastChild, true);
                            o0.isRuby = true;
                            RubyConverter.fillRubyPart(l, u, o4, true);
                            RubyConverter.fillRubyPart(l, u, o5, false);
                            runNode.getParentNode().insertChild(o0, runNode, true);
                            MathUtil.addItem(rangeState.insertedNodes, o0);
                            o0.accept(rangeState.visitor);
                            break;
                        }
                    }
                }
            }
            else {
                final Node2[] a = RubyConverter.createRubyNodes(runNode);
                final int length = a.length;
                Node2 r = runNode;
                for (int i = 0; i < length; ++i) {
                    final Node2 o6 = a[i];
                    r.getParentNode().insertChild(o6, r, true);
                    MathUtil.addItem(rangeState.insertedNodes, o6);
                    o6.accept(rangeState.visitor);
                    r = o6;
                }
            }
        }
        else if ("".equals(runNode.text)) {
            // A run with no ruby property and empty text is removed; RunFixer and color tracking
            // still run on it.
            runNode.remove();
        }
        RunFixer.fix(runNode);
        this.themeState.add(runNode.props.getColorId());
        this.themeState.add(((Integer)runNode.props.getEffective(30)).intValue());
        return 0;
    }

    @Override
    public final int visitSectionStart(final SectionNode sectionNode) {
        // Normalizes the section and converts the four page-border arts, then drops keys equal to
        // their default and clamps each border.
        sectionNode.normalize();
        final PageBorderArtConverter g = this.compatibilityWriter;
        if (g == null) {
            throw null;
        }
        g.convertPageBorderArt(sectionNode.format.getPageBorderTop());
        g.convertPageBorderArt(sectionNode.format.getPageBorderLeft());
        g.convertPageBorderArt(sectionNode.format.getPageBorderBottom());
        g.convertPageBorderArt(sectionNode.format.getPageBorderRight());
        this.styleWriter.visitSectionStart(sectionNode);
        if (((Integer)sectionNode.format.getEffective(2540)).intValue() > 0 && this.documentContext.reportsUnsupportedFeatures()) {
            this.reportUnsupported(65536, "Setting footnote columns is not supported by the {0} file format.");
        }
        for (final int n : zeroWidthTypes) {
            if (MathUtil.safeEquals(sectionNode.format.getEffective(n), sectionNode.format.getDefault(n))) {
                sectionNode.format.removeProperty(n);
            }
        }
        for (final int key : SectionFormat.BORDER_KEYS) {
            clampIndentLevel((Border)sectionNode.format.getProperty(key));
        }
        return 0;
    }

    @Override
    public final int visitShapeEnd(final ShapeNode shapeNode) {
        final ShapeProcessor saveContext = this.saveContext;
        if (saveContext == null) {
            throw null;
        }
        // Pops what visitShapeStart pushed: the shape-stack entry for kind 0 and story 5.
        if (shapeNode.kind == 0) {
            saveContext.documentModel.shapeStack.pop();
        }
        this.runStack.pop(5);
        return 0;
    }

    /**
     * Prepares one shape. Returns 1 when the shape was detached or converted, else 0 after pushing
     * story 5.
     */
    @Override
    public final int visitShapeStart(final ShapeNode fa) {
        if (fa.kind == 0) {
            this.markCurrentSdt();
        }
        final ShapeProcessor saveContext = this.saveContext;
        final ShapeVisitor shapeVisitor = this.runStack;
        ShapeNode fa2 = null;
        if (saveContext == null) {
            throw null;
        }
        boolean b = false;
        // An OLE control that passes the class-id check and decodes to a CheckBoxControl is shown
        // as a radio icon for its checked state, sized 20.25 by 18.
        if (fa.isOleControl()) {
            final Object value = fa.properties.get(4112);
            final OleControl oleControl = (OleControl)(!OleControl.class.isInstance(value) ? null : value);
            if (oleControl != null) {
                final OleStorage storage = oleControl.data;
                if (storage != null && "".equals(storage.classId.toString())) {
                    final Shape2 a = AnnotationFactory.createAnnotation(oleControl.data);
                    final CheckBoxControl checkBox = (CheckBoxControl)(!CheckBoxControl.class.isInstance(a) ? null : a);
                    if (checkBox != null) {
                        // Icons are registered once; the second null check under the lock means
                        // threads that both passed the first check still register them once.
                        if (OleIconResources.icons == null) {
                            synchronized (OleIconResources.lock) {
                                if (OleIconResources.icons == null) {
                                    OleIconResources.icons = new OrderedMap<>(0);
                                    OleIconResources.register("packager", "Aspose.Words.Resources.OleIcons.packager.emf");
                                    OleIconResources.register("normal", "Aspose.Words.Resources.OleIcons.normal.png");
                                    OleIconResources.register("RadioChecked", "Aspose.Words.Resources.OleIcons.RadioChecked.wmf");
                                    OleIconResources.register("RadioUnchecked", "Aspose.Words.Resources.OleIcons.RadioUnchecked.wmf");
                                }
                            }
                        }
                        final byte[] icon = OleIconResources.icons.get(checkBox.checked ? "RadioChecked" : "RadioUnchecked");
                        fa.getTextDetails().setImageBytes(icon);
                        fa.setWidth(20.25);
                        fa.setHeight(18.0);
                    }
                }
            }
        }
        // Shape type 202 that reports an image but has no data has its image reset.
        if (fa.getShapeType() == 202 && fa.getTextDetails().hasImage() && fa.getTextBody2().getData() == null) {
            fa.resetImage();
        }
        final SignatureLine signatureLine = fa.getSignatureLine();
        final boolean z1 = true;
        // Signature line ids must be unique within the save; a repeat gets a new upper-case id in
        // property 1921, with a warning. A line without an image gets one drawn from the suggested
        // signer and title.
        if (signatureLine != null) {
            final OrderedSet k = saveContext.signatureIds;
            final TextCompare id = signatureLine.getId();
            if (k.map.containsKey(id)) {
                final TextCompare duplicateId = signatureLine.getId();
                final TextCompare newId = TextCompare.newValue();
                final ShapeBase a2 = signatureLine.shape;
                final String upperCase = newId.format("").toUpperCase();
                a2.properties.set(1921, upperCase);
                XmlUtil.reportFormatted(saveContext.getWarnings(), 268435456, 4, "The value {0} of SignatureLine.Id is not unique and was replaced with {1}.", duplicateId.format("").toUpperCase(), signatureLine.getId().format("").toUpperCase());
            }
            else {
                saveContext.signatureIds.add(signatureLine.getId());
            }
            if (!signatureLine.hasImage()) {
                final ImageData imageData = signatureLine.shape.getImageData();
                final FontProvider fontProvider = signatureLine.shape.getDocument().getFontProvider();
                final Builder builder = new Builder();
                XmlUtil.drawSignatureLine(builder, fontProvider, signatureLine.getSuggestedSigner(), signatureLine.getSuggestedTitle());
                final byte[] imageBytes = XmlUtil.renderSignatureLine(builder, fontProvider);
                imageData.imageBytes.set(imageBytes);
            }
        }
        // A shape linked to its own id loses property 138.
        if (fa.getId() == fa.getLinkedId()) {
            fa.clearProperty(138);
        }
        process: {
            if (fa.kind == 0) {
                saveContext.beginVml(fa, shapeVisitor);
            }
            else {
                // For non-VML shapes, charts are prepared for OOXML packages with compliance above
                // 0 and for format 60. Otherwise, when the target requires terminated data, chart
                // data not ending in 0 is copied into an array one byte longer whose last byte
                // stays 0, e.g. 5 bytes become 6.
                if (saveContext.request.isOoxmlPackage() && saveContext.request.getCompliance() > 0 || saveContext.request.saveOptions.getSaveFormat() == 60) {
                    ChartConverter.prepareChart(fa, saveContext.getWarnings());
                }
                else {
                    final byte[] chartData = ChartConverter.getChartData(fa);
                    if (saveContext.request.requiresTerminatedData() && chartData != null && chartData.length != 0 && chartData[chartData.length - 1] != 0) {
                        final PropertyMap g = fa.properties;
                        final int length = chartData.length + 1;
                        final byte[] o = new byte[length];
                        System.arraycopy(chartData, 0, o, 0, length > chartData.length ? chartData.length : length);
                        g.setProperty(780, o);
                    }
                }
                // Shapes without a parent, or left detached by a successful tryRemove, return 1. A
                // DrawingML chart in a flat-format save with non-zero compliance is replaced by a
                // converted chart, which is visited instead, and also returns 1.
                if (fa.getParentNode() != null && (!saveContext.fallbackHandler.tryRemove(fa, shapeVisitor.isNested()) || fa.getParentNode() != null)) {
                    if (ShapeProcessor.isChart(fa)) {
                        final ExportRequest request;
                        if (fa.isDrawingMl() && (request = saveContext.request).saveOptions instanceof FlatFormatSaveOptions && request.getCompliance() != 0) {
                            final Container chart = ((ShapeFactory)saveContext.shapeFactory).createChart(fa);
                            ChartConverter.copyChart(chart, fa);
                            fa.remove();
                            saveContext.warn(65536, 4, "Open Document Format chart will be converted to DrawingML.");
                            chart.accept(saveContext.visitor);
                            b = true;
                            break process;
                        }
                    }
                    final Node2 firstChild = fa.getFirstChild();
                    // A shape whose first child is neither node type 8 nor 28 gets a new paragraph
                    // inserted at its last child.
                    if (firstChild != null && firstChild.getNodeType() != 8 && firstChild.getNodeType() != 28) {
                        fa.insertChild(new Paragraph(fa.getDocument()), fa.lastChild, true);
                    }
                    saveContext.processShape(fa, shapeVisitor);
                    // The flag turns true at the first processed text box with a non-zero rotation
                    // and stays true.
                    if (fa.isTextBox() && !saveContext.hasRotatedTextBoxes) {
                        if (ShapeNode.class.isInstance(fa)) {
                            fa2 = fa;
                        }
                        saveContext.hasRotatedTextBoxes |= fa2 == null || fa2.getTextBox().shape.getFormat().getRotation() == 0 ? false : z1;
                    }
                }
                else {
                    b = true;
                }
            }
        }
        if (!b) {
            this.runStack.push(5);
        }
        this.themeState.add(fa.formatting.getColorId());
        return b ? 1 : 0;
    }

    @Override
    public final int visitFont(final FontNode fontNode) {
        // An empty or null name gets a fixed replacement before use.
        if (!StringUtil.isNotEmpty(fontNode.name)) {
            fontNode.setName(CharsetInfo.getInstance().decode(new byte[] {}));
        }
        // Fonts are keyed by name and alternate name joined, e.g. Arial with Helvetica as
        // "ArialHelvetica"; the name and each alternate are registered.
        this.documentContext.fontTable.put(fontNode.name + fontNode.altName, fontNode);
        this.registerFontName(fontNode.name);
        for (final FontAlternate alternate : fontNode.alternates) {
            this.registerFontName(alternate.name);
        }
        return 0;
    }

    public final void reportUnsupported(final int n, final String message) {
        // Fills {0} in the message with the save format's name. OOXML replaces it by compliance 0,
        // 1 or 2, and other compliance values keep the name from formatName.
        String formatName = formatName(this.documentContext.saveOptions.getSaveFormat());
        if (this.documentContext.isOoxml()) {
            switch (this.documentContext.getCompliance()) {
                case 0: {
                    formatName = OoxmlSaveVisitor.DEFAULT_COMPLIANCE_NAME;
                    break;
                }
                case 1: {
                    formatName = CharsetInfo.getInstance().decode(new byte[] {});
                    break;
                }
                case 2: {
                    formatName = CharsetInfo.getInstance().decode(new byte[] {});
                    break;
                }
                default: {
                    CharsetInfo.getInstance().decode(new byte[] {});
                    break;
                }
            }
        }
        this.reportWarning(n, 17, StringUtils.format(message, formatName));
    }

    /** The name of a save-format number in warnings ("Unknown SaveFormat value." for a number it does not know). */
    static String formatName(final int saveFormat) {
        String formatName;
        switch (saveFormat) {
            case 0: {
                formatName = "Unknown";
                break;
            }
            case 10: {
                formatName = "Doc";
                break;
            }
            case 11: {
                formatName = "Dot";
                break;
            }
            case 31: {
                formatName = "WordML";
                break;
            }
            case 21: {
                formatName = "Docm";
                break;
            }
            case 22: {
                formatName = "Dotx";
                break;
            }
            case 23: {
                formatName = "Dotm";
                break;
            }
            case 25: {
                formatName = "FlatOpcMacroEnabled";
                break;
            }
            case 26: {
                formatName = "FlatOpcTemplate";
                break;
            }
            case 27: {
                formatName = "FlatOpcTemplateMacroEnabled";
                break;
            }
            case 40: {
                formatName = "Pdf";
                break;
            }
            case 44: {
                formatName = "Svg";
                break;
            }
            case 45: {
                formatName = "HtmlFixed";
                break;
            }
            case 50: {
                formatName = "Html";
                break;
            }
            case 52: {
                formatName = "Epub";
                break;
            }
            case 70: {
                formatName = "Text";
                break;
            }
            case 72: {
                formatName = "XamlFlowPack";
                break;
            }
            case 73: {
                formatName = "Markdown";
                break;
            }
            case 100: {
                formatName = "Tiff";
                break;
            }
            case 101: {
                formatName = "Png";
                break;
            }
            case 102: {
                formatName = "Bmp";
                break;
            }
            case 104: {
                formatName = "Jpeg";
                break;
            }
            case 105: {
                formatName = "Gif";
                break;
            }
            case 20:
            case 24:
            case 30:
            case 41:
            case 42:
            case 46:
            case 47:
            case 48:
            case 51:
            case 60:
            case 61:
            case 71:
            case 103: {
                formatName = "";
                break;
            }
            default: {
                formatName = "Unknown SaveFormat value.";
                break;
            }
        }
        return formatName;
    }

    public final boolean hasOption(final int n) {
        // True only when every bit of n is set: with 2592, hasOption(512) and hasOption(32) are
        // true and hasOption(513) is false.
        return (this.saveFormat & n) == n;
    }

    /**
     * Pops the story 4 pushed by visitCommentStart.
     */
    @Override
    public final int visitCommentEnd(final CommentAnnotation commentNode) {
        this.runStack.pop(4);
        return 0;
    }

    public final void reportUnsupportedSetting(final String s) {
        this.reportUnsupported(1, StringUtils.format("The '{0}' document setting is not supported by the {0} file format.", s));
    }

    /**
     * Comment range markers outside the main story are removed and return 1; the rest go to
     * fieldStack, whose result is returned.
     */
    @Override
    public final int visitCommentRangeStart(final CommentRangeStart commentRangeStartNode) {
        if (this.removeIfNotInMainStory(commentRangeStartNode)) {
            return 1;
        }
        return this.fieldStack.checkRangeStart(commentRangeStartNode);
    }

    @Override
    public final int visitCommentRangeEnd(final CommentRangeEnd commentRangeEndNode) {
        if (this.removeIfNotInMainStory(commentRangeEndNode)) {
            return 1;
        }
        return this.fieldStack.checkRangeEnd(commentRangeEndNode);
    }

    public final void reportWarning(final int n, final int n2, final String s) {
        // Nothing is reported when the document has no warning callback.
        if (this.getDocumentDiagnostics() != null) {
            CommonUtils.addWarning(n, n2, s, this.getDocumentDiagnostics());
        }
    }

    /**
     * Editable range markers go to fieldStack without any story check.
     */
    @Override
    public final int visitEditableRangeStart(final ControlWord rangeStartNode) {
        return this.fieldStack.checkEditableStart(rangeStartNode);
    }

    @Override
    public final int visitEditableRangeEnd(final EditableRangeEnd rangeEndNode) {
        return this.fieldStack.checkEditableEnd(rangeEndNode);
    }

    /**
     * Adds the innermost open tag to boundSdts; with no open tag nothing happens.
     */
    public final void markCurrentSdt() {
        if (this.sdtStack.size() > 0) {
            this.documentContext.boundSdts.add(this.sdtStack.peek());
        }
    }

    /**
     * Pops the story pushed by visitFootnoteStart.
     */
    @Override
    public final int visitFootnoteEnd(final FootnoteNode footnoteNode) {
        this.runStack.pop(footnoteNode.getStoryType());
        return 0;
    }

    /**
     * Story 1 counts as the main story; any other removes the node, warns with its node type name
     * and returns true.
     */
    public final boolean removeIfNotInMainStory(final Node2 node) {
        if (this.runStack.current() != 1) {
            node.remove();
            this.reportWarning(1, 17, StringUtils.format("{0} is not in the main text story and shall be removed.", Node2.getNodeTypeName(node.getNodeType())));
            return true;
        }
        return false;
    }

    @Override
    public final int visitGlossaryDocumentEnd(final PartContext glossaryDocument) {
        this.finalizeContent(glossaryDocument);
        return 0;
    }

    @Override
    public final int visitGlossaryDocumentStart(final PartContext glossaryDocument) {
        // A glossary document is prepared, then gets its own validators from initializeDocument,
        // replacing the main document's; visitGlossaryDocumentEnd finalizes it.
        glossaryDocument.getGlossaryPart().prepare();
        this.initializeDocument(glossaryDocument);
        return 0;
    }

    @Override
    public final int visitStructuredTagEnd(final StructuredDocumentTag blockNode) {
        // Pops the tag pushed in visitStructuredTagStart.
        this.sdtStack.pop();
        return 0;
    }

    @Override
    public final int visitMarkupEnd(final StructuredDocumentTag markupNode) {
        return 0;
    }
}
