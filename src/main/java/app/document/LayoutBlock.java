/*
 * Lays out a table block by producing two cached results: a min/max width range from ensureLayout
 * and the offset getters, and per-column widths from computeColumnWidths. When the table's
 * TableLayoutState is enabled and the document's TableLayoutInfo is not yet done, a TableSolver
 * measures the rows slice by slice and writes its result into that info. Otherwise widths come
 * from the stored widths array or from a TableColumnSizer distribution. notifyChanged sends a
 * LayoutEvent to the parent at most once per owner loop counter. handleAsync clears the caches up
 * the nesting chain and then calls resetLayout on the block where the climb stopped.
 */
package app.document;

import java.util.ArrayList;

/**
 * Layout node for a table block. Computes the column widths and the
 * minimum and maximum widths of the table.
 */
public class LayoutBlock extends LayoutBase {

  /** Stored column widths. */
  public int[] widths;

  /** Minimum and maximum widths of this block. */
  public WidthRange layoutState;

  /** Computed column widths, or null when stale. */
  public int[] columnWidths;

  /** The helper for table layout. */
  public TableColumnSizer helper;

  /** The solver for row-by-row column measurement. */
  public TableSolver solver;

  /** Whether repeated header rows are suppressed. */
  public boolean headerDisabled;

  /** True while the width range is being computed. */
  public boolean computing;

  public OffsetInfo offsetLayout;

  /** Owner loop counter at the last notification. */
  public int lastVersion = -1;

  /** Cached total height of the repeated header rows. */
  public int headerHeight = Integer.MIN_VALUE;

  /** The first offset. */
  public int offsetZero = Integer.MIN_VALUE;

  /** The second offset. */
  public int offsetOne = Integer.MIN_VALUE;

  /** The third offset. */
  public int offsetTwo = Integer.MIN_VALUE;

  /** The last updated position. */
  public int position = Integer.MIN_VALUE;

  /** The initial position. */
  public int initialPosition = Integer.MIN_VALUE;

  /**
   * Sets the layout state status of this block and of all enclosing
   * blocks to 1.
   */
  public final void clearParentFlags() {
    // Walks from this block up through enclosing blocks via getParentBlock, stopping at the first
    // block that is not nested. Each block whose getLayoutInfo is present gets status 1, which
    // isLayoutDone reads as done.
    LayoutBlock nd = this;
    while (true) {
      if (nd.getLayoutInfo() != null)
        nd.getLayoutInfo().state = 1;
      if (!nd.isNested())
        return;
      nd = nd.getParentBlock();
    }
  }

  /**
   * Delegates the handler lookup to the parent.
   */
  @Override
  public final ContainerBox getHandler(Edge x) {
    return this.parent.getHandler(x);
  }

  /**
   * Copies this block and hands the copy to cl.onChildrenChanged, with cl's last child as the
   * preceding node. Each sibling from getSiblings then reparents its children into the copy, in
   * list order.
   */
  @Override
  public final void reparentChildren(LayoutBase cl) {
    final LayoutNode3 parentNode = this.parent;

    // With no target given, the parent's previous node is used, and it must be a LayoutBase or the
    // cast throws.
    if (cl == null)
      cl = (LayoutBase)parentNode.prev;

    final LayoutBlock nd = (LayoutBlock)this.copy();
    cl.onChildrenChanged(cl.lastChild, null, nd);

    final ArrayList<LayoutNode3> list = this.getSiblings(null);
    for (int i = 0; i < list.size(); i++)
     list.get(i).reparentChildren(nd);
  }

  /**
   * Counterpart of reparentChildren that targets the parent's next node. It first detaches every
   * collected edge from its container, working from last to first. It then inserts the copy ahead
   * of cl's first child and reparents the siblings in reverse order.
   */
  @Override
  public final void reparentChildrenAfter(LayoutBase cl) {
    final LayoutNode3 parentNode = this.parent;

    if (cl == null)
      cl = (LayoutBase)parentNode.next;

    final ArrayList<Edge> list = this.collectChildren(null);
    for (int i = list.size() - 1; i >= 0; i--)
      list.get(i).getContainer().removeChild(list.get(i), true);

    final LayoutBlock nd = (LayoutBlock)this.copy();
    cl.onChildrenChanged(null, cl.firstChild, nd);

    // Always from end to begin.
    final ArrayList<LayoutNode3> nlist = this.getSiblings(null);
    for (int i = nlist.size() - 1; i >= 0; i--)
      nlist.get(i).reparentChildrenAfter(nd);
  }

  /**
   * Only a different style instance invalidates the layout. notifyChanged runs either way, and its
   * loop-counter check keeps repeated calls within one loop from sending more events.
   */
  @Override
  public final void setLayoutState(Style3 info) {
    if (super.layoutState != info) {
      super.layoutState = info;
      invalidate();
    }

    notifyChanged(this);
  }

  /**
   * For every row and each of its edges, asks the row's handler for that edge to attach it.
   */
  @Override
  public final void refreshEdges() {
    for (LayoutRun row = (LayoutRun)this.firstChild; row != null; row = (LayoutRun)row.next)
      for (Edge edge = row.getFirstEdge(); edge != null; edge = edge.nextEdge) {
        edge.getContainer();
        row.getHandler(edge).attachEdge(edge);
      }
  }

  @Override
  public final void refresh() {
    for (LayoutRun row = (LayoutRun)this.firstChild; row != null; row = (LayoutRun)row.next)
      row.refresh();
  }

  /**
   * The copy shares this block's style object, set through setLayoutState, which also notifies. It
   * gets its own clone of widths, so widths must be non-null. All of its other caches start unset.
   */
  @Override
  public final LayoutNode3 copy() {
    final LayoutBlock nd = new LayoutBlock();
    nd.setLayoutState(super.layoutState);
    nd.widths = this.widths.clone();
    return nd;
  }

  /**
   * Computes the offsets and the position of this block.
   */
  public final void computeOffsets(int count, final int yOff) {
    // Each offset is XmlUtil.computeDimension for index 0, 1 or 2, less count. For example, a
    // result of 120 with count 20 stores 100.
    this.offsetZero = XmlUtil.computeDimension(this, 0, count, yOff) - count;
    this.offsetOne = XmlUtil.computeDimension(this, 1, count, yOff) - count;
    this.offsetTwo = XmlUtil.computeDimension(this, 2, count, yOff) - count;

    final ContainerBox nd = ((Container2)((LayoutRun)this.firstChild).content).getBox();

    // If the first row's content is unattached, the box extent minus yOff replaces count. position
    // and initialPosition always receive the same value.
    if (XmlUtil.isUnattached((Container2)((LayoutRun)this.firstChild).content))
      count = nd.getExtent() - yOff;

    this.position = count;
    this.initialPosition = count;
  }

  /**
   * Computes the minimum and maximum widths of this block.
   */
  public final void ensureLayout() {
    boolean done = false;
    // computing is true only while this method runs.
    this.computing = true;

    // The solver's prepared range is used only when isLayoutDone is false, that is, a
    // TableLayoutInfo exists and its status is not 1. In every other case the sizer path below
    // runs.
    if (((TableLayoutState)super.layoutState).enabled) {
      if (this.solver == null)
        this.solver = new TableSolver();
      final WidthRange ls = this.solver.prepare(this);

      if (!isLayoutDone()) {
        layoutState = ls;
        done = true;
      }
    }

    if (!done) {
      // Sizer path: the three static steps run in this order on the helper's table. totalMin and
      // totalMax then become the range, with 0 as its first argument.
      final TableColumnSizer ps = getHelper();
      TableColumnSizer.computeColumnWidths(ps.table);
      TableColumnSizer.distributeExtra(ps.table);
      TableColumnSizer.sumSizes(ps.table);
      layoutState = new WidthRange(0, getHelper().table.totalMin, getHelper().table.totalMax);
    }

    computing = false;
  }

  /**
   * Handles an asynchronous update to the block.
   */
  @Override
  public final void handleAsync(LayoutEvent info) {
    // Unattached blocks shouldn't respond to updates.
    if (this.parent == null)
      return;

    // Only event types 1 and 2 are handled. notifyChanged sends type 2 when the style is enabled
    // and type 1 otherwise.
    final int type = info.type;
    if ((type != 2) && (type != 1))
      return;

    final boolean enabled = ((TableLayoutState)super.layoutState).enabled;

    LayoutBlock nd;
    // For a type-2 event on an enabled table, invalidation climbs the nesting chain. Each block
    // drops its helper, solver and range. The climb moves to the enclosing block only while the
    // block's range changed and the block is nested. The block where it stops is the one decoded
    // and reset below.
    if ((type == 2) && enabled) {
      nd = this;
      while (true) {
        boolean dirty;
        if (nd.layoutState != null) {
          // Drop the cached widths and check whether the range changed.
          final int off1 = nd.getSecondOffset();
          final int off0 = nd.getFirstOffset();
          nd.helper = null;
          nd.solver = null;
          nd.layoutState = null;
          dirty = (off1 != nd.getSecondOffset()) ||
              (off0 != nd.getFirstOffset());
        }
        else
          dirty = true;

        if (!dirty || !nd.isNested())
          break;

        // A nested block's parent is a cell, and the enclosing block is the parent of that cell's
        // row. The cell's cachedLayout is cleared before the climb steps up.
        final LayoutNode5 cell = (LayoutNode5)nd.parent;
        cell.cachedLayout = null;
        nd = (LayoutBlock)((LayoutRun)cell.parent).parent;
        final boolean parentEnabled = ((TableLayoutState)((LayoutNode3)nd).layoutState).enabled;
      }
    }
    else
      nd = this;

    // Decoding and reset apply to the topmost block reached. resetLayout recurses into nested
    // blocks, so the whole subtree is reset.
    ImageDecoder.decodeAll((Container2)((LayoutRun)nd.firstChild).content);
    nd.resetLayout();
  }

  /**
   * Returns the total height of the repeated header rows.
   */
  public final int getHeaderHeight() {
    // Integer.MIN_VALUE marks the value as not yet computed. It becomes 0 when there is no
    // repeated header; otherwise it is the summed content heights of the leading header rows. For
    // example, header rows of 30 and 20 give 50.
    if (this.headerHeight == Integer.MIN_VALUE) {
      this.headerHeight = 0;
      if (!hasRepeatedHeader())
        return this.headerHeight;

      for (LayoutRun row = (LayoutRun)this.firstChild; row != null && row.isHeader(); row = (LayoutRun)row.next)
        this.headerHeight = row.content.getHeight() + this.headerHeight;
    }
    return this.headerHeight;
  }

  /**
   * Whether this table starts with header rows that are repeated.
   */
  public final boolean hasRepeatedHeader() {
    // Requires a first row. A repeated header needs headers not disabled, a header first row, a
    // style that is not detached, and a block that is not nested.
    return !headerDisabled && ((LayoutRun)firstChild).isHeader() && !((TableLayoutState)super.layoutState).isDetached()
        && !((LayoutBlock)((LayoutRun)firstChild).parent).isNested();
  }

  /**
   * Returns the solved layout state of the document, if any.
   */
  public final TableLayoutInfo getLayoutInfo() {
    // The info is reached through the last row's context document and its linked pass. With no
    // linked pass the result is null, which isLayoutDone reads as done.
    final Pass2 p = ((LayoutRun)this.lastChild).getContext().document.getLinked();
    return ((p != null) ? p.getView().getTableState() : null);
  }

  /**
   * Whether there is no solved layout state, or its status is 1.
   */
  public final boolean isLayoutDone() {
    final boolean enabled = ((TableLayoutState)super.layoutState).enabled;
    // Done means the info is absent or its status is 1. Any other status means the solver still
    // has to run.
    if (getLayoutInfo() == null)
      return true;
    else if (getLayoutInfo().state == 1)
      return true;
    else
      return false;
  }

  /**
   * Computes the column widths of this table.
   */
  public final int[] computeColumnWidths() {
    // Reading the max offset first ensures the width range exists. When the range was missing,
    // this also creates and prepares the solver.
    if (((TableLayoutState)super.layoutState).enabled)
      getSecondOffset();

    // The computation runs only when no widths are cached. resetLayout sets columnWidths back to
    // null.
    if (this.columnWidths == null) {
      if (((TableLayoutState)super.layoutState).enabled) {
        if (this.solver == null)
          this.solver = new TableSolver();

        final TableSolver solver = this.solver;
        if (((TableLayoutState)super.layoutState).enabled) {
          // Layout this block
          if (solver.pass == null)
            solver.prepare(this);

          // A nested table whose enclosing table's info is absent or not in status 2 gets status
          // 1, so the isLayoutDone check below skips the solver for it.
          if (isNested()) {
            final TableLayoutInfo parentInfo = getParentBlock().getLayoutInfo();
            if (((parentInfo == null) || (parentInfo.state != 2)) && (getLayoutInfo() != null))
              getLayoutInfo().state = 1;
          }

          if (!isLayoutDone()) {
            // Resetting the pass index to -1 starts the slice iteration from the beginning.
            // overflow collects whether any slice's sizer reported overflow.
            solver.pass.index = -1;
            boolean overflow = false;

            // Measure the rows slice by slice.
            while (solver.pass.hasNext()) {
              final ColumnList vec = solver.pass.next();
              boolean more;
              // Each slice is sized again while advance(true) returns true, with restart called
              // between rounds.
              do {
                final boolean table = isNested();
                final boolean inload = ((Container2)((LayoutRun)this.firstChild).content).frame != null;
                final boolean noShrink = getPrimaryFlags().noShrink;
                final int compatibility = getPrimaryFlags().compatibilityLevel;

                final ContainerBox tx = (ContainerBox)((Container2)((LayoutRun)this.firstChild).content).getBox();

                int spacing;
                // Spacing depends on the first row's box type. Type 16 uses a fiftieth of its
                // width, type 2048 a fiftieth of its content width, and any other type the style's
                // minSpacing. The style offset is then added; for example, width 5000 with offset
                // 10 gives 110.
                switch (tx.getType()) {
                case 16:
                  spacing = tx.getWidth() / 50;
                  break;
                case 2048:
                  spacing = tx.getContentWidth() / 50;
                  break;
                default:
                  spacing = ((TableLayoutState)super.layoutState).minSpacing;
                  break;
                }
                spacing += ((TableLayoutState)super.layoutState).offset;

                // Only spacingB is divided by 50 here; spacingA is passed unchanged.
                final ShapeSizeCalculator sizer = new ShapeSizeCalculator(vec, getPrimaryFlags().autoFit,
                    spacing, 0, ((TableLayoutState)super.layoutState).spacingA, ((TableLayoutState)super.layoutState).spacingB /
                    50);

                int sum = sizer.sumResolved();
                int size = sizer.totalFixed() + sizer.fixedSum;
                final int fixedMin = sizer.fixedMin;
                final int flexMin = sizer.flexMin;
                final int resolved = sizer.resolvedSize;
                // available is the resolved size less the sizer's final size. The three branches
                // below choose how the columns are fitted into it.
                int available = resolved - sizer.finalSize;
                int measures;

                // Case one: the minimums fit into available. If any fixed minimum exists, the
                // flexible minimum moves out of available into sum, and the fixed minimum drives
                // distributeFixed. For example, with available 300, fixedMin 40 and flexMin 60,
                // distributeFixed gets 240 with min 40, and sum grows by 60.
                if ((fixedMin + flexMin) < available) {
                  final boolean hasFixed = fixedMin > 0;
                  int min;
                  if (hasFixed) {
                    final int flex = sizer.flexMin;
                    available -= flex;
                    min = sizer.fixedMin;
                    sum += flex;
                  }
                  else
                    min = sizer.flexMin;

                  final int distributed = sizer.distributeFixed(available, min, hasFixed);
                  measures = size;
                  size = distributed + sum;
                }
                else if (size >= resolved) {
                  for (int i = 0; i < sizer.columns.size(); i++)
                    sizer.columns.get(i).setWidth(sizer.columns.get(i).range.max);

                  if (!noShrink && (sizer.targetSize < size) && (!inload || (compatibility > 11))
                      && (table || (sizer.resolvedSize <= sizer.targetSize))) {
                    final int shrink = sizer.shrinkAmount;
                    size = sizer.distributeFlex(size - shrink, shrink, sizer.targetSize, true);
                    for (int i = 0; i < sizer.columns.size(); i++)
                      sizer.columns.get(i).range.setMin(sizer.columns.get(i).range.current);
                    sizer.resolvedSize = sizer.targetSize;
                    measures = sizer.shrinkAmount;
                  }
                  else
                    measures = size;
                }
                else {
                  // Case three. When the fixed total plus the flexible minimum still fits, plain
                  // columns take their preferred width as minimum, and distributeFlex works from
                  // the fixed totals. Otherwise flexible columns are pinned at their max, and it
                  // works from the flexible totals.
                  int offset;
                  int adjust;
                  if ((sizer.fixedTotal + flexMin) < available) {
                    // Raise the minimum of the other columns to their preferred width.
                    for (int i = 0; i < sizer.columns.size(); i++) {
                      final TableColumn column = sizer.columns.get(i);
                      if (!column.fixed && !column.isFlexible())
                        column.range.setMin(column.preferred);
                    }

                    final int fixedTotal = sizer.fixedTotal;
                    offset = sizer.flexMin + fixedTotal + sizer.finalSize;
                    adjust = sizer.fixedMin - fixedTotal;
                  }
                  else {
                    // Pin the flexible columns at their maximum.
                    for (int i = 0; i < sizer.columns.size(); i++) {
                      final TableColumn column = sizer.columns.get(i);
                      if (column.isFlexible()) {
                        column.setWidth(column.range.max);
                        final WidthRange range = column.range;
                        range.setMax(range.max);
                      }
                    }

                    final int fixedTotal = sizer.fixedTotal;
                    final int flexTotal = sizer.flexTotal;
                    offset = fixedTotal + flexTotal + sizer.finalSize;
                    adjust = sizer.flexMin - flexTotal;
                  }
                  final int distributed = sizer.distributeFlex(adjust, offset, sizer.resolvedSize, false);
                  measures = size;
                  size = distributed + sum;
                }

                // A sizer that expands empty columns replaces the size with its final size before
                // adjustToTarget receives it, together with the measures value chosen by the
                // branch.
                if (sizer.expandEmpty())
                  size = sizer.finalSize;

                sizer.adjustToTarget(size, measures);
                overflow |= sizer.overflow;

                more = solver.pass.advance(true);
                if (more)
                  solver.pass.restart();
              } while (more);
            }

            // Solved offsets are written back only when the pass did not fail and no slice
            // overflowed. finish receives the same flag.
            final boolean swap = !solver.pass.failed && !overflow;

            final LayoutContext lc = ((LayoutRun)this.lastChild).getContext();
            lc.sync();
            // The context is synced before the first body pass is fetched for finish.
            final Pass2 d = lc.document.getRoot().getBody().getFirst();

            final TableLayoutInfo state = solver.pass.finish(d, swap);

            if (swap) {
              // Write the solved offsets back to the rows and cells.
              final ArrayList<LayoutRowInfo> listInfo = solver.rowInfos;
              // Rows are paired with the solver's rowInfos by index, and cells by index within
              // each row up to the end marker. More rows than rowInfos would throw.
              LayoutRun row = (LayoutRun)this.firstChild;
              int rowIndex = 0;
              while (row != null) {
                final LayoutRowInfo rowInfo = listInfo.get(rowIndex++);
                LayoutNode5 cell = (LayoutNode5)row.child;
                int cellIndex = 0;
                while (!cell.isEnd()) {
                  cell.offset = rowInfo.cells.get(cellIndex).offset;
                  cell = (LayoutNode5)cell.next;
                  cellIndex++;
                }
                row.startOffset = rowInfo.start.offset;
                row.endOffset = rowInfo.end.offset;
                row = (LayoutRun)row.next;
              }
            }

            // isLayoutDone returned false above, so the info was present when checked. Clearing
            // solver.pass afterwards makes the next run prepare a fresh pass.
            getLayoutInfo().columnWidths = state.columnWidths;
            getLayoutInfo().state = state.state;

            solver.pass = null;
          }
        }
      }

      final int[] widths;
      // Solved widths are multiplied by 50; for example, 10 and 24 become 500 and 1200. With no
      // info or an empty list, columnWidths stays null and the fallbacks below run.
      if (getLayoutInfo() != null && getLayoutInfo().columnWidths.size > 0) {
          final TableLayoutInfo info = getLayoutInfo();
          widths = new int[info.columnWidths.size];
          for (int i = 0; i < info.columnWidths.size; i++)
            widths[i] = info.columnWidths.get(i) * 50;
      }
      else
          widths = null;

      this.columnWidths = widths;
    }

    // Fallback one reuses the stored widths only if their count equals the column count and every
    // entry is positive. A table with zero columns never reuses them.
    if (this.columnWidths == null) {
      final int count = TableLayout.countColumns(this);

      int[] pwidths = null;
      if (count == this.widths.length) {

        boolean checked = true;
        for (int i = 0; i < count; i++)
          if (this.widths[i] <= 0) {
            checked = false;
            break;
          }

        if (checked && (count > 0))
          pwidths = this.widths;
      }

      // Fallback two: the sizer computes each column's min and max and the table totals, and the
      // width target is derived from these.
      if (pwidths == null) {
        final TableColumnSizer ps = getHelper();
        TableColumnSizer.computeColumnWidths(ps.table);
        TableColumnSizer.distributeExtra(ps.table);
        TableColumnSizer.sumSizes(ps.table);

        final TableLayout table = ps.table;
        final int minWidth = table.totalMin;
        final int maxWidth = table.totalMax;

        int width;
        // A specified fixed table width is used as is. Otherwise the target comes from the
        // available width of the first row's box, chosen by box type, and an unlisted type throws.
        if (table.widthSpec.isFixed() && table.widthSpec.isSpecified())
          width = table.widthSpec.value;
        else {
          final ContainerBox box = ((LayoutRun)table.block.firstChild).content.getBox();
          int available;
          switch (box.getType()) {
          case 2: {
            final LayoutBox4 lbox = (LayoutBox4)box;
            final AxisLayout axis = (AxisLayout)((ColumnLayout2)lbox.parent).layoutState;
            available = lbox.baseWidth;
            // For box type 2, when the axis has more than one tick label and is not visible, the
            // smallest tick label caps the base width before the indent is added.
            if ((1 < axis.tickLabels.length) && !axis.visible)
              for (int i = 0; i < axis.tickLabels.length; i++)
                available = Math.min(available, axis.tickLabels[i]);
            available += table.getIndent();
            break;
          }
          case 16: {
            final BlockBox block = (BlockBox)box;
            final int blockWidth = block.width;
            final int left = block.getLeftInset();
            available = blockWidth - (block.getRightInset() + left);
            break;
          }
          case 1024:
          case 2048:
            available = box.getWidth() + table.getIndent();
            break;
          case 16384:
            available = box.getContainerBox().getWidth();
            break;
          default:
            throw new UnsupportedOperationException("Cannot compute width of " + box.toString());
          }

          // The available width less spacingB, floored at 0, is divided by 50. A specified
          // percentage takes its share of that; otherwise the result is capped at maxWidth. For
          // example, available 10100 with spacingB 100 gives 200, and 40% of it gives 80.
          final int scaled = Math.max(0, available - ((TableLayoutState)((LayoutNode3)table.block).layoutState).spacingB) / 50;
          width = (table.widthSpec.isPercent() && table.widthSpec.isSpecified()) ?
              (int)(table.widthSpec.getPercent() * scaled / 100.0) :
              Math.min(scaled, maxWidth);
        }

        // The working width is never below the table's total minimum. Table spacing is subtracted
        // from it to give remainingWidth.
        final int max = Math.max(width, minWidth);
        final boolean paddedCells = table.stretch;

        // Columns with percentage widths.
        int countPercent = 0;
        int percentTotal = 0;

        // Columns with auto widths.
        int countAuto = 0;
        int autoMin = 0;
        int autoMax = 0;

        // Columns with fixed widths.
        int countFixed = 0;
        int fixedTotal = 0;

        int remainingWidth = max - table.spacing;
        // Every column starts at its minimum, with maxWidth raised to at least that minimum. Spec
        // types 1, 2 and 3 are tallied into the auto, percent and fixed counters and totals.
        for (int i = 0; i < table.columns.length; i++) {
          final ColumnInfo column = table.columns[i];
          final int columnMax = Math.max(column.maxWidth, column.minWidth);
          column.maxWidth = columnMax;
          final int columnMin = column.minWidth;
          column.width = columnMin;
          remainingWidth -= columnMin;

          switch (column.spec.type) {

          case 1:
            countAuto++;
            autoMin += columnMin;
            autoMax += columnMax;
            break;

          case 2:
            countPercent++;
            percentTotal += column.spec.value;
            break;

          case 3:
            countFixed++;
            fixedTotal += columnMax;
            break;
          }
        }

        // Redistribute the remaining space.

        if ((remainingWidth > 0) && (countPercent > 0)) {
          // Percent columns take their share of the base width, never less than their minimum.
          // remainingWidth absorbs the difference and can go negative.
          final int base = max - table.spacing;
          for (int i = 0; i < table.columns.length; i++) {
            final ColumnInfo column = table.columns[i];
            if (column.spec.isPercent()) {
              final int adjust =
                Math.max(column.minWidth, (int)(column.spec.getPercent() * base / 100.0));
              remainingWidth += column.width - adjust;
              column.width = adjust;
            }
          }
        }

        if (remainingWidth > 0) {
          // Fixed columns below their specified value are raised to it, and the increase is taken
          // from the remainder.
          for (int i = 0; i < table.columns.length; i++) {
            final ColumnInfo column = table.columns[i];
            if (column.spec.isFixed()) {
              final int minDim = column.spec.value;
              final int dim = column.width;
              if (minDim > dim) {
                remainingWidth += dim - minDim;
                column.width = minDim;
              }
            }
          }
        }

        if ((remainingWidth > 0) && (countAuto > 0)) {
          // Auto columns share the pool, with their minimums added back, in proportion to
          // maxWidth. The pool and autoMax shrink as each column is served, so the last auto
          // column takes the rest. For example, pool 300 and maxWidths 100 and 200 give 100 and
          // then 200.
          remainingWidth += autoMin;
          for (int i = 0; i < table.columns.length; i++) {
            final ColumnInfo column = table.columns[i];
            if (column.spec.isAuto() && (autoMax != 0)) {
              final int adjust = Math.max(column.width, (column.maxWidth * remainingWidth) / autoMax);
              remainingWidth -= adjust;
              // autoMax is reduced by the maxWidth used in the share above.
              autoMax -= column.maxWidth;
              column.width = adjust;
            }
          }
        }

        // Leftover space goes to percent columns in proportion to their spec value, but only when
        // stretch is set and the percent total is below 5000.
        if ((remainingWidth > 0) && paddedCells && (5000 > percentTotal)) {
          for (int i = 0; i < table.columns.length; i++) {
            final ColumnInfo column = table.columns[i];
            if (column.spec.isPercent()) {
              final int minDim = column.spec.value;
              final int distribute = (remainingWidth * minDim) / percentTotal;
              remainingWidth -= distribute;
              percentTotal -= minDim;
              column.width += distribute;
              if ((remainingWidth == 0) || (percentTotal == 0))
                break;
            }
          }
        }

        if ((remainingWidth > 0) && (countFixed > 0)) {
          // Fixed columns share what is left in proportion to their maxWidth.
          for (int i = 0; i < table.columns.length; i++) {
            final ColumnInfo column = table.columns[i];
            if (column.spec.isFixed()) {
              final int minDim = column.maxWidth;
              final int distribute = (remainingWidth * minDim) / fixedTotal;
              remainingWidth -= distribute;
              fixedTotal -= minDim;
              column.width += distribute;
            }
          }
        }

        if (remainingWidth > 0) {
          // Spread the rest evenly, starting with the last column.
          int remaining = table.columns.length;
          for (int i = table.columns.length - 1; i >= 0; i--) {
            final int distribute = remainingWidth / remaining;
            remainingWidth -= distribute;
            remaining--;
            table.columns[i].width += distribute;
          }
        }

        if (remainingWidth < 0) {
          // A negative remainder is taken first from auto columns, walking from the last column,
          // in proportion to each column's slack above its minimum. It stops once nothing is owed
          // or no slack is left. For example, -30 with slacks 40 and 20 takes 10 from the last
          // column and 20 from the other.
          int shrinkable = 0;
          for (int i = table.columns.length - 1; i >= 0; i--) {
            final ColumnInfo column = table.columns[i];
            if (column.spec.isAuto())
              shrinkable += column.width - column.minWidth;
          }
          for (int i = table.columns.length - 1; i >= 0 && shrinkable > 0; i--) {
            final ColumnInfo column = table.columns[i];
            if (column.spec.isAuto()) {
              final int current = column.width;
              final int candidate = current - column.minWidth;
              final int distribute = (remainingWidth * candidate) / shrinkable;
              column.width = current + distribute;
              remainingWidth -= distribute;
              shrinkable -= candidate;
              if (remainingWidth < 0)
                continue;
              break;
            }
          }
        }

        if (remainingWidth < 0) {
          // If the remainder is still negative, fixed columns are shrunk in the same way.
          int shrinkable = 0;
          for (int i = table.columns.length - 1; i >= 0; i--) {
            final ColumnInfo column = table.columns[i];
            if (column.spec.isFixed())
              shrinkable += column.width - column.minWidth;
          }
          for (int i = table.columns.length - 1; i >= 0 && shrinkable > 0; i--) {
            final ColumnInfo column = table.columns[i];
            if (column.spec.isFixed()) {
              final int current = column.width;
              final int candidate = current - column.minWidth;
              final int distribute = (remainingWidth * candidate) / shrinkable;
              column.width = current + distribute;
              remainingWidth -= distribute;
              shrinkable -= candidate;
              if (remainingWidth < 0)
                continue;
              break;
            }
          }
        }

        if (remainingWidth < 0) {
          // If it is still negative after that, percent columns are shrunk in the same way.
          int shrinkable = 0;
          for (int i = table.columns.length - 1; i >= 0; i--) {
            final ColumnInfo column = table.columns[i];
            if (column.spec.isPercent())
              shrinkable += column.width - column.minWidth;
          }
          for (int i = table.columns.length - 1; i >= 0 && shrinkable > 0; i--) {
            final ColumnInfo column = table.columns[i];
            if (column.spec.isPercent()) {
              final int current = column.width;
              final int candidate = current - column.minWidth;
              final int distribute = (remainingWidth * candidate) / shrinkable;
              column.width = current + distribute;
              remainingWidth -= distribute;
              shrinkable -= candidate;
              if (remainingWidth < 0)
                continue;
              break;
            }
          }
        }

        for (int i = 0; i < table.rows.size(); i++) {
          for (int j = 0; j < table.columns.length; j++) {
            final SpanInfo span = table.getSpan(i, -j);
            if (span != null) {
              int totalWidth;
              if (1 < span.columnCount) {
                totalWidth = 0;
                for (int k = 0; k < span.columnCount; k++) {
                  final int column = span.firstColumn + k;
                  totalWidth += table.columns[column].width;
                }
              }
              else {
                  final int column = span.firstColumn;
                  totalWidth = table.columns[column].width;
              }
              Math.min(totalWidth, 31680);
            }
          }
        }

        final int length = getHelper().table.columns.length;
        // Final widths are multiplied by 50 and floored at 0. The helper is then dropped so a
        // later computation builds a fresh one.
        pwidths = new int[length];
        for (int i = 0; i < length; i++) {
          final int width2 = getHelper().table.columns[i].width * 50;
          new StringBuilder("Negative width ").append(width2).append(" for ").append(i).append(".");
          pwidths[i] = Math.max(0, width2);
        }

        this.helper = null;
      }

      // On this path pwidths is always set, so the cached result is non-null from here on.
      this.columnWidths = pwidths;
    }

    return this.columnWidths;
  }

  /**
   * Resets the layout and all child layouts.
   */
  public final void resetLayout() {
    // Clears the cached widths. Then, for every cell of every row, it marks measuredHeight as
    // unset, recurses into nested blocks (kind 4), applies flag 3 to each line of kind-32
    // children, and zeroes each box's cachedValue. The helper, solver and width range are left
    // alone; handleAsync clears those itself.
    this.columnWidths = null;

    for (LayoutRun box = (LayoutRun)this.firstChild; box != null; box = (LayoutRun)box.next)
      for (LayoutNode5 nd = (LayoutNode5)box.child; nd != null; nd = (LayoutNode5)nd.next) {
        nd.measuredHeight = Integer.MIN_VALUE;
        for (LayoutNode3 child = nd.firstChild; child != null; child = child.next)
          if (4 == child.getKind())
            ((LayoutBlock)child).resetLayout();
          else if (32 == child.getKind())
            for (Container4 x = ((InlineNode)child).firstLine; x != null; x = (Container4)x.next)
              x.applyFlags(3);

        for (BlockBox cur = (BlockBox)nd.firstBox; cur != null; cur = (BlockBox)cur.next)
          cur.cachedValue = 0;
      }
  }

  /**
   * Returns the block enclosing this nested block, or <code>null</code>
   * if this block is not nested.
   */
  public final LayoutBlock getParentBlock() {
    // For a nested block this assumes the parent is a cell whose row belongs to the enclosing
    // block.
    return (this.parent != null) ?
        (this.isNested() ? (LayoutBlock)((LayoutRun)((LayoutNode5)this.parent).parent).parent:
          null):
          null;
  }

  /**
   * Notifies the parent that this block changed.
   */
  public final void notifyChanged(final Object owner) {
    final TableLayoutState style = (TableLayoutState)super.layoutState;
    // An event is sent for this block's own changes, or for any owner when the style is enabled.
    // lastVersion records the owner's loopCounter so that at most one event goes out per loop.
    if ((style != null) && ((owner == this) || style.enabled)) {
      final AbstractLayoutNode box = getOwner();
      if (box == null)
        return;

      if (this.lastVersion == box.loopCounter)
        return;
      this.lastVersion = box.loopCounter;

      final int type = ((TableLayoutState)super.layoutState).enabled ? 2 : 1;

      // Notify parent of update.
      final LayoutEvent info =
        new LayoutEvent(this, type, this.lastVersion);
      final ViewNode nd = this.parent;
      if (nd != null)
        nd.forward(this, info);
    }
  }

  /**
   * Returns the minimum width of this block.
   */
  public final int getFirstOffset() {
    // The range is computed on first read and kept until handleAsync clears it.
    if (this.layoutState == null)
      ensureLayout();

    return this.layoutState.min;
  }

  /**
   * Returns the maximum width of this block.
   */
  public final int getSecondOffset() {
    if (this.layoutState == null)
      ensureLayout();

    return this.layoutState.max;
  }

  /**
   * Returns whether this block lies within a table cell.
   */
  public final boolean isNested() {
    // A parent of kind 16 means the block is nested. The parent must be non-null.
    return (this.parent.getKind() == 16);
  }

  @Override
  public final void updateFrom() {
    // With no next block nothing happens. Otherwise this block takes the next block's widths array
    // itself, not a copy, before the base update.
    if (this.next == null)
      return;

    this.widths = ((LayoutBlock)this.next).widths;
    super.updateFrom();
  }

  @Override
  public final void onChildChanged(LayoutNode3 child) {
    notifyChanged(this);
    super.onChildChanged(child);
  }

  @Override
  public final void onChildrenChanged(LayoutNode3 prev, final LayoutNode3 first, LayoutNode3 last) {
    notifyChanged(this);
    super.onChildrenChanged(prev, first, last);
  }

  @Override
  public final int getKind() {
    // resetLayout checks for this kind 4 when deciding to recurse into nested blocks.
    return 4;
  }

  /**
   * Created on demand. computeColumnWidths drops it after its fallback path, and handleAsync
   * clears it during invalidation.
   */
  public final TableColumnSizer getHelper() {
    if (this.helper == null)
      this.helper = new TableColumnSizer(this);

    return this.helper;
  }

  /**
   * The text orientation code of the table's cells (Orientation); 0, horizontal, until set: the
   * project's own choice, as the block is given no orientation of its own.
   */
  public int orientation;

  public final int getOrientation() {
    return this.orientation;
  }

}
