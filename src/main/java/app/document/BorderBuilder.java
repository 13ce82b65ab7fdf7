/*
 * Builds a grid of linked BorderSegment nodes from cell rectangles, then paints the grid's border
 * lines through a BorderPainter. Each addBorderCell call insets a cell by its border widths and
 * merges its top and left borders into the current row, creating or splitting nodes at the cell's
 * left and right x. Coordinates match within 0.005, and a cell whose top lies further below the
 * row starts a new row. Nodes link sideways through next/previous and down through below/above,
 * while lastAdded, left, right and pending keep the insertion point between calls. flush or
 * buildResult classifies the nodes, paints vertical, horizontal and diagonal lines, then clears
 * the grid.
 */
package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.MathUtil;
import app.util.CommonUtils;
import java.util.ArrayList;

public final class BorderBuilder {
  public BorderSegment head;
  public ArrayList<BorderSegment> nodes;
  public BorderSegment lastAdded;
  public BorderSegment left;
  public BorderSegment right;
  public BorderSegment pending;
  /**
   * Passed to the painter as mode == 0 on each line; mode 2 also makes computeWeights give every
   * row in head's below chain the same first and second x.
   */
  public int mode;
  public BorderPainter painter;

  /**
   * Scans this row rightwards for the first node with a below link, then follows previous links to
   * the start of that lower row. Example: in row A→B→C where only C.below is Z, and Z's row is
   * X→Y→Z, it returns X. With no below link in the row it returns null, which ends every row loop.
   */
  public static BorderSegment findNextRow(BorderSegment row) {
    BorderSegment child;
    do {
      child = row.below;
      row = row.next;
    } while (child == null && row != null);

    if (child == null) {
      return null;
    }

    BorderSegment parent = child;
    while (parent.previous != null) {
      parent = parent.previous;
    }

    return parent;
  }

  /** Create a new border builder. */
  public BorderBuilder(int mode) {
    this.mode = mode;
    this.painter = new BorderPainter();
    this.nodes = new ArrayList<BorderSegment>();
  }

  /**
   * Draws, row by row, each node's diagonal and anti-diagonal border, but only when that border is
   * visible and has an end node.
   */
  public final void paintLeftBorders(RenderContext5 ctx) {
    for (BorderSegment row = this.head; row != null; row = findNextRow(row)) {
      BorderSegment cell = row;
      while (cell != null) {
        if (cell.getDiagonal() != null && cell.getDiagonal().isVisible()
            && cell.getDiagonalEnd() != null) {
          this.painter.drawLine(
              cell,
              cell.getDiagonalEnd(),
              this.mode == 0,
              ctx);
        }

        if (cell.getAntiDiagonal() != null && cell.getAntiDiagonal().isVisible()
            && cell.getAntiDiagonalEnd() != null) {
          this.painter.drawLine(
              cell,
              cell.getAntiDiagonalEnd(),
              this.mode == 0,
              ctx);
        }

        cell = cell.next;
      }
    }
  }

  public final void paintRightBorders(RenderContext5 ctx) {
    for (BorderSegment row = this.head; row != null; row = findNextRow(row)) {
      BorderSegment cell = row.next;
      BorderSegment previous = row;
      while (cell != null) {
        if (previous.getBottom().isVisible()) {
          // A segment of type 3 is skipped and keeps the previous start point.
          if (cell.type == 3) {
            cell = cell.next;
            continue;
          }
          // A skipped type-3 node leaves previous unchanged, so the line spans from the last kept
          // node over it; computeWeights assigns type 3, so it must run first.
          this.painter.drawLine(previous, cell, this.mode == 0, ctx);
        }
        previous = cell;
        cell = cell.next;
      }
    }
  }

  /**
   * Appends a node to the row below, taking its x from left and its y from right, and links it
   * under left and after right. Then left advances one node and right becomes the new node, so
   * left and right must both be set. (int) on a packed position keeps the low 32 bits, which hold
   * x as float bits.
   */
  public final void addSegment(Border tail, Border head) {
    BorderSegment segment = this.newNode();
    segment.position =
        MathUtil.pack(
            Float.intBitsToFloat((int) this.left.position), MathUtil.unpackY(this.right.position));
    segment.topBorder = head;
    segment.leftBorder = tail;
    this.left.below = segment;
    segment.above = this.left;
    this.right.next = segment;
    segment.previous = this.right;
    this.lastAdded = this.left;
    this.left = this.left.next;
    this.right = segment;
  }

  public final void addBorderCell(Bounds nb, Border l, Border r, Border t, Border b) {
    float x = nb.x;
    float y = nb.y;
    float w = nb.width;
    float h = nb.height;

    // Inset by each border that has a width. Example: x 10 and width 100, with a left width of 2
    // and a right width of 3, give x 12 and width 95, so the right edge cx is 107.
    if (l.hasWidth()) {
      x += l.getWidth();
      w -= l.getWidth();
    }

    if (r.hasWidth()) {
      w -= r.getWidth();
    }

    if (t.hasWidth()) {
      y += t.getWidth();
      h -= t.getWidth();
    }

    if (b.hasWidth()) {
      h -= b.getWidth();
    }

    long pos = MathUtil.pack(x, y);
    if (this.lastAdded == null) {
      this.lastAdded = this.newNode();
      this.lastAdded.position = pos;
      this.head = this.lastAdded;
    }

    // A top more than 0.005 below the current row makes a node under lastAdded with no left
    // border, and resetCursor then makes it the current row's start.
    if (MathUtil.unpackY(pos) - MathUtil.unpackY(this.lastAdded.position) > 0.005f) {

      this.pending = this.newNode();
      this.pending.position = pos;
      this.lastAdded.below = this.pending;
      this.pending.above = this.lastAdded;
      this.pending.leftBorder = Border.NONE;
      this.resetCursor();
    }

    float cx = x + w;
    // A fresh row has no node to the right yet, so one is made at the cell's right edge, carrying
    // the cell's top border.
    if (this.left == null) {
      this.left = this.newNode();
      this.left.position = MathUtil.pack(cx, MathUtil.unpackY(this.lastAdded.position));
      this.left.topBorder = t;
      this.lastAdded.next = this.left;
      this.left.previous = this.lastAdded;
    }

    BorderSegment ca = this.lastAdded;
    // Stops at the first node not more than 0.005 left of x, or at the row's last node.
    while (x - Float.intBitsToFloat((int) ca.position) > 0.005f && !ca.isLast()) {
      ca = ca.next;
    }

    BorderSegment seg2;
    // Finds the node at x. ca is reused when it is within tolerance. When x lies beyond the last
    // node, a node with no top border is appended. Otherwise one is inserted before ca: a new
    // first node leaves the old first node without a top border, and an inner node copies the top
    // of the node it splits. seg2 is the node right of x.
    if (Math.abs(x - Float.intBitsToFloat((int) ca.position)) < 0.005f) {
      seg2 = ca.next;
    } else if (x > Float.intBitsToFloat((int) ca.position)) {
      ca = ca.insertAfter(x);
      MathUtil.add(this.nodes, ca);
      ca.topBorder = Border.NONE;
      seg2 = null;
    } else if (ca.isFirst()) {
      seg2 = ca;
      ca = ca.insertBefore(x);
      MathUtil.add(this.nodes, ca);
      seg2.topBorder = Border.NONE;
    } else {
      seg2 = ca;
      ca = ca.insertBefore(x);
      MathUtil.add(this.nodes, ca);
      ca.topBorder = seg2.getTop();
    }
    this.lastAdded = ca;
    this.left = seg2;

    // Merges the cell's top border into each node strictly between its left and right x; ok ends
    // on the last node passed, or on the x node.
    BorderSegment ok = this.lastAdded;
    cx = x + w;
    while (this.left != null && cx - Float.intBitsToFloat((int) this.left.position) > 0.005f) {
      Border segment3 = this.left.getTop();
      this.left.topBorder = Border.merge(segment3, t);
      ok = this.left;
      this.left = this.left.next;
    }

    // Closes the span at cx. A node is appended when the row has ended, or the border is merged
    // into a node already at cx. Otherwise a node is inserted before the farther node, taking that
    // node's top merged with t.
    if (this.left == null) {
      this.left = ok.insertAfter(cx);
      MathUtil.add(this.nodes, this.left);
      this.left.topBorder = t;
    } else if (Math.abs(cx - Float.intBitsToFloat((int) this.left.position)) < 0.005f) {
      this.left.topBorder = Border.merge(this.left.getTop(), t);
    } else {
      BorderSegment value = this.left;
      this.left = ok.insertAfter(cx);
      MathUtil.add(this.nodes, this.left);
      this.left.topBorder = Border.merge(value.getTop(), t);
    }

    // When no node for the row below exists yet, one is hung under lastAdded with the cell's left
    // border, its position built by packOffsetY from lastAdded's position, h and x. pending points
    // at it for the next resetCursor.
    if (this.right == null) {
      this.right = this.newNode();
      this.right.position =
          CommonUtils.packOffsetY(
              this.lastAdded.position,
              h,
              Float.intBitsToFloat((int) this.lastAdded.position));
      this.right.leftBorder = l;
      this.lastAdded.below = this.right;
      this.right.above = this.lastAdded;
      this.pending = this.right;
    } else {
      this.right.leftBorder = Border.merge(this.right.getLeft(), l);
    }
  }

  /**
   * Draws vertical runs: from each column-start node it walks down the below links, drawing to the
   * next node when the upper node's right border is visible.
   */
  public final void paintInnerBorders(RenderContext5 ctx) {
    for (BorderSegment row = this.head; row != null; row = findNextRow(row)) {
      BorderSegment cell = row;
      while (cell != null) {
        if (cell.isColumnStart()) {
          BorderSegment lastLeft = cell;
          BorderSegment lastTop = cell.below;
          while (lastTop != null) {
            if (lastLeft.getRight().isVisible()) {
              // Hidden segments are skipped and keep the previous start point.
              if (lastTop.isHidden()) {
                lastTop = lastTop.below;
                continue;
              }
              // Hidden nodes are skipped without moving lastLeft, so this line may span several
              // rows.
              this.painter.drawLine(lastLeft, lastTop, this.mode == 0, ctx);
            }
            lastLeft = lastTop;
            lastTop = lastTop.below;
          }
        }

        cell = cell.next;
      }
    }
  }

  /** Flush. */
  public final void flush(final RenderContext5 ctx) {
    if (!this.hasNodes()) {
      return;
    }
    // Node types from computeWeights must exist before painting. Afterwards the nodes list and all
    // five cursors are cleared, so the next cell starts a new grid.
    this.computeWeights();
    this.paintInnerBorders(ctx);
    this.paintRightBorders(ctx);
    this.paintLeftBorders(ctx);
    this.nodes.clear();
    this.head = this.lastAdded = this.left = this.right = this.pending = null;
  }

  public final void computeWeights() {
    if (this.mode == 2) {
      // Mode 2 uses the smallest first-node x and the largest second-node x. Example: rows
      // spanning 10–50 and 12–60 both become 10–60.
      float min = 2.1474836E9f;
      float width = -2.1474836E9f;

      BorderSegment row = this.head;
      while (row != null) {
        min = Math.min(min, Float.intBitsToFloat((int) row.position));
        width = Math.max(width, Float.intBitsToFloat((int) row.next.position));
        row = row.below;
      }
      width -= min;

      row = this.head;
      while (row != null) {
        row.position = MathUtil.pack(min, MathUtil.unpackY(row.position));
        row.next.position = MathUtil.pack(min + width, MathUtil.unpackY(row.position));
        row = row.below;
      }
    }

    for (BorderSegment row = this.head; row != null; row = findNextRow(row)) {
      BorderSegment cell = row;
      while (cell != null) {
        // Bits 1, 2, 4 and 8 go with top, bottom, left and right; each neighbouring pair of
        // borders that joins sets both of its bits.
        cell.flags = 0;
        BoolHolder changed = new BoolHolder(false);
        // Holds the flag reported by the last joining pair of borders.
        boolean doubled = false;

        if (cell.getTop().joins(cell.getLeft(), changed)) {
          cell.flags |= 1 | 4;
          doubled = changed.value;
        }

        if (cell.getLeft().joins(cell.getBottom(), changed)) {
          cell.flags |= 4 | 2;
          doubled = changed.value;
        }

        if (cell.getBottom().joins(cell.getRight(), changed)) {
          cell.flags |= 2 | 8;
          doubled = changed.value;
        }

        if (cell.getRight().joins(cell.getTop(), changed)) {
          cell.flags |= 8 | 1;
          doubled = changed.value;
        }

        // Type is 1 after a join, or 2 if the last join reported doubled. Without a join it is 3
        // when top and bottom match, or 4 instead if left and right also match, share top's style
        // and are wider. It is 4 when only left and right match, and 0 otherwise.
        if (cell.flags != 0) {
          cell.type = doubled ? 2 : 1;
        } else if (cell.getTop().sameAs(cell.getBottom())) {
          cell.type = 3;
          if (cell.getLeft().sameAs(cell.getRight())) {
            boolean flag =
                cell.getLeft().getStyle() == cell.getTop().getStyle()
                    && cell.getLeft().getWidth() > cell.getTop().getWidth();
            if (flag) {
              cell.type = 4;
            }
          }
        } else if (cell.getLeft().sameAs(cell.getRight())) {
          cell.type = 4;
        } else {
          cell.type = 0;
        }
        cell = cell.next;
      }
    }
  }

  /** Build result. */
  public final Builder buildResult() {
    // Runs the same sequence as flush but draws into a new Builder and returns it; with an empty
    // grid it returns null and changes nothing.
    boolean flag = this.hasNodes();
    Builder vb = null;
    if (flag) {
      vb = new Builder();
      RenderContext5 ctx = new RenderContext5(vb, new RenderOptions());
      this.computeWeights();
      this.paintInnerBorders(ctx);
      this.paintRightBorders(ctx);
      this.paintLeftBorders(ctx);
      this.nodes.clear();
      this.head =
          this.lastAdded =
              this.left = this.right = this.pending = null;
    }
    return vb;
  }

  /**
   * Makes pending the current row's start and clears right, so the next cell creates the row
   * below; before the first node it does nothing.
   */
  public final void resetCursor() {
    if (this.lastAdded == null) {
      return;
    }
    this.left = (this.lastAdded = this.pending).next;
    this.right = null;
  }

  public final boolean hasNodes() {
    return this.head != null;
  }

  public final BorderSegment newNode() {
    BorderSegment node = new BorderSegment();
    MathUtil.add(this.nodes, node);
    return node;
  }
}
