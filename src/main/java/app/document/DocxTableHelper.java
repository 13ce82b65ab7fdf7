/*
 * Static helpers that build entries in a document. They position a DocumentBuilder for a field's
 * result, load a document named by a field code, derive entry paragraph formatting and font
 * defaults, and add a tab stop sized to the text column. readRow and writeHeaderRow both start
 * from a FieldState's node. applyCellWidth relies on findCellSpacing and applyDefaultSpacing
 * sharing one rule: a trailing alignment-2 tab stop marks an entry tab that already exists.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.InputSource;
import app.render.MathUtil;
import app.render.PathUtil;
import app.render.StringUtils;

public final class DocxTableHelper {

    /**
     * Passed to Block.applyTo in writeHeaderRow as the id list used when the field owner's
     * paragraph properties are copied onto the new paragraph.
     */
    public static int[] STYLE_IDS = {
            0x50c, 0x516, 0x53c, 0x51e,
            0x596, 0x5f0, 0x5dc, 0x5d2,
            0x532, 0x528, 0x50a, 0x514,
            0x5c8, 0x67c
    };

    /**
     * Format ids 8 and 13 first insert a paragraph, 73 inserts none, and any other id throws
     * IllegalArgumentException. The extra paragraph is skipped for inline owners; it goes at the
     * cached result's parent paragraph when that result sits under a different parent than the
     * field node, and at the field node otherwise. In every case the builder ends positioned at
     * the field node.
     */
    public static DocumentBuilder readRow(FieldState state) {
        DocumentBuilder builder = new DocumentBuilder(state.state.owner.getOwnerDocument());
        boolean needNewRow;
        int type = state.getFormatId();
        if (type != 8 && type != 13) {
            if (type != 73) {
                throw new IllegalArgumentException();
            }
            needNewRow = false;
        } else {
            needNewRow = true;
        }
        if (needNewRow && !state.state.owner.isInline()) {
            Node2 cursor = state.getCachedResult().getParentNode() != state.state.node.getParentNode()
                    ? state.getCachedResult().getParentParagraph()
                    : state.state.node;
            builder.setCurrentNode(cursor);
            builder.insertParagraph();
        }
        builder.setCurrentNode(state.state.node);
        return builder;
    }

    /**
     * Appends an empty text run after the current paragraph's last child and returns it, giving
     * callers a node to position at.
     */
    public static Node2 newEmptyRun(DocumentBuilder builder) {
        Text2 run = new Text2(builder.document, "");
        Container paragraph = builder.currentParagraph();
        paragraph.insertChild(run, paragraph.lastChild, true);
        return run;
    }

    /**
     * Returns null when the field's first text part is empty. With the \f switch, a relative path
     * is joined to the folder of the owning document's file name when that name is set. The input
     * source is closed on both the success and the failure path, and a null source yields null.
     */
    public static Document2 createFieldFromCode(PathField field) {
        String path = field.getLayout().textOf(0);
        boolean empty = StringUtils.isNullOrEmpty(path);
        Document2 doc = null;
        if (empty) {
            path = null;
        } else {
            Document2 owner = field.context.owner.getOwnerDocument();
            if (field.getLayout().findSwitch("\\f") != null) {
                if (owner == null) {
                    throw null;
                }
                if (!StringUtils.isNullOrEmpty(owner.fileName)) {
                    path = PathUtil.join(PathUtil.parentPath(owner.fileName), path);
                }
            }
        }
        if (StringUtils.isNullOrEmpty(path)) {
            return null;
        }
        InputSource source = FileOpener.open(path, field.context.owner.getDocument().fileOptions);
        if (source != null) {
            try {
                doc = new Document2(source, null, false);
            } catch (Throwable t) {
                source.close();
                throw t;
            }
        }
        if (source != null) {
            source.close();
        }
        return doc;
    }

    /**
     * A style found by id supplies its computed attributes directly. Otherwise the defaults for
     * that id are copied and indented by 11 per level below the first, so level 3 gets a left
     * indent of 22.0 and level 1 gets 0.
     */
    public static ParagraphFormatting makeShapeAt(int level, Document2 doc, boolean appendEntries) {
        int styleId = TableOfContentsField.getEntryStyleId(level, appendEntries);
        ComputedStyle2 style = doc.styles.getById(styleId, false);
        if (style != null) {
            Block p = style.computeAttributes(0);
            return new ParagraphFormatting(p, doc.styles);
        }
        Block t = (Block) doc.styles.getDefaults().lookup(styleId).properties.copy();
        ParagraphFormatting shape = new ParagraphFormatting(t, doc.styles);
        shape.setLeftIndent((level - 1) * 11.0);
        return shape;
    }

    /**
     * Uses font id 0x20004 for both font properties when the document has an original format, and
     * a named default font otherwise; each property receives its own FontName instance. The
     * document must have a cell format store.
     */
    public static void applyFontDefaults(Document2 doc, ListLabelSource target) {
        if (doc.getCellFormatStore() == null) {
            throw null;
        }
        FontName font;
        if (doc.originalFormat != null) {
            font = new FontName(0x20004);
            target.setProperty(0xe6, font);
            font = new FontName(0x20004);
        } else {
            font = FontName.fromName("Calibri");
            target.setProperty(0xe6, font);
            font = FontName.fromName("Calibri");
        }
        target.setProperty(0xf0, font);
        target.setProperty(0xbe, 0x16);
        target.setProperty(0x1b8, BooleanValue2.TRUE);
    }

    /**
     * Skips paragraphs in a floating table and paragraphs that already end with an alignment-2
     * tab. The column width is the text width minus the gaps between columns, with the spacing
     * divided by 20, split evenly across columns: a width of 468, two columns and spacing 720 give
     * (468 - 36) / 2 = 216, so the tab goes at 215.5. The tab's meta value comes from the entry
     * paragraph's own trailing tab and defaults to 1.
     */
    public static void applyCellWidth(DocumentBuilder builder, Paragraph entryParagraph) {
        Pass2 prev = builder.currentParagraph().getTable();
        boolean hasPrev = prev != null ? prev.isFloating() : false;
        if (hasPrev) {
            return;
        }
        BorderSpec2 existing = findCellSpacing(builder.currentParagraph());
        if (existing != null) {
            return;
        }
        SectionNode section = builder.currentSection();
        int i = section.pageSetup.getColumnCount();
        double w = section.getTextArea().getWidth();
        double columnWidth = i > 1 ? (w - (section.pageSetup.getColumnSpacing() / 20.0 * (i - 1))) / i : w;
        BorderSpec2 last = findCellSpacing(entryParagraph);
        int meta = last != null ? last.color : 1;
        double amount = columnWidth - 0.5;
        applyDefaultSpacing(builder.currentParagraph(), amount, 2, meta);
    }

    /**
     * Inserts a paragraph at the field node, moves to its first child, applies the style formatId,
     * clears the paragraph's direct attributes, then copies the owner paragraph's properties
     * listed in STYLE_IDS back onto it. The copy of the owner's properties is taken before any of
     * this runs.
     */
    public static void writeHeaderRow(FieldState state, DocumentBuilder builder, int formatId) {
        builder.setCurrentNode(state.state.node);
        builder.insertParagraph();
        builder.setCurrentNode(builder.currentParagraph().getFirstChild());
        Block property = (Block) state.state.owner.getParentParagraph().paragraphProperties.copy();
        if (builder.document.getCellFormatStore() == null) {
            throw null;
        }
        builder.getParagraphFormat().document.prepareStyles();
        ParagraphFormatting field = builder.getParagraphFormat();
        field.setStyle(field.styles.getStyleById(formatId));
        builder.currentParagraph().getParagraphFormat().attributes.clear();
        property.applyTo(builder.currentParagraph().paragraphProperties, STYLE_IDS);
    }

    /**
     * Adds a tab at amount only when the resolved tab list has no stop at that position in twips,
     * or only a none-type stop there, so repeated calls do not stack duplicate stops.
     */
    public static void applyDefaultSpacing(Paragraph cell, double amount, int direction, int meta) {
        ParagraphFormatting cellField = cell.getParagraphFormat();
        BorderSpec2 existing = cellField.resolve().getTabSettings().getTabStopList().findAtPosition(GraphicsUtils.toTwips(amount));
        if (existing == null || existing.isNone()) {
            cellField.getTabStops().add(amount, direction, meta);
        }
    }

    /**
     * Reads the first child's tab list and returns its last stop only when that stop's alignment
     * is 2; a null paragraph, a missing list or an empty list gives null.
     */
    public static BorderSpec2 findCellSpacing(Paragraph cell) {
        if (cell == null) {
            return null;
        }
        TabList2 props = cell.getChildAt(0).getTabList();
        if (props == null) {
            return null;
        }
        int count = props.stops.size;
        if (count == 0) {
            return null;
        }
        count--;
        if (props.get(count).alignment != 2) {
            return null;
        }
        return props.get(props.stops.size - 1);
    }

    /**
     * Returns -1 for null and -2 for an empty name; any other name gives the code MathUtil.toCode
     * returns for its first character.
     */
    public static int indexOfName(String name) {
        if (name == null) {
            return -1;
        }
        if (name.length() == 0) {
            return -2;
        }
        return MathUtil.toCode(name.charAt(0));
    }
}
