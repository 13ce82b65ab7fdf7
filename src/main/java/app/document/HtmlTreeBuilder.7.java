package app.document;

import app.render.Color2;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.ObjectList;
import app.render.StringUtils;
import app.util.CommonUtils;
import java.util.ArrayList;
import java.util.Map;

/**
 * Turns HTML table elements into document tables. Rows and cells are first gathered into a
 * TableBuilder, the grid is normalized, and then it is emitted through TableLayouter.
 */
public final class HtmlTreeBuilder implements RtfMarker {
    public LeadingSpaceState leadingSpace;
    public BlockRenderer2 cc;
    public DocumentBuilder context2;
    public boolean pending;
    public double offset;
    public LayoutContext layoutContext;
    public BlockRenderer context3;
    public ArrayList<ListEntry> listEntries;
    public boolean skipped;
    public StyleSheet styleSheet;
    public int state;
    public int depth2;
    public StyleStack blockRenderer;
    public FloatManager cellHandler;
    public ObjectList<FieldEntry> fieldItems;
    public ArrayList<String> bookmarkStarts;
    public Map<String, NamedStyle> namedStyles;
    public RenderOptions options;
    public StackHolder animationHandler;

    /**
     * Lays out vb as a table, which is implicit when vb is not a table tag. Returns true once a
     * table with at least one row and one column has been laid out, and false when the model has
     * no rows or no columns.
     */
    public final boolean layoutTable(HtmlElement vb) {
        leadingSpace.reset();
        // The open paragraph is closed only when the renderer allows it. This happens before the
        // table is emitted, so the table does not land inside that paragraph.
        if (cc.canClose(cc.paragraph.getCurrent())) {
            cc.paragraph.close();
        }
        cc.flush();
        ++this.depth2;
        BlockRenderer renderer = this.context3;
        boolean enabled = this.options.enabled;
        if (!"table".equals(vb.tagName) && renderer.getFloatType() != 5) {
            renderer.getFloatType();
        }
        TableBuilder tableBuilder = new TableBuilder(renderer, enabled);
        tableBuilder.implicit = !"table".equals(vb.tagName);
        tableBuilder.visit(vb);
        // Propagate vertical merges into the rows that each cell spans.
        int maxColumns = tableBuilder.getMaxColumns();
        // Vertical merges are propagated column by column, so the slot opened in a row for column
        // col_i is already in place before any later column of that row is examined.
        for (int col_i = 0; col_i < maxColumns; ++col_i) {
            for (int row_i = 0; row_i < tableBuilder.groups.size(); ++row_i) {
                TableRow row = tableBuilder.getRow(row_i);
                if (row.size() > col_i) {
                    TableCell cell = row.getItem(col_i);
                    // A cell covers the rows after it up to its rowSpan, clipped to the row count.
                    // Rows 1 to 2 are covered by a rowSpan of 3 at row 0 in a 5-row table; with
                    // only 2 rows, min(3, 2) leaves just row 1.
                    int rowNext = Math.min(cell.rowSpan + row_i, tableBuilder.groups.size());
                    // The merge also stops at the first row whose parentHint differs, so a merge
                    // never reaches into another row group.
                    for (int j = row_i + 1; j < rowNext && tableBuilder.getRow(j).parentHint == row.parentHint; ++j) {
                        // The origin is marked with mergeState 1 only once at least one following
                        // row is actually covered.
                        cell.mergeState = 1;
                        shift: {
                            if (col_i + 1 > tableBuilder.getRow(j).size()) {
                                // A short row is padded with cells that share the origin's borders
                                // until col_i exists. A row of 2 cells with col_i 4 gets 4 - 2 + 1
                                // = 3 fillers, reaching size 5.
                                int missing = col_i - tableBuilder.getRow(j).size() + 1;
                                BorderSpacing spacing = cell.borders;
                                for (int l = 0; l < missing; ++l) {
                                    TableRow target = tableBuilder.groups.get(j);
                                    TableCell filler = new TableCell(spacing);
                                    MathUtil.add(target.cells, filler);
                                }
                            } else if (tableBuilder.getRow(j).getItem(col_i).type != 2) {
                                TableCell placeholder = new TableCell(cell.borders);
                                TableRow target = tableBuilder.groups.get(j);
                                // The row grows by one null slot, and unmerged cells are then
                                // shifted right into it.
                                MathUtil.add(target.cells, null);
                                int to = target.size() - 1;
                                int from = to - 1;
                                // Shift unmerged cells right to open a slot at the merged column.
                                scan: while (from >= col_i) {
                                    do {
                                        if (target.getItem(from).mergeState == 0) {
                                            TableCell moved = target.getItem(from);
                                            target.cells.set(to, moved);
                                            to = from--;
                                            continue scan;
                                        }
                                    } while (--from >= 0);
                                    // If no unmerged cell is found down to index 0, the appended
                                    // slot is removed again and no placeholder is inserted. The
                                    // cell already at col_i is then the one marked as merged
                                    // below.
                                    int last = target.cells.size() - 1;
                                    if (last >= 0) {
                                        target.cells.remove(last);
                                    }
                                    break shift;
                                }
                                target.cells.set(col_i, placeholder);
                            }
                        }
                        // Whatever now sits at col_i continues the merge: mergeState 2, with a
                        // back reference to the origin. It takes the origin's type and spanOrigin
                        // unless its own type is 2.
                        TableCell merged = tableBuilder.getRow(j).getItem(col_i);
                        merged.mergeState = 2;
                        merged.mergeParent = cell;
                        if (merged.type != 2) {
                            merged.type = cell.type;
                            merged.spanOrigin = cell.spanOrigin;
                        }
                    }
                }
            }
        }
        // Find the widest row once trailing empty cells are ignored.
        int columns = 0;
        for (TableRow row : tableBuilder.groups) {
            int trailing = 0;
            for (int k = row.cells.size() - 1; k >= 0; k--) {
                TableCell last = row.cells.get(k);
                // A trailing cell counts as empty when it is null, or when it has no content and
                // takes no part in a merge. Trailing empty cells do not widen the grid: a row of 5
                // cells ending in 2 empty ones counts as 3.
                boolean empty = last == null || last.content == null && last.mergeState == 0;
                if (!empty) {
                    break;
                }
                trailing++;
            }
            columns = Math.max(columns, row.cells.size() - trailing);
        }
        for (TableRow row : tableBuilder.groups) {
            while (row.size() > columns) {
                // When a trimmed cell belongs to a horizontal span, the origin's colSpan shrinks
                // by one so the span ends inside the grid. It never drops below 1.
                TableCell origin = row.getItem(row.size() - 1).spanOrigin;
                if (origin != null) {
                    int span = origin.colSpan;
                    if (span > 1) {
                        span--;
                        origin.colSpan = span;
                    }
                }
                int last = row.cells.size() - 1;
                if (last >= 0) {
                    row.cells.remove(last);
                }
            }
        }
        // Pad short rows up to the column count.
        int filledColumns = tableBuilder.getMaxColumns();
        for (TableRow row : tableBuilder.groups) {
            while (row.size() < filledColumns) {
                // Rows are padded with default-bordered cells so every row has the same cell count
                // before columnCount is recorded.
                TableCell filler = new TableCell(new BorderSpacing(BorderSpec.DEFAULT, BorderSpec.DEFAULT, BorderSpec.DEFAULT, BorderSpec.DEFAULT));
                MathUtil.add(row.cells, filler);
            }
        }
        tableBuilder.columnCount = tableBuilder.getMaxColumns();
        if (tableBuilder.getRowCount() != 0 && tableBuilder.columnCount != 0) {
            // This null entry is popped once layout finishes, so the push and pop must stay paired
            // around the table.
            this.animationHandler.stack.push(null);
            TableLayouter layouter = new TableLayouter(this.context2, this.context3, this.blockRenderer, this, this.options.locked, this.cellHandler);
            ArrayList<String> bookmarkStarts = this.bookmarkStarts;
            // Only the outermost table has depth2 == 1. A wrapped table is normalized only when
            // this is true.
            boolean floating = this.depth2 == 1;
            TableBuilder model = layouter.tableModel = tableBuilder;
            Pass2 table;
            if (model.getRowCount() == 0 || layouter.tableModel.columnCount == 0) {
                table = null;
            } else {
                table = layouter.emitter.startTable();
                StyleStack styleStack = layouter.styleStack;
                ComputedStyle tableStyle = layouter.renderer.getStyle();
                if (styleStack.stack.size() != 0) {
                    styleStack.stack.peek().apply(table, new PaddingSet(tableStyle));
                }
                layouter.savedState = layouter.renderer.saveState();
                layouter.emitter.getState().pending.clear();
                // Caption rows come before and after the body rows. Their counts are needed to
                // find the body rows and to decide which outer borders are applied.
                int topCaptions = 0;
                for (int i = 0; i < layouter.tableModel.captions.size(); i++) {
                    TableCaption caption = layouter.tableModel.captions.get(i);
                    if (caption.atTop) {
                        ++topCaptions;
                        layouter.addCaption(caption);
                    }
                }
                ComputedStyle borderStyleSource = layouter.renderer.getStyle();
                layouter.leftBorder = BorderSpec.insideBorder(borderStyleSource, 4);
                layouter.rightBorder = BorderSpec.insideBorder(borderStyleSource, 5);
                layouter.currentGroup = null;
                // inHeader stays true only while leading rows belong to a thead. The first row
                // outside one clears it, so a later thead row never gets attribute 4040.
                layouter.inHeader = true;
                for (int i = 0; i < layouter.tableModel.getRowCount(); ++i) {
                    RowGroup group = (layouter.currentRow = layouter.tableModel.groups.get(i)).parentHint;
                    RowGroup previousGroup = layouter.currentGroup;
                    // A group element is pushed only when the row group changes, and it is popped
                    // when the next group starts or after the last row. Each row element sits
                    // above its group and is popped every time, even when the row is suppressed.
                    if (group != previousGroup) {
                        if (previousGroup != null) {
                            layouter.renderer.elements.pop();
                        }
                        RowGroup nextGroup = layouter.currentGroup = layouter.currentRow.parentHint;
                        layouter.renderer.elements.push(nextGroup.element, true);
                    }
                    layouter.renderer.elements.push(layouter.currentRow.element, true);
                    // While the suppress count is nonzero, no cells or row are emitted for this
                    // row.
                    if (layouter.renderer.getSuppressCount() == 0) {
                        for (int j = 0; j < layouter.currentRow.size(); ++j) {
                            layouter.addCell(layouter.currentRow.getItem(j), i, j, bookmarkStarts);
                        }
                        layouter.emitter.startRow();
                        ParagraphState row = layouter.emitter.getCurrentTable().getLastRow();
                        for (StyleProperty property : layouter.renderer.getStyle()) {
                            FontSpec3 qd = (FontSpec3) property;
                            qd.family.applyToRow(qd.value, row);
                        }
                        // A specified height only ever raises the row height and sets height rule
                        // 0. An "exactly" height rule set afterwards replaces that rule with 1.
                        if (!MathUtils.isUnset(layouter.currentRow.height) && layouter.currentRow.height > row.getStateCache().getHeight()) {
                            RowFormat format = row.getStateCache();
                            double rowHeight = layouter.currentRow.height;
                            ((HeightValue) format.getHeightValue()).set(GraphicsUtils.toTwips(rowHeight));
                            row.getStateCache().setHeightRule(0);
                        }
                        if ("exactly".equals(layouter.renderer.getStyle().getValue("-aw-height-rule"))) {
                            row.getStateCache().setHeightRule(1);
                        }
                        if (StringUtils.matches(layouter.renderer.getStyle().getValue("page-break-inside"), "avoid", 6)) {
                            row.getStateCache().attributes.put(4360, Boolean.FALSE);
                        }
                        if (layouter.inHeader) {
                            if ("thead".equals(layouter.currentRow.parentHint.element.tagName)) {
                                row.getStateCache().attributes.put(4040, Boolean.TRUE);
                            } else {
                                layouter.inHeader = false;
                            }
                        }
                        layouter.emitter.endRow();
                    }
                    layouter.renderer.elements.pop();
                    layouter.currentRow = null;
                    // When this row was suppressed, this is the previously emitted row, or null
                    // when none exists yet, and the side borders are applied to it.
                    ParagraphState lastRow = layouter.emitter.getCurrentTable().getLastRow();
                    if (lastRow == null) {
                        continue;
                    }
                    RowProperties rowProps = lastRow.props;
                    BorderSpec tableBorderLeft = layouter.leftBorder;
                    if (tableBorderLeft != null && tableBorderLeft.isDrawn()) {
                        rowProps.set(4090, new Border());
                        layouter.leftBorder.applyTo(rowProps.getLeftBorder());
                    }
                    BorderSpec tableBorderRight = layouter.rightBorder;
                    if (tableBorderRight != null && tableBorderRight.isDrawn()) {
                        rowProps.set(4100, new Border());
                        layouter.rightBorder.applyTo(rowProps.getRightBorder());
                    }
                }
                if (layouter.currentGroup != null) {
                    layouter.renderer.getElement();
                    layouter.renderer.elements.pop();
                    layouter.currentGroup = null;
                }
                int bottomCaptions = 0;
                for (int i = 0; i < layouter.tableModel.captions.size(); i++) {
                    TableCaption caption = layouter.tableModel.captions.get(i);
                    if (!caption.atTop) {
                        ++bottomCaptions;
                        layouter.addCaption(caption);
                    }
                }
                table.setComplete(true);
                BlockRenderer tableRenderer = layouter.renderer;
                TableBuilder builtTable = layouter.tableModel;
                BorderSpec eBorderLeft = builtTable.leftBorder;
                BorderSpec eBorderRight = builtTable.rightBorder;
                if (!tableRenderer.elements.isEmpty()) {
                    StyleEntry styleEntry = tableRenderer.childVisitor.find(3);
                    if (styleEntry != null) {
                        RowCollection rows = table.getRows();
                        if (rows == null) {
                            throw null;
                        }
                        NodeIterator4 rowIterator = new NodeIterator4<>(rows);
                        while (rowIterator.hasNext()) {
                            ((ParagraphState) rowIterator.next()).props.set(4005, styleEntry.styleId);
                        }
                    }
                    if (styleEntry != null && !styleEntry.hasCustomId()) {
                        table.setProperty(4140, 992);
                    }
                    table.setStyleFlag(tableRenderer.elements.getFrame(0).kind == 2);
                    int alignment;
                    // The default alignment comes from the parent frame's kind. The outer frame's
                    // text-align overrides it, and right-to-left tables then swap 0 and 2.
                    if (tableRenderer.elements.getTopFrame().parent.kind == 2) {
                        alignment = 2;
                    } else {
                        alignment = 0;
                    }
                    ElementStack elements = tableRenderer.elements;
                    StyleProperty textAlign;
                    // text-align is read from the second frame from the end, which exists only
                    // when there are at least two frames.
                    if (elements.frames.size() > 1) {
                        StyleFrame outerFrame = (StyleFrame) CommonUtils.getFromEnd(elements.frames, -2);
                        textAlign = outerFrame.getRule(0).declarations.get("text-align");
                    } else {
                        textAlign = null;
                    }
                    if (textAlign != null) {
                        if (textAlign.value.is(CssKeyword.LEFT)) {
                            alignment = 0;
                        } else if (textAlign.value.is(CssKeyword.RIGHT)) {
                            alignment = 2;
                        } else if (textAlign.value.is(CssKeyword.CENTER)) {
                            alignment = 1;
                        }
                    }
                    if (table.isRightToLeft()) {
                        if (alignment == 0) {
                            alignment = 2;
                        } else if (alignment == 2) {
                            alignment = 0;
                        }
                    }
                    if (table.getAlignment() != alignment) {
                        table.setAlignment(alignment);
                    }
                    ComputedStyle spacingStyle = tableRenderer.elements.getComputedStyle();
                    double borderSpacing = spacingStyle.getLength("border-spacing");
                    if (MathUtils.isUnset(borderSpacing)) {
                        borderSpacing = 0.0;
                    }
                    StyleProperty borderCollapse = spacingStyle.declarations.get("border-collapse");
                    // A missing border-collapse counts as collapsed. In that case the property is
                    // set even when the spacing is 0.
                    boolean collapsed = borderCollapse == null || borderCollapse.value.is(CssKeyword.COLLAPSE);
                    if (!MathUtils.isZero(borderSpacing) || collapsed) {
                        // The stored value is half the spacing; 4 points of spacing stores 2.
                        BorderStyle2 borderStyle = BorderStyle2.fromPoints(borderSpacing / 2.0);
                        table.setProperty(4290, (Object) borderStyle);
                    }
                    ComputedStyle marginStyle = tableRenderer.elements.getComputedStyle();
                    StyleProperty marginLeft = marginStyle.declarations.get("margin-left");
                    StyleProperty marginRight = marginStyle.declarations.get("margin-right");
                    boolean leftAuto = marginLeft != null && marginLeft.value.is(CssKeyword.AUTO);
                    boolean rightAuto = marginRight != null && marginRight.value.is(CssKeyword.AUTO);
                    // Auto margins decide alignment after text-align and always override it: both
                    // auto gives 1, only left gives 2, only right gives 0. Right-to-left tables
                    // again swap 0 and 2.
                    if (leftAuto || rightAuto) {
                        int marginAlignment = 0;
                        if (leftAuto) {
                            if (rightAuto) {
                                marginAlignment = 1;
                            } else {
                                marginAlignment = 2;
                            }
                        }
                        if (table.isRightToLeft()) {
                            if (marginAlignment == 0) {
                                marginAlignment = 2;
                            } else if (marginAlignment == 2) {
                                marginAlignment = 0;
                            }
                        }
                        table.setAlignment(marginAlignment);
                    }
                    for (StyleProperty property : tableRenderer.elements.getComputedStyle()) {
                        FontSpec3 qd = (FontSpec3) property;
                        qd.family.applyToTable(qd.value, table);
                    }
                    StyleProperty widthProperty = tableRenderer.elements.getComputedStyle().declarations.get("width");
                    if (widthProperty != null) {
                        BorderStyle2 borderStyle2 = XmlUtil.parseNumber(widthProperty.value);
                        if (borderStyle2 != null) {
                            // A fixed width in points has half of the outer edge widths of the
                            // first and last cells subtracted. With a width of 400 and edge widths
                            // of 2 and 4, the result is 400 - 1 - 2 = 397. The edges are picked by
                            // row direction, and the result is then limited by MathUtils.limit
                            // against 1080.
                            if (borderStyle2.isFixed() && borderStyle2.isPoints()) {
                                double width = borderStyle2.getValue();
                                boolean rtl = table.getFirstRow().properties.getDirection().isRightToLeft();
                                PathData firstBorders = table.getFirstRow().getFirstCell().getFormat().getBorders();
                                Border firstEdge = rtl ? firstBorders.getRight() : firstBorders.getLeft();
                                Border lastEdge = rtl ? table.getFirstRow().getLastCell().getFormat().getBorders().getLeft() : table.getFirstRow().getLastCell().getFormat().getBorders().getRight();
                                double calcWidth = width - XmlUtil.resolveLength(firstEdge, eBorderLeft) / 2.0 - XmlUtil.resolveLength(lastEdge, eBorderRight) / 2.0;
                                double mxWidth = 1080.0;
                                calcWidth = MathUtils.limit(calcWidth, mxWidth);
                                borderStyle2 = BorderStyle2.fromPoints(calcWidth);
                            }
                            // Widths that are not fixed point values are stored as parsed.
                            table.setProperty(4230, (Object) borderStyle2);
                        }
                    }
                    StyleProperty background = tableRenderer.elements.getBackground().getProperty();
                    boolean hasColor = false;
                    Color2 backgroundColor = null;
                    if (background != null) {
                        background.value.resolve();
                        CssKeyword keyword = background.value.getKeyword();
                        // Only a color keyword (type 2) produces shading. Other background values
                        // leave the shading empty, so nothing is written.
                        if (keyword.type == 2) {
                            backgroundColor = ((ColorKeyword) keyword).color;
                            hasColor = true;
                        }
                    }
                    Shading shading = new Shading();
                    if (hasColor) {
                        shading.prepare();
                        shading.texture = 0;
                        shading.prepare();
                        shading.backgroundColor = backgroundColor;
                    }
                    if (shading.hasValue()) {
                        RowCollection rows = table.getRows();
                        if (rows == null) {
                            throw null;
                        }
                        NodeIterator4 rowIterator = new NodeIterator4<>(rows);
                        while (rowIterator.hasNext()) {
                            ParagraphState shadedRow = (ParagraphState) rowIterator.next();
                            shadedRow.props.set(4330, shading.toValue());
                            CellCollection cells = shadedRow.getCachedNode();
                            if (cells == null) {
                                throw null;
                            }
                            NodeIterator4 cellIterator = new NodeIterator4<>(cells);
                            while (cellIterator.hasNext()) {
                                CellNode cellNode = (CellNode) cellIterator.next();
                                // Cells that already carry attribute 3170 keep their own value.
                                if (!cellNode.attributes.has(3170)) {
                                    cellNode.attributes.set(3170, shading.toValue());
                                }
                            }
                        }
                    }
                }
                // Copy the table's outer borders onto the body rows, skipping caption rows.
                int lastBodyRow = table.getRows().getCount() - bottomCaptions - 1;
                for (int p = topCaptions; p <= lastBodyRow; ++p) {
                    PathData rowBorders = table.getRows().getItem(p).getStateCache().getBorders();
                    BorderSpacing tableBorders = layouter.tableModel.borders;
                    if (tableBorders.top.isDrawn()) {
                        tableBorders.top.applyTo(rowBorders.getTop());
                    }
                    if (tableBorders.right.isDrawn()) {
                        tableBorders.right.applyTo(rowBorders.getRight());
                    }
                    if (tableBorders.bottom.isDrawn()) {
                        tableBorders.bottom.applyTo(rowBorders.getBottom());
                    }
                    if (tableBorders.left.isDrawn()) {
                        tableBorders.left.applyTo(rowBorders.getLeft());
                    }
                }
                if (table.isNested()) {
                    if (table.getFirstRow() != null) {
                        PropertyMap props = table.getFirstRow().properties;
                        Margins margins = layouter.renderer.elements.margins;
                        margins.resolve();
                        // Left and right margins are floored at 0. Top and bottom margins are
                        // written as they are, so they can be negative.
                        props.set(4210, Math.max(GraphicsUtils.toTwips(margins.left.amount), 0));
                        margins = layouter.renderer.elements.margins;
                        margins.resolve();
                        props.set(4270, Math.max(GraphicsUtils.toTwips(margins.right.amount), 0));
                        margins = layouter.renderer.elements.margins;
                        margins.resolve();
                        props.set(4220, GraphicsUtils.toTwips(margins.top.amount));
                        margins = layouter.renderer.elements.margins;
                        margins.resolve();
                        props.set(4280, GraphicsUtils.toTwips(margins.bottom.amount));
                    }
                } else {
                    LengthValue3 indent;
                    if (table.isRightToLeft()) {
                        Margins margins = layouter.renderer.elements.margins;
                        margins.resolve();
                        indent = margins.right;
                    } else {
                        Margins margins = layouter.renderer.elements.margins;
                        margins.resolve();
                        indent = margins.left;
                    }
                    double indentValue = indent.amount;
                    // With compatibility version below 15, and for a table that is not wrapped or
                    // nested and has a first row, the indent also covers the first cell's left
                    // padding and half its left border width. Padding is in twips, 20 to a point,
                    // so 108 twips adds 5.4.
                    if (layouter.emitter.document.compatibility.version.value < 15 && !table.isWrapped() && table.getFirstRow() != null && !layouter.nested) {
                        CellProperties cellProperties = table.getFirstRow().getFirstCell().properties;
                        indentValue += cellProperties.getLeftPadding() / 20.0;
                        if (cellProperties.getLeftBorder() != null && cellProperties.getLeftBorder().getLineStyle() != 0) {
                            indentValue += cellProperties.getLeftBorder().getLineWidth() / 2.0;
                        }
                    }
                    double currentIndent = table.getLeftIndent();
                    // The indent is written only when it differs from the current one. A wrapped
                    // table with a negative indent keeps its current value.
                    if (!MathUtils.approxEquals(currentIndent, indentValue) && (!table.isWrapped() || !(indentValue < 0.0))) {
                        table.setProperty(4340, GraphicsUtils.toTwips(indentValue));
                    }
                }
                FloatManager floats = layouter.floatManager;
                // Inside an active, unsuppressed float frame, every row is tagged with the frame
                // id and the table is registered with the float manager.
                if (!floats.suppressed && floats.isActive() && table.getRows().getCount() > 0) {
                    FormatState5 frame = floats.frames.peek();
                    RowCollection rows = table.getRows();
                    if (rows == null) {
                        throw null;
                    }
                    for (NodeIterator4 lm = new NodeIterator4<>(rows); lm.hasNext(); ) {
                        ((ParagraphState) lm.next()).props.set(5015, frame.id);
                    }
                    floats.register(table);
                }
                if (layouter.tableModel.outerBorders) {
                    // Top and bottom outer borders are applied only when no caption row sits on
                    // that side. Left and right borders go on each row's first and last cell.
                    boolean bholding_top = topCaptions == 0;
                    boolean bholding_bottom = bottomCaptions == 0;
                    if (bholding_top) {
                        layouter.applyRowBorder(3, 3110, 0);
                    }
                    if (bholding_bottom) {
                        layouter.applyRowBorder(0, 3130, layouter.tableModel.getRowCount() - 1);
                    }
                    for (int rowIndex = 0; rowIndex < layouter.tableModel.getRowCount(); ++rowIndex) {
                        layouter.applyCellBorder(1, 3120, rowIndex, 0);
                        layouter.applyCellBorder(2, 3140, rowIndex, layouter.tableModel.getRow(rowIndex).getCellCount() - 1);
                    }
                }
                layouter.emitter.endTable();
                if (!table.isWrapped() || floating) {
                    table.normalize();
                }
            }
            StackHolder holder = this.animationHandler;
            holder.stack.size();
            holder.stack.pop();
            // When the finished table's parent node has type 5, a Picture with attribute 130 set
            // is inserted right after that parent, and the parent is registered with cellHandler.
            if (table != null && table.getParentNode() != null && table.getParentNode().getNodeType() == 5) {
                Pass2 parentTable = (Pass2) table.getParentNode();
                Picture paragraph = new Picture(this.context2.document);
                paragraph.attributes.set(130, BooleanValue2.TRUE);
                parentTable.getParent().insertAfter(paragraph, parentTable, true);
                this.cellHandler.register(parentTable);
            }
            --this.depth2;
            return true;
        }
        return false;
    }

    /**
     * Hands vb to handleSpan only for float types 0, 2 and 13, or for type 15 when the element is
     * not a block tag. Otherwise returns 0. The block-tag test applies only to type 15, because &&
     * binds tighter than ||.
     */
    public final int tryLayout(HtmlElement vb, boolean flag) {
        String name = context3.getElement().getName();
        int floatType = context3.getFloatType();
        boolean handled = floatType == 0 || floatType == 2 || floatType == 13 || floatType == 15 && !TagUtil.isBlockTag(name);
        if (handled) {
            return handleSpan(vb, flag);
        }
        return 0;
    }

    /**
     * The message is posted only when the document has a current input. Otherwise it is dropped.
     */
    public final void logError(int i, String s) {
        BlockSource source = this.context2.document.currentInput;
        if (source != null) {
            CommonUtils.postMessage(i, 16, s, source);
        }
    }
}
