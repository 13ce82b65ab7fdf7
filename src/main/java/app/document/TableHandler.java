/*
 * Writes a table as HTML while a tree walker visits it. onFinish opens an optional wrapper div and
 * the table element with its CSS, and onEmpty opens thead or tbody and each visible tr.
 * onCellStart and onCellEnd bracket each td and its inner div, and onRowEnd closes rows and
 * sections. onElement writes an optional spacer row and closes the table. Each element is closed
 * by a later callback under the same condition that opened it. cellStates holds one Flags4 per
 * open table and stack2 one list state per table; both are pushed in onFinish and popped in
 * onElement.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.ObjectStack;
import app.render.StringUtils;

public final class TableHandler extends TreeWalker
{
    /**
     * Supplies the load format version that decides whether the left indent is corrected for the
     * first cell's indent and border.
     */
    public Document2 parent;
    /**
     * Every use casts this to DocumentWriter2 to reach its HTML and CSS writers, so any other type
     * makes each callback throw ClassCastException.
     */
    public DocumentContext2 owner;
    /**
     * Decides whether a wrapper div is needed and writes that div's style.
     */
    public StyleApplier2 borderHelper;
    public HtmlSaveOptions settings;
    /**
     * List state that is flushed around cells and gets one WrapList pushed per table, so content
     * after the table starts from the outer state.
     */
    public ListStructureWriter stack2;
    /**
     * One entry per open table; the top entry serves isNestedTable and onElement for the innermost
     * table.
     */
    public ObjectStack<Flags4> cellStates;

    public TableHandler(Document2 parent, DocumentContext2 owner,
                        StyleApplier2 borderHelper, HtmlSaveOptions settings,
                        ListStructureWriter stack2, boolean enableDebug)
    {
        super(enableDebug);
        this.parent = parent;
        this.owner = owner;
        this.borderHelper = borderHelper;
        this.settings = settings;
        this.stack2 = stack2;
        this.cellStates = new ObjectStack<>();
    }

    /**
     * True when the top table info is complex or has no grid; such a table gets a spacer row of
     * column widths before its closing tag and never counts as nested.
     */
    public final boolean isSuppressed()
    {
        return peekTop().isComplex || (!peekTop().hasGrid);
    }

    /**
     * All start and end calls go through this writer, so its current element must be the one each
     * callback expects to close.
     */
    public final HtmlWriter getWriter()
    {
        return ((DocumentWriter2)owner).htmlWriter;
    }

    /**
     * Closes the div opened in onCellStart under the same hidden check, then flushes pending list
     * output before closing the td, so list markup stays inside the cell.
     */
    @Override
    public final void onCellEnd()
    {
        if (XmlUtil.isNotHidden(peekTop().getCellInfo().section.getCellFormat()))
        {
            HtmlWriter writer = getWriter();
            StringUtils.areEqual(writer.current.tagName, "div");
            writer.endElement();
        }

        stack2.flush();

        // Output the end of this table cell.
        HtmlWriter writer = getWriter();
        StringUtils.areEqual(writer.current.tagName, "td");
        writer.endElement();
    }

    /**
     * Opens a td and writes its CSS: width, vertical alignment, padding, shading, borders, text
     * flow and a possible 180-degree rotation; a cell that is not hidden also gets an inner div
     * that onCellEnd closes.
     */
    @Override
    public final void onCellStart()
    {
        getWriter().startElement("td", 0);

        MergedCellInfo ci = peekTop().getCellInfo();

        // Spans of one are the HTML default, so only larger spans get an attribute; a cell merged
        // across two columns writes colspan=2 only.
        int colSpan = ci.colSpan;
        if (colSpan > 1)
        {
            getWriter().writeIntAttribute("colspan", colSpan);
        }

        int rowSpan = ci.rowSpan;
        if (rowSpan > 1)
        {
            getWriter().writeIntAttribute("rowspan", rowSpan);
        }

        CssWriter htmlWriter = ((DocumentWriter2)owner).styleWriter;
        // Read from the innermost table's cell state; it decides below whether outer cell edges
        // are dropped.
        boolean nested = isNestedTable();
        HtmlSaveOptions options = htmlWriter.options;
        int widthMode = options.tableWidthMode;
        boolean roundtrip = options.roundtripInfo;

        Style2 style = new Style2();
        CellFormat format = ci.section.getCellFormat();

        // Output the preferred width of the cell.
        if (ci.colSpan <= 1 || format.getPreferredWidth().type != 2)
        {
            // Merged cells with a width of type 2 get no width; otherwise type 2 becomes a percent
            // width unless widthMode is 2, and type 3 becomes a point width only when widthMode is
            // 0.
            int widthType = format.getPreferredWidth().type;
            if (widthType != 2)
            {
                if (widthType == 3 && widthMode == 0)
                {
                    double width;
                    // Border-adjusted point widths lose both side paddings and half of each side
                    // border, e.g. preferred 100, effective paddings 5 and 5, half widths 0.5 and
                    // 0.5 gives 89pt.
                    if (format.getPreferredWidth().isPoints() && format.getPreferredWidth().isBorderAdjusted())
                    {
                        width = format.getPreferredWidth().getValue()
                                - XmlUtil.getEffectivePadding(format.getLeftPadding(), format.getLeftBorder())
                                - XmlUtil.getEffectivePadding(format.getRightPadding(), format.getRightBorder())
                                - XmlUtil.getHalfWidth(format.getLeftBorder())
                                - XmlUtil.getHalfWidth(format.getRightBorder());
                    }
                    else
                    {
                        // Any other type-3 width leaves 0, which the positive check below keeps
                        // out of the style.
                        width = 0.0;
                    }

                    // Clamps a width driven negative by the subtraction, so a narrow cell with
                    // wide padding writes no width instead of a negative one.
                    double max = Math.max(width, 0.0);
                    if (max > 0.0)
                    {
                        style.setLength("width", max, 4);
                    }
                }
            }
            else if (widthMode != 2)
            {
                style.setPercent("width", format.getPreferredWidth().getValue());
            }
        }

        style.setProperty("vertical-align", HtmlUtil.getVerticalAlign(format.getVerticalAlignment()));

        // Each side combines its padding with its border through getEffectivePadding; a side whose
        // result is zero is left out.
        double paddingTop = XmlUtil.getEffectivePadding(format.getTopPadding(), format.getTopBorder());
        double paddingRight = XmlUtil.getEffectivePadding(format.getRightPadding(), format.getRightBorder());
        double paddingBottom = XmlUtil.getEffectivePadding(format.getBottomPadding(), format.getBottomBorder());
        double paddingLeft = XmlUtil.getEffectivePadding(format.getLeftPadding(), format.getLeftBorder());

        boolean hasTop = !MathUtils.isZero(paddingTop);
        boolean hasRight = !MathUtils.isZero(paddingRight);
        boolean hasBottom = !MathUtils.isZero(paddingBottom);
        boolean hasLeft = !MathUtils.isZero(paddingLeft);

        // With all four sides nonzero the values are appended straight to the property list;
        // otherwise only nonzero sides go through setLength, so padding only on the left writes
        // just padding-left.
        if (hasTop && hasRight && hasBottom && hasLeft)
        {
            style.properties.add(new NamedStream("padding-top", new Length(paddingTop, 4), (byte) 0));
            style.properties.add(new NamedStream("padding-right", new Length(paddingRight, 4), (byte) 0));
            style.properties.add(new NamedStream("padding-bottom", new Length(paddingBottom, 4), (byte) 0));
            style.properties.add(new NamedStream("padding-left", new Length(paddingLeft, 4), (byte) 0));
        }
        else
        {
            if (hasTop)
            {
                style.setLength("padding-top", paddingTop, 4);
            }
            if (hasRight)
            {
                style.setLength("padding-right", paddingRight, 4);
            }
            if (hasBottom)
            {
                style.setLength("padding-bottom", paddingBottom, 4);
            }
            if (hasLeft)
            {
                style.setLength("padding-left", paddingLeft, 4);
            }
        }

        if (roundtrip)
        {
            XmlUtil.writeRoundtripPadding(format.getTopPadding(), format.getTopBorder(), "-aw-padding-top", style);
            XmlUtil.writeRoundtripPadding(format.getRightPadding(), format.getRightBorder(), "-aw-padding-right", style);
            XmlUtil.writeRoundtripPadding(format.getBottomPadding(), format.getBottomBorder(), "-aw-padding-bottom", style);
            XmlUtil.writeRoundtripPadding(format.getLeftPadding(), format.getLeftBorder(), "-aw-padding-left", style);
        }

        XmlUtil.writeShading(format.getShading(), style);

        Border topBorder = format.getTopBorder();
        Border bottomBorder = format.getBottomBorder();
        Border leftBorder = format.getLeftBorder();
        Border rightBorder = format.getRightBorder();

        // In a nested table the outer edges are left to the wrapping cell.
        if (nested)
        {
            // A first-row cell loses its top border, a last-row cell its bottom, a first cell its
            // left and a last cell its right; a one-cell nested table loses all four.
            CellNode node = ci.node;
            if (node != null)
            {
                if (node.getParentRow().isFirstRow())
                {
                    topBorder = null;
                }
                if (ci.node.getParentRow().isLastRow())
                {
                    bottomBorder = null;
                }
                if (ci.node.isFirstCell())
                {
                    leftBorder = null;
                }
                if (ci.node.isLastCell())
                {
                    rightBorder = null;
                }
            }
        }

        CellNode node = ci.node;
        BorderWriter.writeBorders(style, topBorder, leftBorder, bottomBorder, rightBorder,
                node != null && node.getParentRow().getParentTable().includesEdges(), roundtrip);

        if (XmlUtil.isNotHidden(format))
        {
            CellNode cell = ci.node;
            if (cell != null)
            {
                XmlUtil.writeTextFlow(style, cell);
                // Orientation 3 rotates the cell by 180 degrees; one rotation list is shared by
                // the standard transform and three prefixed forms.
                if (format.getTextOrientation() == 3)
                {
                    CssKeyword[] args = { new CssAngle(180.0) };
                    CssValueList rotation = new CssValueList();
                    MathUtil.addAll(rotation.items, args);
                    style.setFunction("-moz-transform", "rotate", rotation);
                    style.setFunction("transform", "rotate", rotation);
                    style.setFunction("-webkit-transform", "rotate", rotation);
                    style.setFunction("-ms-transform", "rotate", rotation);
                }
            }
        }

        htmlWriter.writeStyle(style);
        this.stack2.flush();

        // The div opens under the same hidden check onCellEnd uses to close it; roundtrip output
        // marks it with -aw-ignore.
        if (XmlUtil.isNotHidden(ci.section.getCellFormat()))
        {
            getWriter().startElement("div", 0);
            Style2 divStyle = new Style2();
            XmlUtil.writeTextFlow(divStyle, ci.node);
            if (settings.roundtripInfo)
            {
                divStyle.setProperty("-aw-ignore", "true");
            }
            getWriter().writeAttribute("style", divStyle.toCssString());
        }
    }

    @Override
    public final void onRowEnd()
    {
        // Hidden rows never opened a tr in onEmpty, so none is closed here.
        if (!peekTop().getRowInfo().hidden)
        {
            HtmlWriter writer = getWriter();
            StringUtils.areEqual(writer.current.tagName, "tr");
            writer.endElement();
        }

        // Close the head or body section when it ends with this row.
        if (peekTop().getRowInfo().endsSection)
        {
            // The section closes after the row's tr, mirroring onEmpty, which opens thead or tbody
            // before the tr.
            if (peekTop().getRowInfo().isHeader)
            {
                HtmlWriter writer = getWriter();
                StringUtils.areEqual(writer.current.tagName, "thead");
                writer.endElement();
            }
            else
            {
                HtmlWriter writer = getWriter();
                StringUtils.areEqual(writer.current.tagName, "tbody");
                writer.endElement();
            }
        }
    }

    /**
     * Opens the row: a thead or tbody first when a section starts here, then a tr with height and
     * roundtrip CSS unless the row is hidden; onRowEnd closes them in reverse.
     */
    @Override
    public final void onEmpty()
    {

        // If a section starts with this row, open the thead or tbody element.
        if (peekTop().getRowInfo().startsSection)
        {
            if (peekTop().getRowInfo().isHeader)
                getWriter().startElement("thead", 0);
            else
                getWriter().startElement("tbody", 0);
        }

        // Output the start of the row element.
        if (!peekTop().getRowInfo().hidden)
        {
            getWriter().startElement("tr", 0);

            CssWriter htmlWriter = ((DocumentWriter2)owner).styleWriter;

            // Output the CSS.
            Style2 style = new Style2();

            RowInfo rd = peekTop().getRowInfo();

            IntCodec t = rd.row.getRowFormat();

            // Output the height of the row. This controls the vertical spacing of this entire row.
            double height = -Double.MAX_VALUE;

            // A requested height in the row info wins; otherwise the row format height is used
            // unless the inherited rule at 4120 is 2, which leaves -Double.MAX_VALUE and writes no
            // height.
            if (rd.height > 0)
            {
                // A height was requested for this row.
                height = rd.height;
            }
            else if (((HeightRuleValue)t.getInheritedValue(4120)).rule != 2)
            {
                height = t.getHeight();
            }

            // Only a positive height is written.
            if (height > 0)
            {
                style.setLength("height", height, 4);
            }

            if (htmlWriter.options.roundtripInfo)
            {
                // Rule 1 is written as -aw-height-rule: exactly, and a false value at 4360 as
                // page-break-inside: avoid.
                if (((HeightRuleValue)rd.row.getRowFormat().attributes.get(4120)).rule == 1)
                {
                    style.setProperty("-aw-height-rule", "exactly");
                }

                boolean allowBreakAcrossPage = (Boolean)rd.row.getRowFormat().attributes.get(4360);
                if (!allowBreakAcrossPage)
                    style.setProperty("page-break-inside", "avoid");
            }

            htmlWriter.writeStyle(style);
        }
    }

    @Override
    public final void onElement(Pass2 element)
    {
        // The spacer row has zero height and one border-less td per column, each as wide as
        // getColumnWidth(i, 1) divided by 20, so 2880 becomes 144pt.
        if (isSuppressed())
        {
            // Output a spacer row of empty cells that carries the column widths.
            getWriter().startElement("tr", 0);

            Style2 style = new Style2();
            style.setLength("height", 0.0, 4);
            ((DocumentWriter2)owner).styleWriter.writeStyle(style);

            for (int i = 0; i < peekTop().getColumnCount(); i++)
            {
                getWriter().startElement("td", 0);

                style = new Style2();
                // In the style attribute the width is specified in points.
                style.setLength("width", peekTop().getColumnWidth(i, 1) / 20.0, 4);

                style.setBorder(CssKeyword.NONE, null, null);
                ((DocumentWriter2)owner).styleWriter.writeStyle(style);
                HtmlWriter writer = getWriter();
                StringUtils.areEqual(writer.current.tagName, "td");
                writer.endElement();
            }

            HtmlWriter writer = getWriter();
            StringUtils.areEqual(writer.current.tagName, "tr");
            writer.endElement();
        }

        // The table closes before its wrapper div, reversing the order in which onFinish opened
        // them.
        HtmlWriter writer = getWriter();
        StringUtils.areEqual(writer.current.tagName, "table");
        writer.endElement();

        // Pop the cell state of this table.
        if (cellStates.pop().isDefault)
        {
            // isDefault is set only when onFinish opened a div for this table, so popping here
            // keeps div opens and closes paired.
            HtmlWriter divWriter = getWriter();
            StringUtils.areEqual(divWriter.current.tagName, "div");
            divWriter.endElement();
        }

        // Reset the list state so the content after this table does not inherit it.
        ListStructureWriter lists = stack2;
        lists.stack.size();
        // Closes and flushes the current list state, then pops the top entry unless it is the only
        // one, so the stack never becomes empty.
        lists.current().close();
        lists.flush();
        if (lists.stack.size() > 1)
        {
            lists.stack.pop();
        }
    }

    /**
     * Opens a table: records list layout, pushes list and cell state, checks whether the outer
     * cell borders form a box, opens wrapper and alignment divs as needed, then opens the table
     * and writes width, margins or float, border model and roundtrip inside borders.
     */
    @Override
    public final void onFinish(Pass2 table)
    {
        ListStructureWriter lists = stack2;
        if (table.getFirstRow() != null)
        {
            // An empty table leaves the layout as it was.
            lists.setLayout(table.getFirstRow().props.getTableProperties().getLayout());
        }
        // Remember the previous list state.
        lists.stack.push(new WrapList());

        // Set when all outer cell borders match the top border of the first cell.
        boolean isInnerTableLikeFloatingDiv = false;

        // The box check needs a visible top border on the first cell that every first-row cell
        // matches at index 3, every last-row cell at index 0, and each row's first and last cells
        // at indexes 1 and 2; any mismatch clears the flag.
        if (table.getFirstRow() != null)
        {
            if (table.getFirstRow().getFirstCell() != null)
            {
                Border startBorder = table.getFirstRow().getFirstCell().getSettings().getBorders().getTop();

                if (startBorder.isVisible())
                {
                    if (allMatch(table.getFirstRow(), 3, startBorder))
                    {
                        if (allMatch(table.getLastRow(), 0, startBorder))
                        {
                            isInnerTableLikeFloatingDiv = true;
                            RowCollection rows = table.getRows();
                            ChildNodeIterator<ParagraphState> it = new ChildNodeIterator<ParagraphState>(rows);
                            while (it.hasNext())
                            {
                                ParagraphState r = it.next();
                                if (!matchesAt(r.getFirstCell(), 1, startBorder))
                                {
                                    isInnerTableLikeFloatingDiv = false;
                                    break;
                                }

                                if (!matchesAt(r.getLastCell(), 2, startBorder))
                                {
                                    isInnerTableLikeFloatingDiv = false;
                                    break;
                                }
                            }

                        }
                    }
                }
            }
        }

        // hasExtension selects the separate border model with cell spacing, used both in the
        // cellspacing attribute and in the CSS below.
        boolean isInline = XmlUtil.hasExtension(table);


        Flags4 cellState = new Flags4();
        cellStates.push(cellState);

        // Only a box-like table that is neither inline nor suppressed is reported as nested by
        // isNestedTable, both here and for its own cells.
        cellState.isSet = isInnerTableLikeFloatingDiv && !isInline && !isSuppressed();


        // A wrapper div opens when needsWrapper asks for it or the table is bidi; isDefault
        // records it for onElement.
        boolean bidi = table.getFirstRow().props.getTableProperties().isBidi();
        if (HtmlUtil.needsWrapper(borderHelper.context, table) || bidi)
        {
            getWriter().startElement("div", 0);
            borderHelper.writeWrapperStyle(table, table.getFirstRow().props.getTableProperties().isBidi());
            cellState.isDefault = true;
        }


        // Check whether this table is justified.
        if (settings.getStyleMode() == 0)
        {
            // Only in style mode 0: the default is 2 for bidi tables and 0 otherwise; any other
            // alignment writes text-align on a reused or new div, e.g. alignment 1 on a non-bidi
            // table gives center.
            int defaultJustification = table.getFirstRow().props.getTableProperties().isBidi() ? 2 : 0;
            int justification = table.getFirstRow().props.getTableProperties().getAlignment();
            // If this table's justification is different to default.
            if (justification != defaultJustification)
            {
                // Wrap the table in a DIV which controls the justification.
                if (!cellState.isDefault)
                {
                    getWriter().startElement("div", 0);
                    cellState.isDefault = true;
                }
                Style2 style = new Style2();

                // Output the justification of this table as an attribute of the DIV.
                String val;

                switch (justification)
                {
                    case 1:
                        val = "center";
                        break;
                    case 2:
                        val = "right";
                        break;
                    default:
                        val = "left";
                        break;
                }

                style.setProperty("text-align", val);
                ((DocumentWriter2)owner).styleWriter.writeStyle(style);
            }
        }

        getWriter().startElement("table", 0);

        if (!settings.isCssOnly())
        {
            // Inline tables get the doubled cell spacing converted by pixelsToPoints96 and
            // rounded, other tables get 0, and CSS-only output writes neither attribute.
            getWriter().writeIntAttribute("cellspacing", isInline ? MathUtils.round(GraphicsUtils.pixelsToPoints96(table.getCellSpacing() * 2.0)) : 0);
            getWriter().writeIntAttribute("cellpadding", 0);
        }

        double leftIndent = table.getLeftIndent();
        // For tables without a computed width from format versions below 15, the indent loses the
        // first cell's indent and half its index-1 border when that border's style is nonzero: 10
        // - 5.4 - 1/2 = 4.1.
        if (!table.isWidthComputed() && parent.loadInfo.format.version < 15)
        {
            if (table.getFirstRow().getFirstCell() != null)
            {
                ChartSettings cs = table.getFirstRow().getFirstCell().getSettings();
                leftIndent -= cs.getIndent();
                Border border = cs.getBorders().get(1);
                if (border.getStyle() != 0)
                    leftIndent -= (double) (border.getLineWidth() / 2.0F);
            }
        }

        CssWriter htmlWriter = ((DocumentWriter2)owner).styleWriter;
        boolean nested = isNestedTable();
        ((DocumentWriter2)htmlWriter.context).htmlWriter.current.attributes.find("class");
        // A class-map class is added only for roundtrip output and a style id other than 11.
        if (htmlWriter.classMap.isEnabled() && htmlWriter.options.roundtripInfo && table.getStyle().styleId != 11)
        {
            htmlWriter.addClass(htmlWriter.classMap.getName(table.getStyle().styleId));
        }

        HtmlSaveOptions options = htmlWriter.options;
        int widthMode = options.tableWidthMode;
        boolean roundtrip = options.roundtripInfo;

        Style2 style = new Style2();

        // Output the preferred width of the table.
        BorderStyle2 tw = table.getPreferredWidth();
        // Auto widths write nothing; a point width needs widthMode 0 and a percent width any mode
        // but 2, the same rule the cells use.
        if (!tw.isAuto())
        {
            if (tw.isPoints() && widthMode == 0)
            {
                double w = tw.getValue();
                // Border-adjusted widths gain half of the first row's outer left and right cell
                // borders, so this path needs a first row with cells.
                if (tw.isBorderAdjusted())
                {
                    w += XmlUtil.getHalfWidth(table.getFirstRow().getFirstCell().getSettings().getBorders().getLeft());
                    w += XmlUtil.getHalfWidth(table.getFirstRow().getLastCell().getSettings().getBorders().getRight());
                }
                style.setLength("width", w, 4);
            }
            else if (tw.isPercent() && widthMode != 2)
            {
                style.setPercent("width", tw.getValue());
            }
        }

        TableProperties props = table.getFirstRow().props.getTableProperties();
        // Tables that neither float nor wrap are placed by margins: alignment 0 uses the indent as
        // left margin, 1 centres with two auto margins, 2 puts auto on the left, and any other
        // value throws.
        if (!props.isFloating() && !props.isWrapped())
        {
            // Position the table with its margins.
            Length zero = new Length(0.0, 4);
            CssKeyword leftMargin;
            CssKeyword rightMargin;
            switch (props.getAlignment())
            {
                case 0:
                    // Alignment 0 uses the table's left indent as the left margin.
                    leftMargin = new Length(leftIndent, 4);
                    rightMargin = zero;
                    break;
                case 1:
                    // Center align the table.
                    leftMargin = CssKeyword.AUTO;
                    rightMargin = CssKeyword.AUTO;
                    break;
                case 2:
                    // Right align the table.
                    leftMargin = CssKeyword.AUTO;
                    rightMargin = zero;
                    break;
                default:
                    throw new IllegalStateException("Unknown table alignment.");
            }

            // Bidi tables swap the sides, so a bidi table with alignment 2 gets a zero left margin
            // and an auto right margin.
            if (props.isBidi())
            {
                CssKeyword tmp = leftMargin;
                leftMargin = rightMargin;
                rightMargin = tmp;
            }

            style.setMargin(zero, rightMargin, zero, leftMargin);
        }
        else
        {
            // Float the table; the default float is left.
            int position = props.getHorizontalPosition();
            // Position 3 floats right, position 2 floats right only for bidi tables, and every
            // other position floats left.
            style.setProperty("float", (position != 2 ? position == 3 : props.isBidi()) ? "right" : "left");

            // Each margin attribute is divided by 20, so 240 becomes 12; setMarginValues takes
            // them as left, bottom, right, top.
            double marginTop = ((Integer)props.getAttribute(4210)) / 20.0;
            double marginBottom = ((Integer)props.getAttribute(4270)) / 20.0;
            double marginLeft = ((Integer)props.getAttribute(4220)) / 20.0;
            double marginRight = ((Integer)props.getAttribute(4280)) / 20.0;

            style.setMarginValues(marginLeft, marginBottom, marginRight, marginTop);
        }

        if (XmlUtil.hasExtension(table))
        {
            // Spacing is twice the table cell spacing, matching the doubled cellspacing attribute,
            // and the borders come from the first row's row format.
            style.setProperty("border-collapse", "separate");
            style.setLength("border-spacing", table.getCellSpacing() * 2.0, 4);

            if (table.getFirstRow() != null)
            {
                PathData border = table.getFirstRow().getRowFormat().getBorders();

                Border top = border.getTop();
                Border left = border.getLeft();
                Border bottom = border.getBottom();
                Border right = border.getRight();

                boolean includeEdges = table.includesEdges();

                BorderWriter.writeBorders(style, top, left, bottom, right, includeEdges, roundtrip);
            }
        }
        else
        {
            style.setProperty("border-collapse", "collapse");


            // A nested table takes the top border of its first cell on all sides.
            if (nested && table.getFirstRow() != null && table.getFirstRow().getFirstCell() != null)
            {
                // A nested table repeats its first cell's top border on all four sides.
                Border top = table.getFirstRow().getFirstCell().getSettings().getBorders().getTop();

                boolean includeEdges = table.includesEdges();

                BorderWriter.writeBorders(style, top, top, top, top, includeEdges, roundtrip);
            }
        }

        // Output the inside borders.
        if (roundtrip)
        {
            // Output vertical simple border (left-right)
            Border vBorder = table.getFirstRow().props.getInsideVerticalBorder();

            // Inside borders are written only when present and visible, vertical with code 4 and
            // horizontal with 5.
            if (vBorder != null && vBorder.isVisible())
            {
                BorderWriter.writeInsideBorder(style, vBorder, 4);
            }

            // Output horizontal simple border (top-bottom)
            Border hBorder = table.getFirstRow().props.getInsideHorizontalBorder();

            if (hBorder != null && hBorder.isVisible())
            {
                BorderWriter.writeInsideBorder(style, hBorder, 5);
            }
        }


        htmlWriter.writeStyle(style);
    }

    /**
     * True when every cell in the row matches at the index; a row with no cells yields true.
     */
    public static boolean allMatch(ParagraphState row, int type, Border match)
    {
        CellCollection r = row.getCells();
        {
            ChildNodeIterator<CellNode> it = new ChildNodeIterator<CellNode>(r);

            while (it.hasNext())
            {
                if (!matchesAt(it.next(), type, match))
                {
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean matchesAt(CellNode c, int type, Border match)
    {
        return c.getSettings().getBorders().get(type).equals(match);
    }


    /**
     * False before any table is open; otherwise the isSet flag that onFinish computed for the
     * innermost open table.
     */
    public final boolean isNestedTable()
    {
        if (cellStates.size() == 0)
        {
            return false;
        }

        return cellStates.peek().isSet;
    }
}
