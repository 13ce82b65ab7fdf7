/*
 * Walks a loaded document tree and repairs or normalizes what it visits: table grids and column
 * widths, style and list definitions, field nesting, form-field drop-downs, and images and OLE
 * shapes. beginDocument stores the options, sets default languages on the style defaults, then
 * visits the root and afterwards the footnotes container. The callbacks share the options, the
 * queue of open field nodes, the table stack and the StructureValidator that normalizeStyles
 * creates, so visitDocument must run before the range, run, symbol and text-box callbacks.
 * visitTableEnd rebuilds a table grid, joins the table with its neighbours and hands the result to
 * layoutNodes, which stores computed widths under attribute 5106. endDocument closes or drops any
 * field nodes still queued.
 */
package app.document;

import java.util.ArrayList;
import app.render.IntList;
import app.render.MathUtil;
import app.render.ObjectStack;
import app.document.util.NodeUtil;
import app.render.StringDecoder;
import app.render.StringUtils;
import app.render.UnitConverter;
import app.util.CommonUtils;

/**
 * Every overridden callback returns 0, except the range, run and symbol callbacks, which return
 * the StructureValidator's result; isEnabled gates the table-end, sibling-splitting and cell
 * repairs.
 */
public final class DocumentLayoutVisitor extends DocumentVisitor {
    /**
     * Replaced by a fresh instance on every visitDocument call; numbering paragraphs and tables
     * are forwarded to it after this class has made its own repairs.
     */
    public FormattingVisitor formattingVisitor;
    /**
     * Set only by beginDocument; while it is null, getLogger returns null and isEnabled is false,
     * so warnings are dropped and the gated repairs are skipped.
     */
    public ContentHandler options;
    /**
     * Holds field begin and separator nodes that are still open: visitFieldBegin and
     * visitFieldSeparator push, visitFieldEnd pops, and endDocument resolves whatever is left.
     */
    public ObjectStack<Node2> queue = new ObjectStack<>();
    /**
     * Work stack reused by every layoutNodes call; a nested table pushed here stays on it until a
     * later call with a non-nested table drains the stack.
     */
    public ObjectStack<Pass2> tableStack = new ObjectStack<>();
    /**
     * Merges a finished table with adjacent tables; visitTableEnd lays out whatever table it
     * returns.
     */
    public TableJoiner tableJoiner = new TableJoiner();
    /**
     * Non-null only while beginDocument visits the root, so callbacks reached from the footnotes
     * pass report no progress.
     */
    public LoadingProgressNotifier progressNotifier;
    /**
     * Gets its callback from the options in beginDocument; visitFormField detaches it from fields
     * that have no data source.
     */
    public FieldUpdateHandler fieldUpdateHandler = new FieldUpdateHandler();
    /**
     * Created by normalizeStyles with the current logger and reset by endDocument and
     * visitHeaderFooterStart; several callbacks call it without a null check.
     */
    public StructureValidator structureValidator;

    /**
     * visitDocument replaces this instance, so the one built here only serves callbacks that are
     * reached before any document visit.
     */
    public DocumentLayoutVisitor() {
        this.formattingVisitor = new FormattingVisitor();
    }

    /**
     * Recomputes column widths for the given table and for any tables already on the stack,
     * storing a TableLayoutInfo under key 5106 in each table's format. A table that fails the
     * eligibility checks gets a record with state 1; a width pass runs only when the record is
     * absent or already in state 2. flag4 chooses the starting widths: the grid snapshot under
     * 5107 when true, the previous layout record otherwise. flag4 is also passed to each
     * RowCellInfo.
     */
    public static void layoutNodes(Pass2 node, ObjectStack<Pass2> stack, boolean flag4) {
        stack.push(node);
        // A nested table is only pushed here. Because the stack is last-in-first-out, a parent
        // pushed later by a non-nested call is popped before its nested tables, which lets the
        // parent-state check below see the parent's record first.
        if (node.isNested()) {
            return;
        }
        while (stack.size() != 0) {
            Pass2 current = stack.pop();
            // A table with no rows is dropped from the stack and gets no layout record at all.
            if (current.getFirstRow() == null) continue;
            TableLayoutInfo styleRecord = current.getFormat().getLayoutInfo();
            BaseNode2 owner = current.getDocument();
            Document2 section = owner instanceof Document2 ? (Document2) owner : null;
            // Decide whether the column widths of this table have to be recalculated
            boolean needsLayout = false;
            // Layout is considered only for tables owned by a Document2 whose formatCode is not 60
            // and that TableLayoutRules accepts; each failed check leaves needsLayout false and
            // leads to a state-1 record.
            if (section != null && section.formatCode != 60 && TableLayoutRules.isLayoutApplicable(current)) {
                boolean parentReady = true;
                // A non-floating nested table waits for its ancestor of kind 5 to hold a state-2
                // record; without one the nested table is marked state 1 instead.
                if (!current.isFloating() && current.isNested()) {
                    TableLayoutInfo parentRecord = ((Pass2) current.getAncestor(5)).getFormat().getLayoutInfo();
                    if (parentRecord == null || parentRecord.state != 2) {
                        parentReady = false;
                    }
                }
                // With the ignoreFloatingTables setting on, floating tables never get a width
                // pass.
                if (parentReady && (!section.settings.ignoreFloatingTables || !current.isFloating())) {
                    RowCollection rows = current.getRows();
                    if (rows == null) throw null;
                    NodeIterator rowIter = new NodeIterator<>(rows);
                    boolean hasCells = false;
                    // Only asks whether any row has at least one cell; the first cell found ends
                    // the scan, and a table with only empty rows gets state 1.
                    while (rowIter.hasNext()) {
                        CellCollection cells = ((ParagraphState) rowIter.next()).getCells();
                        if (cells == null) throw null;
                        NodeIterator cellIter = new NodeIterator<>(cells);
                        if (cellIter.hasNext()) {
                            cellIter.next();
                            hasCells = true;
                            break;
                        }
                    }
                    if (hasCells) {
                        boolean innerTrigger = false;
                        // A format revision on the table, tracked changes in it, or a format
                        // revision on any cell each suppress the width pass.
                        if (current.getFormat().hasFormatRevision() || current.hasTrackedChanges()) {
                            innerTrigger = true;
                        } else {
                            RowCollection revisionRows = current.getRows();
                            if (revisionRows == null) throw null;
                            NodeIterator revisionIter = new NodeIterator<>(revisionRows);
                            while (revisionIter.hasNext()) {
                                CellCollection cells = ((ParagraphState) revisionIter.next()).getCells();
                                if (cells == null) throw null;
                                NodeIterator cellIter = new NodeIterator<>(cells);
                                while (cellIter.hasNext()) {
                                    CellNode cell = (CellNode) cellIter.next();
                                    if (cell.attributes.hasFormatRevision()) {
                                        innerTrigger = true;
                                        break;
                                    }
                                }
                                if (innerTrigger) break;
                            }
                        }
                        if (!innerTrigger) {
                            RowCollection widthRows = current.getRows();
                            if (widthRows == null) throw null;
                            NodeIterator widthIter = new NodeIterator<>(widthRows);
                            boolean flag2 = false;
                            boolean spanFound = false;
                            boolean hasDirectWidth = false;
                            // Scans the rows for a row whose preferred width is auto, for an
                            // unsized cell, and for a direct 4290 value; either of the first two
                            // stops the scan at once.
                            while (widthIter.hasNext()) {
                                ParagraphState row = (ParagraphState) widthIter.next();
                                flag2 = row.props.getPreferredWidth().isAuto();
                                if (flag2) break;
                                CellCollection cells = row.getCells();
                                if (cells == null) throw null;
                                NodeIterator cellIter = new NodeIterator<>(cells);
                                CellNode mergeStart = null;
                                while (cellIter.hasNext()) {
                                    CellNode cell = (CellNode) cellIter.next();
                                    PropertyList props = cell.attributes;
                                    // A cell with no positive width is tolerated only as a merge
                                    // continuation (merge value 2) after a merge start (1) in the
                                    // same row. Example: widths 1440 and 0 with merge values 1 and
                                    // 2 pass, but a zero-width cell with merge 0, or with merge 2
                                    // after a merge-0 cell, sets spanFound.
                                    if (props.getCellWidth() <= 0 && (props.getHorizontalMerge() != 2 || mergeStart == null)) {
                                        spanFound = true;
                                        break;
                                    }
                                    int merge = props.getHorizontalMerge();
                                    if (merge == 0) {
                                        mergeStart = null;
                                    } else if (merge == 1) {
                                        mergeStart = cell;
                                    }
                                }
                                if (spanFound) break;
                                // The lookup of 4290 checks the row first, then the row's table
                                // style, and stops for later rows once one row has the value.
                                if (!hasDirectWidth) {
                                    if (row.getOwnValue(4290) != null) {
                                        hasDirectWidth = true;
                                    } else {
                                        ComputedStyle2 rowStyle = row.getOwnerSection().getStyle();
                                        TableStyle tableStyle = rowStyle instanceof TableStyle ? (TableStyle) rowStyle : null;
                                        hasDirectWidth = tableStyle != null && tableStyle.getDirectAttribute(4290) != null;
                                    }
                                }
                            }
                            // Outcome: an auto-width row or an unsized cell skips layout; with no
                            // direct 4290 value layout runs; with one, layout runs only when no
                            // relative widths appear on the table format, its table style's row
                            // format, any row, or any cell's preferred or maximum width.
                            boolean skipLayout = true;
                            if (!flag2 && !spanFound) {
                                if (!hasDirectWidth) {
                                    skipLayout = false;
                                } else {
                                    boolean relative;
                                    if (TableLayoutRules.usesRelativeWidths(current.getFormat())) {
                                        relative = true;
                                    } else {
                                        ComputedStyle2 style = current.getStyle();
                                        TableStyle para = style instanceof TableStyle ? (TableStyle) style : null;
                                        if (para != null && TableLayoutRules.usesRelativeWidths(para.rowFormat)) {
                                            relative = true;
                                        } else {
                                            RowCollection relativeRows = current.getRows();
                                            if (relativeRows == null) throw null;
                                            boolean rowFound = false;
                                            NodeIterator relativeIter = new NodeIterator<>(relativeRows);
                                            while (relativeIter.hasNext()) {
                                                ParagraphState row = (ParagraphState) relativeIter.next();
                                                // A row that uses relative widths counts at once;
                                                // otherwise each of its cells is checked for a
                                                // relative preferred or maximum width.
                                                if (!TableLayoutRules.usesRelativeWidths(row.props)) {
                                                    CellCollection cells = row.getCells();
                                                    if (cells == null) throw null;
                                                    NodeIterator cellIter = new NodeIterator<>(cells);
                                                    boolean cellFound = false;
                                                    while (cellIter.hasNext()) {
                                                        CellNode cell = (CellNode) cellIter.next();
                                                        if (TableLayoutRules.isRelativeWidth(cell.attributes.getPreferredWidth())
                                                                || TableLayoutRules.isRelativeWidth(cell.attributes.getMaximumWidth())) {
                                                            cellFound = true;
                                                            break;
                                                        }
                                                    }
                                                    if (cellFound) {
                                                        rowFound = true;
                                                        break;
                                                    }
                                                    continue;
                                                }
                                                rowFound = true;
                                                break;
                                            }
                                            relative = rowFound;
                                        }
                                    }
                                    skipLayout = relative;
                                }
                            }
                            needsLayout = !skipLayout;
                        }
                    }
                }
            }
            // Tables that need no layout are marked state 1, creating the 5106 record if it is
            // absent, and get no width pass.
            if (!needsLayout) {
                if (styleRecord == null) {
                    styleRecord = new TableLayoutInfo();
                    current.getFormat().set(5106, styleRecord);
                }
                styleRecord.state = 1;
                continue;
            }
            // A hidden first row, or an existing record in any state other than 2, leaves the
            // current record untouched.
            if (current.getFirstRow().props.isHidden() || styleRecord != null && styleRecord.state != 2) {
                continue;
            }
            boolean rightSide = current.getOwnerDocument().settings.compatibility.isRightToLeft();
            ArrayList<RowCellInfo> list = new ArrayList<>();
            RowCollection layoutRows = current.getRows();
            if (layoutRows == null) throw null;
            NodeIterator layoutIter = new NodeIterator<>(layoutRows);
            boolean borderFound = false;
            // Builds one RowCellInfo per row and keeps only rows that have cells, while noting
            // whether any row has borders.
            while (layoutIter.hasNext()) {
                ParagraphState row = (ParagraphState) layoutIter.next();
                RowCellInfo cache = new RowCellInfo(row, flag4);
                borderFound = borderFound | cache.hasBorders;
                if (cache.cells.size() > 0) {
                    MathUtil.addItem(list, cache);
                }
            }
            list.size();
            // Starting widths: with flag4 set they come from the 5107 snapshot written by
            // visitTableEnd, otherwise from the previous layout record; when neither exists the
            // list stays empty.
            IntList intervalTree = new IntList();
            IntCodec props = current.getFormat();
            if (flag4) {
                TableGridSnapshot attr = (TableGridSnapshot) props.fetchAttribute(5107);
                if (attr != null) {
                    IntList existing = attr.columnWidths;
                    intervalTree.addAll(existing);
                }
            } else {
                TableLayoutInfo historyRecord = props.getLayoutInfo();
                if (historyRecord != null) {
                    if (historyRecord.state != 2) {
                        current.isFloating();
                    }
                    IntList existingIndex = historyRecord.columnWidths;
                    intervalTree.addAll(existingIndex);
                }
            }
            // Merge-no-wrap is off for fixed-layout tables, and also when a row has borders and
            // NodeUtil asks for a grid rebuild; it feeds the flag passed to createLayoutInfo.
            boolean bMergeNoWrap = ((borderFound && NodeUtil.needsGridRebuild(current)) || TableLayoutRules.isFixedLayout(current)) ? false : true;
            current.getFirstRow().props.isHidden();
            // Walks the row infos group by group; the inner loop handles each row of a group until
            // advance returns false, and each row gets its own TableWidthCalculator.
            RowGroupIterator locator = new RowGroupIterator(intervalTree, list, false, rightSide);
            boolean bLocFound = false;
            while (locator.hasNextGroup()) {
                do {
                    locator.moveNext();
                    RowCellInfo info = locator.getCurrent();
                    // The start indent is the table indent plus the converted indent value; the
                    // cell spacing, converted to twips, is passed as the last constructor
                    // argument.
                    int indent = DocumentHelper.getTableIndent(current);
                    indent += UnitConverter.toTwips(IndentHelper.getIndent(current.getIndentValue()));
                    int rightIndent = UnitConverter.toTwips(current.getCellSpacing());
                    int padding = 0;
                    // Padding counts only for top-level tables whose compatibility setting keeps
                    // cell padding. It is the larger of the first cell's left padding and half of
                    // its attribute 3120; for example, 3120 = 200 and a left padding of 80 give
                    // max(80, 100) = 100.
                    if (!current.getDocument().settings.compatibility.ignoresCellPadding() && !current.isNested()) {
                        CellNode cell = current.getFirstRow().getParagraphA();
                        int padEnd = MathHelper.divide(DocumentHelper.getIntAttribute(cell, 3120), 2);
                        int padStart = DocumentHelper.getLeftPadding(cell);
                        padding = Math.max(padStart, padEnd);
                    }
                    TableWidthCalculator output = new TableWidthCalculator(info, rightSide, indent, padding, current.getPreferredWidth(), rightIndent);
                    int currentX = output.getStartOffset();
                    int contentWidth = output.contentWidth;
                    int actualWidth = contentWidth + output.fixedColumnsWidth;
                    int desiredX = output.getMinimumWidth();
                    int desiredWidth = output.preferredWidth;
                    int targetWidth;
                    // Target width: a preferred width of 0 means no target; matching widths keep
                    // the preferred width; a narrower table grows toward it; a wider one shrinks
                    // toward the minimum.
                    if (desiredWidth == 0) {
                        targetWidth = 0;
                    } else if (actualWidth == desiredWidth) {
                        targetWidth = desiredWidth;
                    } else if (actualWidth < desiredWidth) {
                        // Growth with auto columns. Example: fixed 2000, auto 3000 and preferred
                        // 6000 give extra = 1000. An auto column preferring 1500 with a zero
                        // minimum gets 1500 + 1500*1000/3000 = 2000. The new auto total replaces
                        // autoWidth.
                        if (output.autoColumnsWidth > 0) {
                            int fixedWidth = output.fixedColumnsWidth;
                            int autoWidth = output.autoColumnsWidth;
                            int extra = output.preferredWidth - fixedWidth - autoWidth;
                            if (extra > 0) {
                                // Spread the free space over the auto columns in proportion to their preferred widths
                                int totalExtra = 0;
                                for (int i1 = 0; i1 < output.columns.count(); i1++) {
                                    ColumnWidth split = output.columns.get(i1);
                                    boolean bRegular = !split.isFixed;
                                    // Only non-fixed columns with a zero minimum width get a
                                    // share. If no column qualifies, autoWidth becomes 0 and the
                                    // target falls to the fixed width alone.
                                    if (bRegular && split.minimumWidth.value == 0) {
                                        int share = MathHelper.divide(split.preferredWidth.value * extra, output.autoColumnsWidth);
                                        int newW = split.preferredWidth.value + share;
                                        split.setWidth(newW);
                                        totalExtra += newW;
                                    }
                                }
                                autoWidth = totalExtra;
                            }
                            targetWidth = fixedWidth + autoWidth;
                        } else {
                            // Without auto columns, expandTo stretches the current width toward
                            // the preferred width.
                            targetWidth = output.expandTo(output.preferredWidth, actualWidth, false);
                        }
                    } else {
                        // Shrinking: the excess over the minimum goes to shrinkTo; a table already
                        // at or under its minimum simply takes the minimum.
                        int extra = actualWidth - desiredX;
                        targetWidth = extra > 0 ? output.shrinkTo(extra, desiredX, desiredWidth, false) : desiredX;
                    }
                    // The target is shifted by the start offset, except for a fixed table, which
                    // takes its own fixed width as is.
                    int finalWidth = currentX + targetWidth;
                    if (output.isFixed()) {
                        finalWidth = output.fixedWidth;
                    }
                    output.applyWidth(finalWidth, output.layoutMode);
                    // Shrink the trailing columns when the table is wider than 31680
                    if (output.width > 31680) {
                        int totalWidth = 0;
                        for (int i = 0; i < output.columns.count(); i++) {
                            ColumnWidth span = output.columns.get(i);
                            totalWidth += span.width;
                        }
                        int overflow = totalWidth - (output.leftOffset + 31680);
                        if (overflow > 0) {
                            int spanIndex = output.columns.count() - 1;
                            output.columns.get(spanIndex);
                            int lastSpanWidth = output.columns.getOffset(spanIndex);
                            int width = Math.min(lastSpanWidth, 20);
                            int remainingWidth = lastSpanWidth - width;
                            int innerSpanWidth = Math.min(output.leftOffset, remainingWidth);
                            for (int i = spanIndex; i >= 0; i--) {
                                ColumnWidth span = output.columns.get(i);
                                int spanInnerWidth = output.columns.getOffset(i) - innerSpanWidth;
                                int spanOverflow = span.width - spanInnerWidth;
                                if (spanOverflow >= overflow) {
                                    span.setWidth(span.width - overflow);
                                    break;
                                } else {
                                    span.setWidth(spanInnerWidth);
                                    overflow -= spanOverflow;
                                    innerSpanWidth = 0;
                                }
                            }
                        }
                    }
                    // Records whether any row's calculator adjusted widths; a single adjustment
                    // clears the final flag for the whole table.
                    bLocFound |= output.wasAdjusted;
                } while (locator.advance(true));
            }
            // The new record replaces any earlier one under 5106. Its flag is true only when
            // merge-no-wrap held, the iterator found no conflicts, and no row was adjusted.
            TableLayoutInfo resultProp = locator.createLayoutInfo(current, bMergeNoWrap && !locator.hasConflicts && !bLocFound);
            current.getFormat().set(5106, resultProp);
        }
    }

    /**
     * Clears the changed flag and refreshes the field state. For field types 4 and 5 with no
     * selected drop-down item, it selects the first item whose text equals the trimmed result;
     * when no item matches, one warning goes to the logger if there is one. The fieldUpdateHandler
     * listener is removed from fields without a data source.
     */
    @Override
    public final int visitFormField(FormField field) {
        field.setChanged(false);
        field.updateState();
        if ((field.getFieldType() == 4 || field.getFieldType() == 5) && field.getDropDownItems().getSelectedItem() == null) {
            String result = StringUtils.trim(field.getResult());
            int i = 0;
            while (true) {
                if (i >= field.getDropDownItems().getCount()) {
                    String msg = StringDecoder.getInstance()
                            .decode(new byte[]{});
                    if (getLogger() != null) {
                        CommonUtils.reportWarning(65536, 13, msg, getLogger());
                    }
                    break;
                }
                // Only the result is trimmed; item texts are compared as stored, and the loop
                // stops at the first match.
                if (StringUtils.areEqual(field.getDropDownItems().get(i).text, result)) {
                    field.getDropDownItems().select(field.getDropDownItems().get(i));
                    break;
                }
                i++;
            }
        }
        if (field.listeners.contains(fieldUpdateHandler) && field.getDataSource() == null) {
            field.listeners.remove(fieldUpdateHandler);
        }
        return 0;
    }

    /**
     * Runs only when fixing is enabled and the table belongs to a Document2. If a grid rebuild is
     * needed, RowGridBuilder's widths are stored as a snapshot under 5107, and each row's
     * grid-before (5104), cell spans and trailing grid and width (5105, 4260) are rewritten. The
     * joined table is then laid out with flag4 set, so layoutNodes starts from the 5107 snapshot.
     */
    @Override
    public final int visitTableEnd(Pass2 table) {
        if (isEnabled() && table.getDocument() instanceof Document2) {
            if (NodeUtil.needsGridRebuild(table)) {
                RowGridBuilder builder = new RowGridBuilder(table, false);
                int length = builder.gridWidths.length;
                IntList gridWidths = new IntList(length);
                int[] widths = builder.gridWidths;
                for (int width : widths) {
                    gridWidths.add(width);
                }
                TableGridSnapshot snapshot = new TableGridSnapshot(gridWidths);
                table.getFormat().set(5107, snapshot);
                RowCollection rows = table.getRows();
                if (rows == null) throw null;
                NodeIterator rowIter = new NodeIterator<>(rows);
                // processRow must run first for each row; gridBefore, nextSpan, widthAfter and
                // gridAfter then describe that row.
                while (rowIter.hasNext()) {
                    ParagraphState row = (ParagraphState) rowIter.next();
                    builder.processRow(row);
                    row.props.getWidthBefore();
                    if (builder.gridBefore != row.props.getGridBefore()) {
                        row.props.getGridBefore();
                        row.props.set(5104, builder.gridBefore);
                    }
                    CellCollection cells = row.getCells();
                    if (cells == null) throw null;
                    NodeIterator cellIter = new NodeIterator<>(cells);
                    while (cellIter.hasNext()) {
                        CellNode cell = (CellNode) cellIter.next();
                        // One nextSpan call per cell; a span of 0 calls markMerged before the 0 is
                        // stored as the cell's span.
                        int span = builder.nextSpan();
                        if (span == 0) {
                            cell.attributes.markMerged();
                        }
                        cell.attributes.setGridSpan(span);
                    }
                    int widthAfter = builder.widthAfter;
                    int gridAfter = builder.gridAfter;
                    IntCodec format = row.props;
                    // With a trailing width, grid-after is stored as at least 1, so a computed 0
                    // becomes 1, and the width goes under 4260. Without one, grid-after and
                    // width-after are reset to 0 only when they are non-zero.
                    if (widthAfter > 0) {
                        format.set(5105, Math.max(1, gridAfter));
                        format.getWidthAfter();
                        format.set(4260, widthAfter);
                        continue;
                    }
                    if (format.getGridAfter() != 0) {
                        format.set(5105, 0);
                    }
                    if (format.getWidthAfter() != 0) {
                        format.setWidthAfter(0);
                    }
                }
            }
            Pass2 joined = this.tableJoiner.join(table, true);
            if (joined != null) {
                // Applies only when the joiner returned this very table and its first row has any
                // leading offset. The offset is stripped from every row, but only when all rows
                // share the same grid-before, width-before and width type and none has a format or
                // row revision.
                if (table == joined && joined != null && joined.getFirstRow() != null) {
                    IntCodec firstFormat = joined.getFirstRow().props;
                    if (firstFormat != null) {
                        int gridBefore = firstFormat.getGridBefore();
                        int widthBefore = firstFormat.getWidthBefore();
                        int widthBeforeType = firstFormat.getWidthBeforeType();
                        if (gridBefore != 0 || widthBefore != 0 || widthBeforeType != 0) {
                            RowCollection joinedRows = joined.getRows();
                            if (joinedRows == null) throw null;
                            NodeIterator joinedIter = new NodeIterator<>(joinedRows);
                            // All rows must share the same leading offset and carry no revisions
                            boolean sameOffsets = true;
                            boolean hasRevision = false;
                            while (joinedIter.hasNext()) {
                                IntCodec rowFormat = ((ParagraphState) joinedIter.next()).props;
                                // A row with no format ends the check as unequal, so nothing is
                                // stripped.
                                if (rowFormat == null) {
                                    StringDecoder.getInstance()
                                            .decode(new byte[]{});
                                    sameOffsets = false;
                                    break;
                                }
                                hasRevision = rowFormat.hasFormatRevision() || rowFormat.hasRowRevision();
                                if (hasRevision) {
                                    break;
                                }
                                sameOffsets = gridBefore == rowFormat.getGridBefore() && widthBefore == rowFormat.getWidthBefore()
                                        && widthBeforeType == rowFormat.getWidthBeforeType();
                                if (!sameOffsets) {
                                    break;
                                }
                            }
                            // Removes 5104, 4250 and 4251 from every row. It then drops the first
                            // gridBefore entries from the table grid (5103) and from the 5107
                            // snapshot, never more than a list holds; for example, gridBefore 2 on
                            // 5 grid columns leaves the last 3. Trimming both lists keeps
                            // layoutNodes' starting widths aligned with the grid.
                            if (!hasRevision && sameOffsets) {
                                RowCollection cleanedRows = joined.getRows();
                                if (cleanedRows == null) throw null;
                                NodeIterator cleanedIter = new NodeIterator<>(cleanedRows);
                                while (cleanedIter.hasNext()) {
                                    AttributeCollection attributes = ((ParagraphState) cleanedIter.next()).props;
                                    attributes.remove(5104);
                                    attributes.remove(4250);
                                    attributes.remove(4251);
                                }
                                AttributeCollection tableAttributes = joined.getFormat();
                                IntList grid = (IntList) tableAttributes.get(5103);
                                if (grid != null) {
                                    int min = Math.min(grid.size, gridBefore);
                                    if (min > 0) {
                                        grid.removeRange(0, min);
                                    }
                                }
                                TableGridSnapshot snapshot = (TableGridSnapshot) tableAttributes.get(5107);
                                if (snapshot != null) {
                                    IntList columnWidths = snapshot.columnWidths;
                                    if (columnWidths != null) {
                                        int min = Math.min(columnWidths.size, gridBefore);
                                        if (min > 0) {
                                            columnWidths.removeRange(0, min);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Uses the shared table stack; a nested joined table is only queued here (see
                // layoutNodes).
                layoutNodes(joined, this.tableStack, true);
            }
        }
        return 0;
    }

    /**
     * Warnings are dropped wherever this returns null, which is always the case before
     * beginDocument has run.
     */
    public final BlockSource getLogger() {
        return (this.options != null) ? this.options.warningCallback : null;
    }

    /**
     * Repairs the list, style and list-override definitions of a document or subdocument, then
     * replaces the StructureValidator with one built for it. Each abstract list without a sibling
     * is trimmed from the end, or padded with new Style levels numbered by position, to exactly
     * LevelCollection.getLevelCount of its level. Each style is then checked for self-linking, a
     * dangling base, reserved indexes and outline levels, and each fix or anomaly is reported to
     * the logger.
     */
    public final void normalizeStyles(BaseNode2 doc) {
        ListCollection relations = doc.lists;
        for (LayoutPosition3 rel : relations.abstractLists) {
            if (!rel.hasSibling()) {
                LevelCollection part = rel.children;
                int lastPageLevel = rel.level;
                BaseNode2 parentDoc = relations.document;
                if (part == null) throw null;
                int requiredLevels = LevelCollection.getLevelCount(lastPageLevel);
                while (part.items.size() > requiredLevels) {
                    part.items.remove(part.items.size() - 1);
                }
                while (part.items.size() < requiredLevels) {
                    Style newLevel = new Style(parentDoc, part.items.size());
                    MathUtil.addItem(part.items, newLevel);
                }
            }
        }
        ElementContext styles = doc.styles;
        styles.refresh();
        for (Style style : styles) {
            BlockSource logger = this.getLogger();
            // A paragraph style (type 1) whose linked-style index equals its own istd loses
            // attribute 50.
            if (style.type == 1 && style.runAttributes.getLinkedStyleIndex() == style.istd) {
                XmlUtil.reportFormatted(logger, 16777216, 0, "Paragraph style '{0}' has incorrect Istd set.", style.name);
                style.runAttributes.remove(50);
            }
            int basedOn = style.baseStyleIstd;
            // 12287 is the value written when a base reference is dropped, so it is never looked
            // up; any other base istd must resolve in the same collection.
            if (basedOn != 12287 && style.ownerCollection.getByIstd(basedOn, false) == null) {
                XmlUtil.reportFormatted(logger, 16777216, 0, "Style '{0}' refers to non-existent style, removed invalid reference.", style.name);
                style.baseStyleIstd = 12287;
                style.resetBaseStyle();
            }
            // Attributes 1125, 190 and 350 are cleared on every style, whatever its type.
            style.paragraphAttributes.remove(1125);
            Style.clearAttribute(style.runAttributes, 190);
            Style.clearAttribute(style.runAttributes, 350);
            // istd 0 should carry built-in index 0 and istd 10 built-in index 65; a mismatch only
            // produces a warning, and the style is kept as is.
            if (style.istd == 0 && style.builtInIndex != 0) {
                String msg = StringUtils.format("Style index reserved for built-in style '{0}' is used in style '{1}'.", "Normal", style.name);
                if (logger != null) {
                    CommonUtils.reportWarning(16777216, 17, msg, logger);
                }
            }
            if (style.istd == 10 && style.builtInIndex != 65) {
                String msg = StringUtils.format("Style index reserved for built-in style '{0}' is used in style '{1}'.", "DefaultParagraphFont", style.name);
                if (logger != null) {
                    CommonUtils.reportWarning(16777216, 17, msg, logger);
                }
            }
            // A style with built-in index 105 loses all of its run and paragraph attributes.
            if (style.builtInIndex == 105) {
                style.runAttributes.clear();
                style.paragraphAttributes.clear();
            }
            // A heading style gets outline level builtInIndex - 1 under 1280, so built-in index 3
            // gives level 2; the value is written only when it is missing or different.
            if (style.isHeading()) {
                int level = style.builtInIndex - 1;
                if (style.paragraphAttributes.get(1280) == null || ((Integer) style.paragraphAttributes.get(1280)).intValue() != level) {
                    style.paragraphAttributes.set(1280, level);
                }
            }
            // Any outline level outside 0..9, including one just written for a heading, is removed
            // and reported.
            int currentLevel = style.paragraphAttributes.getOutlineLevel();
            if (currentLevel < 0 || 9 < currentLevel) {
                style.paragraphAttributes.remove(1280);
                XmlUtil.reportFormatted(logger, 16777216, 0, "Style '{0}' has incorrect OutlineLevel, removed.", style.name);
            }
        }
        ListOverrideCollection autoNums = doc.listOverrides;
        // A list override whose base list id equals its own id gets base id 0.
        for (int i2 = 0; i2 < autoNums.entries.count; i2++) {
            ListOverride entry = autoNums.get(i2);
            if (entry.baseListId == entry.listId) {
                entry.baseListId = 0;
            }
        }
        this.structureValidator = new StructureValidator(doc, null, this.getLogger());
    }

    /**
     * Entry point; options.languagePreferences must be set. It stores the options, writes default
     * languages under 380, 390 and 340 with setDefault, visits the root and then the footnotes,
     * copies view settings, and creates an auxiliary part when needed.
     */
    public final void beginDocument(Document2 root, ContentHandler options) {
        this.options = options;
        LanguagePreferences settings = options.languagePreferences;
        if (settings == null) throw null;
        AttributeCollection props = root.styles.defaultAttributes;
        props.setDefault(380, settings.getPrimaryLanguage());
        // Pick the default East Asian language
        boolean bDetectSimplified = DocumentHelper.isEastAsianLanguage(settings.defaultEditingLanguage);
        // With an East Asian default editing language, a simplified Chinese default gives 2052, a
        // traditional one 1028, 1041 stays 1041, and anything else gives 1033. Otherwise the
        // editing-language list decides in the same order, and only in that branch is a 1033
        // result replaced by the primary language.
        int finalLangId = 1041;
        if (bDetectSimplified) {
            if (DocumentHelper.isSimplifiedChinese(settings.defaultEditingLanguage)) {
                finalLangId = 2052;
            } else if (DocumentHelper.isTraditionalChinese(settings.defaultEditingLanguage)) {
                finalLangId = 1028;
            } else if (settings.defaultEditingLanguage != 1041) {
                finalLangId = 1033;
            }
        } else {
            boolean hasSimplified = settings.editingLanguages.contains(2052) || settings.editingLanguages.contains(4100);
            boolean hasTraditional = settings.editingLanguages.contains(1028) || settings.editingLanguages.contains(3076) || settings.editingLanguages.contains(5124);
            if (hasSimplified) {
                finalLangId = 2052;
            } else if (hasTraditional) {
                finalLangId = 1028;
            } else if (!settings.editingLanguages.contains(1041)) {
                finalLangId = 1033;
            }
            if (finalLangId == 1033) {
                finalLangId = settings.getPrimaryLanguage();
            }
        }
        props.setDefault(390, finalLangId);
        // Pick the default complex script language
        boolean bDetectAsian = DocumentHelper.isArabic(settings.defaultEditingLanguage);
        // 1025 is kept when the default editing language or any editing language is Arabic;
        // otherwise a Hebrew default or a listed 1037 gives 1037, and 1025 stays if neither
        // applies.
        int finalAsianId = 1025;
        if (!bDetectAsian) {
            boolean hasAsian = false;
            for (Integer lang : settings.editingLanguages) {
                if (DocumentHelper.isArabic(lang)) {
                    hasAsian = true;
                    break;
                }
            }
            if (!hasAsian) {
                if (DocumentHelper.isHebrew(settings.defaultEditingLanguage) || settings.editingLanguages.contains(1037)) {
                    finalAsianId = 1037;
                }
            }
        }
        props.setDefault(340, finalAsianId);
        // Must be set before the visit, because callbacks reached from root.accept may use
        // fieldUpdateHandler.
        this.fieldUpdateHandler.callback = options.fieldUpdateCallback;
        LoadingProgressNotifier converter = new LoadingProgressNotifier(root, options);
        this.progressNotifier = converter;
        // The progress notifier is live only for the root visit; the footnotes are visited
        // afterwards without it.
        root.accept(this);
        this.progressNotifier = null;
        Container footnotes = root.footnotes;
        if (footnotes != null) {
            footnotes.accept(this);
        }
        ViewSettings options2 = root.viewSettings;
        DocumentOptions margins = root.settings;
        if (options2 == null) throw null;
        // View type, zoom percent and zoom type are copied from the precision, scale and offset
        // fields of tocOptions.
        options2.viewType = margins.tocOptions.precision;
        options2.zoomPercent = margins.tocOptions.scale;
        options2.zoomType = margins.tocOptions.offset;
        // An auxiliary part is created and linked back to the root only when none exists and the
        // default style attributes are populated.
        if (root.auxiliaryPart == null && root.styles.defaultAttributes.isPopulated()) {
            (root.auxiliaryPart = AuxiliaryPartFactory.getInstance().create()).document = root;
        }
    }

    /**
     * Passes the node straight to the validator, so its return value also controls the traversal.
     */
    @Override
    public final int visitRangeStart(StructuredDocumentTag params) {
        return this.structureValidator.checkRangeStart(params);
    }

    @Override
    public final int visitRangeEnd(StructuredDocumentTag options) {
        return this.structureValidator.checkRangeEnd(options);
    }

    /**
     * Resets the validator, finishes the section, then empties the field queue. A begin node (type
     * 23) with a separator (type 22) directly beneath it gets a new end node in its parent, and
     * both nodes take the separator's field type. Any other leftover is removed. A begin without a
     * parent stays in place, and its separator is then removed as an ordinary leftover.
     */
    @Override
    public final int endDocument(Document2 section) {
        this.structureValidator.reset();
        DocumentFinalizer.finish(section);
        if (this.queue.size() != 0) {
            while (this.queue.size() > 0) {
                FieldChar node = (FieldChar) this.queue.pop();
                boolean canMerge = this.queue.size() > 0 && this.queue.peek().getNodeType() == 22;
                if (canMerge && node.getNodeType() == 23) {
                    FieldNode beginField = (FieldNode) node;
                    Container parent = beginField.getParentComposite();
                    if (parent == null) {
                        continue;
                    }
                    // The reference node is the parent's last child when no later type-22 node
                    // follows the begin, otherwise the sibling before that node. The flag is true
                    // when the reference is the begin itself or when no such node was found.
                    Node2 anchor = beginField.findNext(22);
                    boolean useFirstChild = anchor == null;
                    Node2 target;
                    if (useFirstChild) {
                        target = parent.lastChild;
                    } else {
                        target = anchor.previousSibling;
                    }
                    AttributeCollection fieldProps = beginField.runAttributes;
                    // The end node takes the result of deepClone on the begin's run attributes, or
                    // a new DocProperties when the begin has none.
                    DocProperties streamInfo = fieldProps == null ? new DocProperties() : (DocProperties) fieldProps.deepClone();
                    ControlWord2 endField = new ControlWord2(section, streamInfo, beginField.fieldType, true);
                    boolean insertBefore = Node2.sameNode(target, beginField) || useFirstChild;
                    parent.insertNode(endField, target, insertBefore);
                    // The separator under the begin is popped here, so the next iteration starts
                    // below the resolved pair.
                    FieldCode separator = (FieldCode) this.queue.pop();
                    endField.fieldType = separator.fieldType;
                    beginField.fieldType = separator.fieldType;
                } else {
                    node.remove();
                }
            }
            // Logged once per call whenever any field nodes were left over, not once per node.
            XmlUtil.reportFormatted(this.getLogger(), 16777216, 17, StringDecoder.getInstance()
                    .decode(new byte[]{}));
        }
        // Passing true marks the final progress report, whereas the per-paragraph reports pass
        // false.
        if (this.progressNotifier != null) {
            this.progressNotifier.notifyProgress(true);
        }
        return 0;
    }

    /**
     * When fixing is enabled and the table has no ancestor of kind 18, it finds the first row
     * whose bidi mode or layout differs from the row before it. That row and every sibling after
     * it move into a new Pass2, inserted in the parent relative to the original table, and the new
     * table is visited with this visitor. updateLayout runs on the original table whenever fixing
     * is enabled.
     */
    @Override
    public final int flattenSiblings(Pass2 table) {
        if (isEnabled()) {
            table.getParentNode();
            Container parent = table.getAncestor(18);
            ParagraphState splitPoint = null;
            if (parent == null) {
                ParagraphState prev = null;
                ParagraphState current = table.getFirstRow();
                for (; current != null; current = (ParagraphState) current.getNextNode()) {
                    // The first row is never a split point. Example: rows with bidi modes 0, 0 and
                    // 1 split before the third row.
                    if (prev == null || prev.props.getBidiMode() == current.props.getBidiMode() && prev.sameLayoutAs(current)) {
                        prev = current;
                    } else {
                        splitPoint = current;
                        break;
                    }
                }
            }
            if (splitPoint != null) {
                Node2 paragraph = splitPoint.getOwnerSection();
                Container<ParagraphState> newContainer = new Pass2(paragraph.getDocument());
                paragraph.getParentNode().insertNode(newContainer, paragraph, true);
                Node2 node = splitPoint;
                // The next sibling is read before remove so the walk can continue after the node
                // leaves the original table.
                while (node != null) {
                    Node2 next = node.nextSibling;
                    node.remove();
                    newContainer.appendChild(node);
                    node = next;
                }
                splitPoint.getOwnerSection().accept(this);
            }
            table.updateLayout();
        }
        return 0;
    }

    /**
     * Each document gets a fresh FormattingVisitor, and its visitDocument runs before
     * normalizeStyles creates the validator used by later callbacks.
     */
    @Override
    public final int visitDocument(Document2 root) {
        this.formattingVisitor = new FormattingVisitor();
        this.formattingVisitor.visitDocument(root);
        this.normalizeStyles(root);
        return 0;
    }

    /**
     * Only markup type 0 with drawing content is visited; bounds are recomputed after that content
     * has been visited.
     */
    @Override
    public final int visitSection(ShapeBase section) {
        section.prepare();
        if (section.markupType == 0 && section.getDrawingContent() != null) {
            section.getDrawingContent().accept(this);
            section.bounds = section.computeBounds();
        }
        return 0;
    }

    /**
     * Removes a number revision (1125) whose flags disagree with the paragraph: neither inserted
     * nor numbering; not inserted and numbering on a numbered paragraph; or inserted and not
     * numbering on an unnumbered paragraph. Style-based fixes follow, then formatting, then the
     * list-level cap.
     */
    @Override
    public final int visitNumbering(Paragraph n) {
        Block props = n.paragraphProperties;

        LevelText ins = props.getNumberRevision();
        if (ins != null && ((!ins.inserted && !ins.numbering) || (!ins.inserted && ins.numbering && n.isNumbered()) || (ins.inserted && !ins.numbering && !n.isNumbered()))) {
            String msg = "Invalid number revision found, removed.";
            XmlUtil.reportFormatted(this.getLogger(), 16777216, 0, msg, new Object[0]);
            props.removeProperty(1125);
        }
        Style style = n.getDocument().styles.getByIstd(props.getStyleIndex(), false);
        if (style != null) {
            // Paragraphs whose style has type 2 lose property 1000. For heading styles, an
            // explicit 1280 is either replaced by the style's outline level or removed, as
            // keepsOutlineLevel decides.
            if (style.type == 2) {
                n.paragraphProperties.removeProperty(1000);
            } else if (style.isHeading()) {
                Block attributes = n.paragraphProperties;
                if (attributes.hasProperty(1280)) {
                    if (n.keepsOutlineLevel()) {
                        attributes.setProperty(1280, style.paragraphAttributes.getOutlineLevel());
                    } else {
                        attributes.removeProperty(1280);
                    }
                }
            }
        }
        this.formattingVisitor.visitNumbering(n);
        // Runs after formatting. A list level above 9 resets 1120 to 0 and 1110 to 12, and for
        // formatVersion 5 or lower a separator SpecialChar is inserted relative to the first
        // child.
        if (n.paragraphProperties.getListLevel() > 9) {
            n.paragraphProperties.setProperty(1120, 0);
            n.paragraphProperties.setProperty(1110, 12);
            if (options.formatVersion <= 5) {
                n.insertNode(new SpecialChar(n.getDocument(), ControlChars.SEPARATOR, new DocProperties()), n.firstChild, false);
            }
        }
        // Reports progress once per numbering paragraph visited during the root pass.
        if (this.progressNotifier != null) {
            this.progressNotifier.notifyProgress(false);
        }
        return 0;
    }

    /**
     * Unless the grid is locked, it removes column definitions beyond the declared count with a
     * warning each, fills zero widths with 9690, turns on auto-fit when no columns remain, and
     * lowers the declared count to the number of definitions. Example: a count of 3 with 5
     * definitions drops the last 2; a count of 4 with 2 definitions sets the count to 2.
     */
    @Override
    public final int visitTable(TableBlock table) {
        TableGridDefinition defs = table.grid;
        BlockSource logger = this.getLogger();
        if (!defs.isLocked()) {
            while (defs.getColumns().count() > defs.getColumnCount() && defs.getColumns().count() > 0) {
                GridColumnList grid = defs.getColumns();
                int lastIndex = defs.getColumns().count() - 1;
                grid.items.remove(lastIndex);
                if (logger != null) {
                    String msg = "Extra column definitions found, removed.";
                    CommonUtils.reportWarning(16777216, 0, msg, logger);
                }
            }
            for (int j = 0; j < defs.getColumns().count(); j++) {
                if (defs.getColumns().get(j).width == 0) {
                    defs.getColumns().get(j).width = 9690;
                    if (logger != null) {
                        String msg = "Column width is missed, used default value 17.09 cm.";
                        CommonUtils.reportWarning(16777216, 0, msg, logger);
                    }
                }
            }
            int expectedColumns = defs.getColumns().count();
            if (expectedColumns == 0) {
                defs.setAutoFit(true);
            }
            if (defs.getColumnCount() > expectedColumns) {
                defs.setColumnCount(expectedColumns);
            }
        }
        this.formattingVisitor.visitTable(table);
        return 0;
    }

    /**
     * Cells are normalized before RowValidator checks the row, so validation sees the normalized
     * cells.
     */
    @Override
    public final int visitRow(ParagraphState row) {
        row.normalizeCells();
        RowValidator.validate(row);
        return 0;
    }

    /**
     * A missing attribute list is replaced with an empty PropertyList so normalize always has a
     * target; nothing happens while fixing is disabled.
     */
    @Override
    public final int visitCell(CellNode cell) {
        if (this.isEnabled()) {
            if (cell.attributes == null) {
                cell.attributes = new PropertyList();
            }
            cell.attributes.normalize();
        }
        return 0;
    }

    /**
     * Open begins accumulate here until visitFieldEnd or endDocument removes them.
     */
    @Override
    public final int visitFieldBegin(FieldNode field) {
        ObjectStack<Node2> stack = this.queue;
        stack.push(field);
        return 0;
    }

    @Override
    public final int visitFieldSeparator(FieldCode separator) {
        ObjectStack<Node2> stack = this.queue;
        stack.push(separator);
        return 0;
    }

    /**
     * Pops a type-23 node if one is on top, then a type-22 node if one is on top; entries of any
     * other type are left for endDocument.
     */
    @Override
    public final int visitFieldEnd(ControlWord2 endField) {
        if (this.queue.size() > 0 && this.queue.peek().getNodeType() == 23) {
            this.queue.pop();
        }
        if (this.queue.size() > 0 && this.queue.peek().getNodeType() == 22) {
            this.queue.pop();
        }
        return 0;
    }

    @Override
    public final int visitRun(Text2 run) {
        return this.structureValidator.checkRun(run);
    }

    @Override
    public final int visitSymbol(Symbol symbol) {
        return this.structureValidator.checkSymbol(symbol);
    }

    /**
     * The validator's result is ignored here, unlike for runs and symbols, so traversal always
     * continues into the text box.
     */
    @Override
    public final int visitTextBox(TextBox box) {
        this.structureValidator.checkTextBox(box);
        return 0;
    }

    /**
     * The validator starts over for each header or footer.
     */
    @Override
    public final int visitHeaderFooterStart(HeaderFooter header) {
        this.structureValidator.reset();
        return 0;
    }

    /**
     * A markup type 0 shape only has its drawing content visited and its bounds recomputed. For
     * other shapes, an OLE object without data is switched to shape type 75 with a warning for OLE
     * types 1 and 3, left as is for type 2, and rejected with IllegalStateException for any other
     * type. A linked image takes its 4113 path from ImageSource.find when 4112 holds an
     * ImageReference. Images get default sizes, and shapes are validated when the options ask for
     * it.
     */
    @Override
    public final int visitPicture(Shape pictureDesc) {
        pictureDesc.prepare();
        if (pictureDesc.markupType == 0) {
            if (pictureDesc.getDrawingContent() != null) {
                pictureDesc.getDrawingContent().accept(this);
                pictureDesc.bounds = pictureDesc.computeBounds();
            }
            return 0;
        }
        if (pictureDesc.isOleObject() && pictureDesc.getTextBody2().getData() == null) {
            int oleType = pictureDesc.getOleObjectType();
            String msg;
            switch (oleType) {
                case 1:
                    msg = "Embedded OLE object without data found, converted to image.";
                    XmlUtil.reportFormatted(this.getLogger(), 16777216, 0, msg, new Object[0]);
                    pictureDesc.setShapeType(75);
                    break;
                case 2:
                    break;
                case 3:
                    msg = "Embedded OLE object without data found, converted to image.";
                    XmlUtil.reportFormatted(this.getLogger(), 16777216, 0, msg, new Object[0]);
                    pictureDesc.setShapeType(75);
                    break;
                default:
                    throw new IllegalStateException(StringDecoder.getInstance()
                            .decode(new byte[]{}));
            }
        }
        if (pictureDesc.hasLinkedImage()) {
            AttributeCollection attributes = pictureDesc.attributes;
            String uri = (String) attributes.get(4113);
            Object reference = attributes.get(4112);
            ImageReference image = reference instanceof ImageReference ? (ImageReference) reference : null;
            // The stored path is replaced only when a non-empty 4113 path, an ImageReference and a
            // matching ImageSource all exist.
            if (!StringUtils.isNullOrEmpty(uri) && image != null) {
                ImageSource source = ImageSource.find(image.key);
                if (source != null) {
                    String path = source.getPath();
                    pictureDesc.attributes.set(4113, path);
                }
            }
        }
        // Width and height both zero become 216 by 216; separately, a missing 4131 sets the width
        // to 50.25 and a missing 4132 sets the height to 50.25.
        if (pictureDesc.isImage()) {
            if (MathHelper.isZero(pictureDesc.getWidth()) && MathHelper.isZero(pictureDesc.getHeight())) {
                String msg = "Image has zero dimensions, used defaults.";
                XmlUtil.reportFormatted(this.getLogger(), 16777216, 0, msg, new Object[0]);
                pictureDesc.setWidth(216.0);
                pictureDesc.setHeight(216.0);
            }
            if (!pictureDesc.attributes.contains(4131)) {
                pictureDesc.setWidth(50.25);
            }
            if (!pictureDesc.attributes.contains(4132)) {
                pictureDesc.setHeight(50.25);
            }
        }
        if (this.options != null && this.options.validateShapes) {
            ShapeValidator.validate(pictureDesc, this.getLogger());
        }
        return 0;
    }

    /**
     * Subdocuments get the same list and style repairs as the main document, and the validator is
     * replaced for them.
     */
    @Override
    public final int visitSubDocument(SubDocument subdoc) {
        this.normalizeStyles(subdoc);
        return 0;
    }

    /**
     * When the first child is also an XmlElementNode whose element name equals one of three
     * decoded names, the outer and inner nodes swap element names, URIs and attribute collections,
     * while their child nodes stay where they are.
     */
    @Override
    public final int visitXmlElementStart(XmlElementNode linkFieldBegin) {
        Node2 nextNode = linkFieldBegin.firstChild;
        String url = null;
        if (nextNode instanceof XmlElementNode) {
            XmlElementNode nextField = (XmlElementNode) nextNode;
            url = nextField.element;
            // Swap the contents of the outer and the nested tag
            if (StringDecoder.getInstance().decode(new byte[]{}).equals(url) ||
                StringDecoder.getInstance().decode(new byte[]{}).equals(url) ||
                StringDecoder.getInstance().decode(new byte[]{}).equals(url)) {

                String temp = linkFieldBegin.element;
                linkFieldBegin.element = nextField.element;
                nextField.element = temp;

                String tempUri = linkFieldBegin.uri;
                linkFieldBegin.uri = nextField.uri;
                nextField.uri = tempUri;

                AttributeCollection tempProperties = linkFieldBegin.attributes;
                linkFieldBegin.attributes = nextField.attributes;
                nextField.attributes = tempProperties;
            }
        }
        return 0;
    }

    /**
     * Both options and an enabled fixing setting are required; the table-end, sibling-splitting
     * and cell callbacks check this first.
     */
    public final boolean isEnabled() {
        return this.options != null && !this.options.isFixingDisabled();
    }
}
