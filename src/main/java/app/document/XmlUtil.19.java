package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.ByteUtil;
import app.render.Color2;
import app.render.MathUtils;
import app.render.PathNode;
import app.document.render.PointUtil;
import app.render.Settings;
import app.document.render.TextMetrics;
import java.util.ArrayList;

public final class XmlUtil {

  public static SeriesData buildSeriesData(SeriesSource owner, boolean isLegend) {
    SeriesData result = new SeriesData();
    RenderContext ctx = owner.getContext();
    int key = isLegend ? 4111 : 4110;
    // The legend and the series read different property keys, and both formulas follow the same
    // choice.
    result.data = AttributeValues.fromBytes((byte[]) ctx.propertyTable.get(key));
    result.labels = FormulaPart.parseFormula((Color2) ctx.getPropertyValue(isLegend ? 448 : 385));
    result.values = FormulaPart.parseFormula((Color2) ctx.getPropertyValue(isLegend ? 450 : 387));
    return result;
  }

  /**
   * Returns the largest extent needed by the children of the row.
   */
  public static int computeMaxExtent(
        Container2 row, boolean horizontalLayout, boolean ignoreHorizontalLayout)
  {
    // When the row's block sits inside a parent container, the row's spec is disabled and
    // ignoreHorizontalLayout is set, the leading extent is measured even if the caller asked for
    // vertical.
    if (((LayoutBlock) ((LayoutRun) row.parent).parent).hasParentContainer()
        && !row.getSpec().isEnabled() && ignoreHorizontalLayout)
      horizontalLayout = true;
    BlockBox child = (BlockBox) row.firstChild;
    int max = 0;
    // The scan stops at the first empty child, so children after it never count toward the
    // maximum.
    for (; child != null && !child.isEmpty(); child = (BlockBox) child.getNext())
    {
      LayoutRun set = (LayoutRun) ((LayoutNode3) child.parent).parent;
      SpacingInfo state = (SpacingInfo) set.details;
      int extent;
      if (state.kind == 1)
      {
        int value = state.value;
        // A kind-1 run has a fixed value added to the container extent, and its content is not
        // measured.
        extent = ((Container2) child.getContainer()).getExtent() + value;
      }
      else
      {
        int contentExtent;
        if (!child.isBlank() && !child.isFloating()
            && ((LayoutNode3) child.parent).getSiblingKind() == 0)
        {
          if (child.content.getNodeType() == 32)
            contentExtent = child.content.measure();
          else
          {
            Container2 content = (Container2) child.content;
            if (horizontalLayout)
              contentExtent = content.getLeadingExtent();
            else
              contentExtent = content.getTrailingExtent();
            LayoutRun nextRun = (LayoutRun) ((LayoutRun) content.parent).next;
            // When the content continues into the next run, the measured extent runs from this
            // container into the continued one: continued extent minus this container's extent
            // plus this content's extent.
            if (content.getSpec().isEnabled() && ((LayoutRun) content.parent).isContinued()
                && nextRun != null)
            {
              Container2 continued = (Container2) nextRun.first;
              contentExtent = (horizontalLayout ? continued.getLeadingExtent() : continued.getTrailingExtent())
                  - ((Container2) child.getContainer()).getExtent() + contentExtent;
            }
          }
        }
        else
          contentExtent = 0;
        if (!horizontalLayout)
        {
          /*
           * If we are vertical, take into account minimum height.
           */
          SpacingInfo gotState = (SpacingInfo) set.details;
          if (gotState.kind == 0)
          {
            // For example, content of 10 with a kind-0 value of 25 gives 25; with a container
            // extent of 5 and bottom padding of 2, the child's extent is 32.
            contentExtent = Math.max(contentExtent, gotState.value);
          }
        }

        int padding = ((Container2) child.getContainer()).getPaddingBottom();
        extent = contentExtent + (((Container2) child.getContainer()).getExtent() + padding);
      }
      max = Math.max(max, extent);
    }
    return max;
  }

  public static void writeDataPoint(SeriesEntry entry,
                            int                key,
                            ExportContext      renderState,
                            boolean            useFilteredTableName)
  {
    Object val = ((PropertyBase) entry.properties).propertyTable.get(key);
    // An absent key writes nothing. Unknown keys also write nothing.
    if (val == null) return;
    Writer writer = renderState.writer;
    switch (key)
    {
    case 0:
      writer.writeEmptyElement(prefixedName("idx", useFilteredTableName), "val", val);
      break;
    case 1:
      writer.writeEmptyElement(prefixedName("explosion", useFilteredTableName), "val", val);
      return;
    case 2:
      writer.writeEmptyElement(prefixedName("invertIfNegative", useFilteredTableName), "val", val);
      return;
    case 3:
      writer.writeEmptyElement(prefixedName("bubble3D", useFilteredTableName), "val", val);
      return;
    case 4:
      writeMarkers((SeriesStyle) val, renderState, useFilteredTableName);
      return;
    case 5:
      writeShapeProperties((DocProps) val, renderState, useFilteredTableName, null);
      return;
    case 6:
      writePictureOptions((PictureOptions) val, writer, useFilteredTableName);
      return;
    case 7:
      DrawingWriter.writeUnderline(getChartPrefix(useFilteredTableName), null, (Settings) val, renderState);
      break;
    default:
      break;
    }
  }

    public static void writePosition(String   filteredTableName,
                              int    x,
                              int    y,
                              Config       session       )
    {
        session.startElement(filteredTableName);
        session.writeAttribute("x", x);
        session.writeAttribute("y", y);
        session.endElement(false);
    }

  public static LongRange pickLeftmost(ArrayList<LongRange> options)
  {
    // An empty list throws. If no option has low approximately equal to high, the first option is
    // returned whatever its values.
    LongRange result = options.get(0);
    for (LongRange option : options)
      if (MathUtils.approxEqual(PointUtil.toScaled(option.low)
                         , PointUtil.toScaled(option.high))
          && PointUtil.toScaled(option.low) < PointUtil.toScaled(result.low))
        result = option;
    return result;
  }

  public static BlockBox nextSibling(BlockBox node)
  {
    LayoutRun set = (LayoutRun) ((Container2) node.getContainer()).parent;
    LayoutNode3 line = (LayoutNode3) node.parent;
    // The node's own next sibling or the next line's first node is used only when the node's
    // container run is the line's run. Otherwise the next line's first node is taken directly.
    if (set == (LayoutRun) line.parent)
    {
      if (node.next == null)
      {
        if (line.nextLine == null)
          return null;
        return (BlockBox) line.nextLine.first;
      }
      // On a kind-1 line, the next node counts only if its container is in the same run.
      if (line.getSiblingKind() != 1
          || (LayoutRun) ((Container2) ((BlockBox) node.next).getContainer()).parent
             == (LayoutRun) ((LayoutNode3) node.parent).parent)
        return (BlockBox) node.next;
    }
    return (BlockBox) ((LayoutNode3) node.parent).nextLine.first;
  }

  public static float clampPositive(MeasureValue gap)
  {
    float result = 0;
    // Infinity of either sign, zero, negatives and NaN all give 0. For example, 3.5 gives 3.5 and
    // -2 gives 0.
    if (Float.isInfinite(gap.value))
      return result;
    if (gap.value > 0)
      result = gap.value;
    return result;
  }


    public static Shape buildSeriesStyle(SeriesSource owner, RenderContext context2)
    {
        RenderContext ctx = context2;
        SeriesContext b = (SeriesContext) owner;
        RenderContext ctx2 = b.context;
        int borderStyle = 4;
        // In watermark mode, styling comes from the border under 4107. Without border text, the
        // shape keeps only an empty marker fill.
        if (ctx2.isPowerPlusWatermark() && ctx2.hasWatermarkText())
        {
                Shape result = new Shape();
                result.setProperty(9, new SeriesMarker());
                Border border = (Border) b.context.getRawProperty(4107);
                if (border != null
                    && !MathUtils.isNullOrEmpty(border.getText()))
                {
                        result.setText(border.getText());
                        // Styles 10 and 16 keep the initial line style of 4. Any style not listed
                        // becomes 0.
                        switch (border.getStyle())
                        {
                        case 3:
                        case 21:
                                borderStyle = 1;
                                break;
                        case 10:
                        case 16:
                                break;
                        case 14:
                                borderStyle = 3;
                                break;
                        case 15:
                                borderStyle = 2;
                                break;
                        default:
                                borderStyle = 0;
                                break;
                        }
                        result.setLineStyle(borderStyle);
                        Color2 color = border.getColor();
                        FormulaPart rgb = FormulaPart.of(1.0
                                       , color.getRed(), color.getGreen(), color.getBlue());
                        result.setProperty(9, new ColorFill(rgb));
                        // The fill owner is set only when context2 is a ShapeNode.
                        result.getFill().owner = !ShapeNode.class.isInstance(context2)
                                    ? null : ctx;
                        result.setShapeType(1);
                        result.setShapeParameter(8.0);
                        result.setProperty(7, new PageMarginA());
                        result.setProperty(8, new PageMarginB());
                }

                return result;
        }
        Shape result = new Shape();
        AbstractShape fill = new SeriesMarker();
        // If none of these hold, the result carries only the default SeriesMarker fill.
        if (b.hasDefault
            || !ctx2.isPowerPlusWatermark()
            || (Boolean) b.context.getPropertyValue(508))
        {
                int fillType = (Integer) b.context.getPropertyValue(452);
                SeriesMarker noFill = new SeriesMarker();
                boolean shade = (Boolean) b.context.getPropertyValue(700);
                boolean hasFill = fillType == 3
                                    || fillType == 2
                                    || fillType == 1;
                // Shading, or a legacy series whose fill type is 1 to 3, gets an empty marker fill
                // instead of a built one.
                if (!shade && (!b.isLegacy || !hasFill)) {
                        switch (fillType) {
                        case 0:
                                fill = buildSolidFill(owner, true);
                                break;
                        case 1:
                                fill = buildSeriesData(owner, true);
                                break;
                        case 2:
                                fill = createShapeData(owner);
                                break;
                        case 3:
                                fill = readBlipFill(owner, true);
                                break;
                        default:
                                fill = new ColorFill();
                                break;
                        }
                        fill.owner = context2;
                } else {
                        fill = noFill;
                }
                result.setColor(((Integer) ctx2.getPropertyValue(459)).intValue());
                result.setLineStyle((Integer) ctx2.getPropertyValue(461));
                result.setFlag(4, ((Boolean) ctx2.getPropertyValue(505)).booleanValue());
                result.setIntProperty(3, ((Integer) ctx2.getPropertyValue(471)).intValue());
                if (!b.isLegacy)
                {
                        PageSetup bbDepth    = new PageMarginA();
                        PageSetup infoPanelA = new PageMarginB();
                        final RenderContext d = b.context;
                        int firstType = (Integer) d.getPropertyValue(464);
                        int firstSize = (Integer) d.getPropertyValue(467);
                        int firstOption = (Integer) d.getPropertyValue(466);
                        int secondType = (Integer) d.getPropertyValue(465);
                        int secondSize = (Integer) d.getPropertyValue(469);
                        int secondOption = (Integer) d.getPropertyValue(468);
                        int shape = d.getShapeKind();

                        // A special-flagged shape outside kinds 178 to 181 has its first and
                        // second arrow-end settings swapped between the two margins.
                        if (d.isSpecialFlag()
                            && shape != 178
                            && shape != 179
                            && shape != 180
                            && shape != 181)
                        {
                                bbDepth.type = secondType;
                                bbDepth.size = secondSize;
                                bbDepth.sizeOption = secondOption;
                                infoPanelA.type = firstType;
                                infoPanelA.size = firstSize;
                                infoPanelA.sizeOption = firstOption;
                        }
                        else
                        {
                                bbDepth.type = firstType;
                                bbDepth.size = firstSize;
                                bbDepth.sizeOption = firstOption;
                                infoPanelA.type = secondType;
                                infoPanelA.size = secondSize;
                                infoPanelA.sizeOption = secondOption;
                        }
                        result.setProperty(7, bbDepth);
                        result.setProperty(8, infoPanelA);
                }
                result.setShapeType((Integer) ctx2.getPropertyValue(470));
                int shapeKind = ctx2.getShapeKind();
                final boolean hasShapeSides = ctx2.propertyTable.contains(460);
                // Shape kinds 2, 3 and 20 fall back to shape type 2 only when no value is stored
                // under 460.
                if (!hasShapeSides && (shapeKind == 2
                        || shapeKind == 3
                        || shapeKind == 20))
                        result.setShapeType(2);
                // A value stored under 460 is divided by 65536, so 131072 gives 2.0. With no such
                // value, 8.0 is used.
                if (result.getShapeType() == 1)
                        result.setShapeParameter(hasShapeSides
                                            ? ((Integer) ctx2.propertyTable.get(460)).intValue()
                                      / 65536.0 : 8.0);
                DashPattern lineStyle = new DashPattern();
                lineStyle.style = (Integer) ctx2.getPropertyValue(462);
                result.setProperty(5, lineStyle);
        }
        result.setProperty(9, fill);
        return result;
    }

    public static void appendInlineContent(LayoutNode i, ContainerBase container)
  {
    // Run-level nodes are rejected unless they are also structural.
    if (FormulaPart2.isRunLevel(i)
        && !FormulaPart2.isStructural(i))
    {
      throw new IllegalArgumentException("Only inline content nodes is expected.");
    }
    // The existing child found here is reused. Otherwise a new Picture is added as the last child,
    // and the node always goes at its end.
    Container line2 = (Picture) container.findChildAt(8, 0, true);
    if (line2 == null)
    {
      line2 = new Picture(container.getDocument());
      container.insertChild(line2, container.lastChild, true);
    }
    line2.insertChild(i, line2.lastChild, true);
  }


  public static void addRangeStops(DataLabelLayout series, long ... pointsDump )
  {
    // Fewer than two values make no path and change nothing.
    if (pointsDump.length < 2) return;
    PathNode path = PathNode.fromLongs(pointsDump, false, false);
    PropertyHolder holder = series.dataPoint;
    // Properties under 18 are created on first use, so later calls fill the same object.
    if (holder.propertyTable.get(18) == null)
      holder.propertyTable.put(18, new DocProps());
    SelectionVisitor.fillRunState(path, (DocProps) holder.propertyTable.get(18)
        , null
        , series.context.renderer.settings.getLayout()
        , series.dataPoint.getFormat());
    // The path is registered only after its run state is filled.
    series.context.renderer.getSettingsFor(21).add(path);
  }


    public static void writeTypedValue(final String tag, final int code,
                                   final Settings<StyleEntry> override, final ExportContext renderState, boolean useFilteredTableName) {
        final Writer serializer = renderState.writer;
                serializer.startElement(prefixedName(tag, useFilteredTableName));
                // The attribute is named "type" and an underline is written only when
                // useFilteredTableName is set. Otherwise the attribute is "val".
                serializer.writeAttribute(useFilteredTableName ? "type" : "val",
                                ValueFormatter2.tickMark.format(code, ""));
                if (useFilteredTableName)
                    DrawingWriter.writeUnderline(getChartPrefix(useFilteredTableName),
                                            null, override, renderState);
                prefixedName(tag, useFilteredTableName);
                serializer.endElement(false);
        }

  public static Shading createFromFont(final Color2 font) {
        final Shading props = new Shading();
        props.markModified();
        props.foreColor = font;
        return props;
  }

  public static InlineNode findMatchingParent(InlineNode node)
  {
    // Visible details never have a matching parent.
    if (((TextDetailsHolder) node.details).isVisible())
      return null;
    TreeNode start;
    if (node.parent.getKind() == 16)
    {
      // Climb past all nested parents of kind 16.
      FlowNode currentNode;
      // Each step climbs two levels, past the kind-16 parent to its parent.
      for (currentNode = node; currentNode.parent.getKind() == 16;
           currentNode = currentNode.parent.parent)
      {
      }
      start = currentNode.parent;
    }
    else
      start = node;
    TreeNode following = start.nextInFlow;
    if (following == null)
      return null;
    InlineNode frame = following instanceof InlineNode
                   ? (InlineNode) following
                   : findEnclosingFrame((LayoutBlock) following);
    // A frame is returned only when its width matches this node's width.
    if (PointUtil.sameValue(((TextDetailsHolder) frame.details).getWidth(),
                  ((TextDetailsHolder) node.details).getWidth()))
      return frame;
    return null;
  }

    public static NodeLayout buildLabelLayout(
          final Measure renderRun, final float maxWidth,
          final float refWidth,
          final int lengthLimit, final AxisModel test,
          final DocProps defaultLayout,
          final DrawingState ch, final boolean forceSplit2rd)
  {
    int kind = renderRun.end;
    LayoutOptions options;
    // Kind 3 copies the strings as they are, kind 4 formats each number, and other kinds are
    // truncated to lengthLimit.
    if (kind != 3)
    {
      if (kind != 4)
        options = SelectionVisitor.buildFromSplit(
            SelectionVisitor.truncateText(renderRun, lengthLimit));
      else
      {
        ValuePoint points = (ValuePoint) renderRun;
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < points.values.size(); i++)
        {
          // A null value stays a null entry so that positions line up with formatAt(i).
          list.add(points.values.get(i) != null
              ? NumberFormatter.format(((Double) points.values.get(i)).doubleValue(), 1.0, points.formatAt(i))
              : null);
          list.size();
        }
        options = SelectionVisitor.buildFromStrings(list);
      }
    }
    else
    {
      StringSeries series = (IndexRange) renderRun;
      ArrayList<String> list = new ArrayList<>();
      for (String s : (ArrayList<String>) (ArrayList) series.items)
      {
        list.add(s);
        list.size();
      }
      options = SelectionVisitor.buildFromStrings(list);
    }
    final LayoutOptions2 opt =
      new LayoutOptions2(test
          , defaultLayout
    , ch.pathBuilder.getCellPadding().left
    , ch.pathBuilder.getCellPadding().right
    , ch.pathBuilder.getMetrics()
    , maxWidth);
    NodeLayout result =
      NodeLayout.layoutWithFlags(options, opt, ch, false, forceSplit2rd);
    // An invalid refWidth skips wrapping and returns the plain layout.
    if (MathUtils.isInvalid(refWidth))
      return result;
    String str = renderRun.label();
    return SelectionVisitor.wrapTextToWidth(str, refWidth,
        renderRun.end == 3
            ? NodeLayout.layoutPlain(SelectionVisitor.buildFromSplit(str), opt, ch, false)
            : result,
        opt, ch);
  }

  public static long measureTextWidth( String str, TextMetrics tm, boolean keepSpaces )
  {
    int lines = 1;
    float length = 0;
    float segWidth = 0;
    for (int i = 0; i < str.length(); ++i) {
        final char c = str.charAt(i);
        // A newline starts a new segment, so "ab\nc" is as wide as the wider of "ab" and "c".
        if (c == '\n') {
          lines++;
          segWidth = 0;
        } else {
          segWidth += keepSpaces
                        ? tm.spacing
                        : tm.widthOf(c);
          if (length < segWidth)
            length = segWidth;
        }
    }
    float height = tm.lineHeight();
    // Width is the widest line and height is the line count times the line height. With
    // keepSpaces, every character is one fixed spacing wide and each line is taller by that
    // spacing. An empty string still gives one line of height and zero width.
    return PointUtil.toFixedPoint(length, lines * (keepSpaces ? height + tm.spacing : height));
  }


    public static void writeMathMatrix(BlockNode math,
                            final RtfWriter writer,
                            final String prefix)
    {
        final RtfOutput buf = writer.output;

    /*
     * Group everything.
     */
        buf.openGroup();
    buf.writeText(prefix);

    /*
     * Write matrix properties, if any, and column sequence properties, if any.
     */
    final FormulaDefaults mm = math.environment;
    final DocProperties controls = math.controls;
    // The properties group is written only if there are matrix properties, controls or a non-empty
    // column group. Otherwise only the prefix is written.
    if (mm.getCount() > 0
        || controls.getCount() != 0
        || isNonEmptyGroup(mm) )
        {
      buf.openGroup();
      buf.writeText(prefix + "Pr");
      writeMathProperties(mm, buf);
        if (isNonEmptyGroup(mm)) {
            int count = 1;
            final TokenList colProps =
              ((ParagraphProperties) math.environment).tabs;
            buf.openGroup();
            buf.writeText("\\mmcs");
            for (int i = 0; i < colProps.size(); ) {
        final ClampedMode curr = colProps.get(i++);
        final ClampedMode next =
          i < colProps.size() ? colProps.get(i) : null;
                // Equal neighbouring columns are counted into one entry.
                if (next != null
                            && curr.mode == next.mode
                            && count <= 64) {
                    // Equal columns are counted into one \mmc entry. Once the count passes 64, the
                    // run is closed and a new entry starts. For example, modes L, L, C give one
                    // entry with count 2 for L and one with count 1 for C.
                    if (curr.mode == next.mode)
                        count++;
                } else {
                    buf.openGroup();
                    buf.writeText("\\mmc");
                    buf.openGroup();
                    buf.writeText("\\mmcPr");
                    buf.writeValue("\\mcount", count);
                    buf.writeKeyword("\\mmcJc",
                                        FillParser.toJc(curr.mode), 0);
                    buf.closeGroup();
                    buf.closeGroup();
                    count = 1;
                }
            }
            buf.closeGroup();
        }
      writeControlProperties(controls, writer);
      buf.closeGroup();
    }
    }

  public static void writeColorMapOverride(
        ColorMapOverride clrMap, ExportContext state, boolean s)
  {
    // A null map writes no element.
    if (clrMap == null) return;
    Writer n = state.writer;
    n.writeEmptyElement(prefixedName("clrMapOvr", s)
    , "bg1"      , clrMap.bg1
    , "tx1"      , clrMap.tx1
    , "bg2"      , clrMap.bg2
    , "tx2"      , clrMap.tx2
    , "accent1"  , clrMap.accent1
    , "accent2"  , clrMap.accent2
    , "accent3"  , clrMap.accent3
    , "accent4"  , clrMap.accent4
    , "accent5"  , clrMap.accent5
    , "accent6"  , clrMap.accent6
    , "hlink"    , clrMap.hlink
    , "folHlink" , clrMap.folHlink
    );
  }

    public static void writePercentValue(final String tag, final int value, final Config session, boolean useFilteredTableName) {
        final String ret = PercentFormat.format(
                             PercentFormat.scale(value) / 100000.0, useFilteredTableName);
        session.startElement(tag);
        session.writeText(ret);
        session.endElement(false);
    }

  public static byte[] extractImageBytes(
          final ShapeNode fillType)
  {
    TextDetails local = fillType.getTextDetails();
    if (local != null && local.hasData())
    {
      // Type 3 returns its data directly. Type 2 returns bytes only for an OLE holder that has a
      // program id and no shape, and anything else gives null.
      if (local.getType() == 3)
        return ByteUtil.toByteArray(local.getData());
      OleObjectHolder fillProps = fillType.getTextBody2();
      boolean isOle = fillProps.hasProgId()
                        && fillProps.getShape() == null;
      if (isOle && local.getType() == 2)
        return ByteUtil.concatBytes(local.getOffset().x, local.getOffset().y);
    }
    return null;
  }

    public static int computeLabelOffset(
          final ContentBox box, final boolean firstLineOnly)
    {
        int hangs = 0;
    // A null box has no offset.
    if (box == null)
      return 0;
        Edge probe;
        int length2;
    if (!box.isBlank() && (probe = box.findChild(null)) != null)
        {
            int measure = probe.getMeasure();
            length2 = getPreferredExtent((ChildNode2) probe, firstLineOnly) + measure;
        }
    else
        length2 = 0;
    if (box.getNodeType() == 2)
        {
            LayoutBox4 row = (LayoutBox4) box;
      if (!row.isBlank())
      {
                Edge first = (ChildNode2) row.child;
                if (first != row.end
            && first.getNodeType() == 32)
        {
                    BorderBox border = (BorderBox) first;
                    if (border.isCollapsible())
            {
                        Edge sibling = row.findSibling(border);
                        int width = border.width;
                        int borderExtent = getPreferredExtent(border, firstLineOnly) + width;
                        if (sibling == null || border.getSpec().isEnabled())
                        {
              int upperBound =
                                ((LayoutBlock2) row.getContainer()).computeMaxTop(false) - row.offset;
                            LayoutBox3 suffix = row.suffix;
              // The first branch can only pull the offset back, never push it out. For example, an
              // upper bound of 100 minus a suffix width of 30 leaves 70, and a border extent of 90
              // gives a hang of -20. A border extent of 50 gives 0.
              hangs = Math.min(0, (suffix != null
                                    ? Math.max(0, upperBound - suffix.getWidth())
                                    : upperBound) - borderExtent);
                        } else {
                            int measure = sibling.getMeasure();
                            // Against a sibling, the hang is the sibling's extent minus the
                            // border's, and it can be positive.
                            hangs = getPreferredExtent((ChildNode2) sibling, firstLineOnly)
                                + measure - borderExtent;
                        }
                    }
                }
      }
      length2 += hangs;
    }
        return length2;
    }

    public static ShapeBounds createBoundsLayout(
        boolean crop,
          final boolean forceBoxAdjust,
          final int segment, final LabelData labelModel,
          final float maxWidth,
          final double dpi,
          final DrawingState pi)
    {
        final Bounds pageBound =
            pageBounds(labelModel.getShapeRef().get(), maxWidth);
      final Builder builder = new Builder();
    if (crop)
    {
      final PathNode bkg = buildCenterLine(
        labelModel.getShapeRef().get(), labelModel.layout, pageBound, dpi
          , pi.pathBuilder.getLineFormat(), segment);
      if ((bkg.stroke == null
            || MathUtils.isInvalid(bkg.stroke.width)
            || bkg.stroke.fill == null
            || bkg.stroke.fill.isEmpty())
           && (bkg.fill == null
                || bkg.fill.isEmpty()))
      {
        // A background with neither a usable stroke nor a fill turns cropping off. It is still
        // added to the builder.
        crop = false;
      }
      builder.add(bkg);
    }
        if (forceBoxAdjust) {
            final float dotWidth = pageBound.height / 2.0F;
            // When cropping, the offset is half the page width across and half the height down.
            // Otherwise it is half the height both ways.
            final long boxOffset =
                crop
                    ? PointUtil.toLongPair(pageBound.width / 2.0F, dotWidth)
                    : PointUtil.toLongPair(dotWidth, dotWidth);
            SeriesStyle qi = labelModel.getStyle();
            final PathNode ln;
            // For example, at 96 dpi the cap is 57, from (int) 57.6.
            float spaceAvail = Math.min(((Integer) qi.properties.get(1)).intValue()
                , (int) (0.6 * dpi));

            if (MathUtils.isInvalid(spaceAvail))
                ln = null;
            else {
                Shape all = limitSizeToBounds(qi.getShapeRef().get()
                        , pi.pathBuilder.getMarkerFormat()
                        , segment, dpi);
                if (all != qi.getShapeRef().get()) {
                    // The limited shape is set on the copy() result, not on the style held by
                    // labelModel.
                    qi = labelModel.getStyle().copy();
                    qi.getShapeRef().value = all;
                }
                ln = buildPresetGeometry(boxOffset, qi, segment, spaceAvail, pi);
            }
            if (ln != null)
        builder.add(ln);
    }
        // Without cropping, the bounds are square, with the page height used for both sides.
        return new ShapeBounds(builder
            , crop ? pageBound.width : pageBound.height
            , pageBound.height, 1);
    }


    public static Shading createStyleForType(final int type, final Color2 s1,
                                   final Color2 s2) {
        final Shading props = new Shading();
        // The listed types return an untouched Shading.
        if (type != 32 && type != 34 && type != 37 && type != 40
            && type != 43 && type != 48 && type != 53 && type != 54) {
            switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            {
                int pattern;
                switch (type) {
                case 1: pattern = 3; break;
                case 2: pattern = 4; break;
                case 3: pattern = 5; break;
                case 4: pattern = 6; break;
                case 5: pattern = 7; break;
                case 6: pattern = 8; break;
                // Type 7 maps to pattern 2, out of step with the others, which map to the type
                // plus 2 (1 to 3, and 12 to 13).
                case 7: pattern = 2; break;
                case 8: pattern = 9; break;
                case 9: pattern = 10; break;
                case 10: pattern = 11; break;
                case 11: pattern = 12; break;
                case 12: pattern = 13; break;
                default: pattern = 0; break;
                }
                props.markModified();
                props.pattern = pattern;
                props.markModified();
                props.backColor = s1;
                break;
            }
            // Types 14 to 17 return without either color set.
            case 14:
            case 15:
            case 16:
            case 17:
                return props;
            default:
                break;
            }
            // Every other type, including the patterned ones, takes s2 as its fore color.
            props.markModified();
            props.foreColor = s2;
        }
        return props;
  }

  public static void resolveColors(final Shading props,
                                   final ThemePart c) {
        Color2 color = FormulaPart2.resolve(props.foreThemeColor
                                                            , props.foreTint, props.foreShade, c);
        // Each side is resolved on its own, and a null result keeps that side's current color.
        if (color != null) {
            props.markModified();
            props.foreColor = color;
        }
        color = FormulaPart2.resolve(props.backThemeColor
                                                , props.backTint, props.backShade, c);
        if (color != null) {
            props.markModified();
            props.backColor = color;
    }
    }
}
