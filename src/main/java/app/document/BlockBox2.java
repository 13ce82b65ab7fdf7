/*
 * A container block that holds a chain of LayoutBox4 lines belonging to a ColumnLayout2, plus
 * optional left and right sibling nodes, and keeps the layout's firstContainer and lastContainer
 * links in step as lines are added, removed or split into new blocks. buildLayer builds a
 * BlockLayer once and caches it until releaseLayer clears it. The geometry queries (gaps, max top,
 * min bottom, align offset) read the AxisLayout state and mostly depend on isRightAligned, which
 * is the parity of computeLineIndex. computeLineIndex walks back along the layout chain and stores
 * its result in the context cache when this block lies inside the cached section.
 */
package app.document;

import java.util.ArrayList;
import app.render.BlockLayer;
import app.render.GraphicsUtils;
import app.render.LayerGroup;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Shape;
import app.render.Stroke;
import app.render.Visitable;
import app.util.CommonUtils;

public final class BlockBox2 extends ContainerBox implements BoundaryAnchor {

  /**
   * buildLayer and computeMinBottom read the left child, and buildLayer and computeMaxTop read the
   * right one; updateAnchor clears both through the setters whenever the block adopts a different
   * layout.
   */
  public SiblingNode leftChild, rightChild;

  /**
   * The page's header box (upper) and footer box (lower); null where the page has none.
   * setLeftSibling/setRightSibling set them together with leftChild/rightChild.
   */
  public SiblingNode upperSibling, lowerSibling;

  public ExtraInfo extraInfo;

  public Spacing topSpacing, bottomSpacing;

  /**
   * The four pending float lists are dropped together by resetFlags when bit 1 of the flags is
   * set.
   */
  public ArrayList<FloatBox> pendingLeft;

  public ArrayList<FloatBox> pendingRight;

  public ArrayList<FloatBox> pendingTop;

  public ArrayList<FloatBox> pendingBottom;

  @Override
  public final Visitable buildLayer() {
    // The layer is built only on the first call; later calls return the cached group until
    // releaseLayer sets it back to null.
    if (this.layer == null) {
      long position = GraphicsUtils.pointFromThousandths(getPosition());
      LayerGroup group = new BlockLayer(position, getAlignOffset(), isBlockLevel());
      ArrayList layers = new ArrayList<>();
      SiblingNode left = this.leftChild;
      if (left != null) {
        layers.add(left.buildLayer());
        layers.size();
      }
      SiblingNode right = this.rightChild;
      if (right != null) {
        layers.add(right.buildLayer());
        layers.size();
      }
      // Children end up ordered as left sibling, right sibling, then the decorations MathUtil
      // adds, with any outline shape placed at one end.
      MathUtil.addDecorations(layers, this);
      OutlineSpec outline = MathUtil.findOutline(this);
      if (outline != null) {
        // The outline path is the quad's four corners plus a diagonal from the top-right to the
        // bottom-left corner.
        PathBuilder builder = new PathBuilder(3);
        builder.begin();
        Stroke stroke = outline.stroke;
        PathPoint topLeft = outline.quad.getTopLeft();
        PathPoint topRight = outline.quad.getTopRight();
        PathPoint bottomRight = outline.quad.getBottomRight();
        PathPoint bottomLeft = outline.quad.getBottomLeft();
        builder.addQuad(stroke, topLeft, topRight, bottomRight, bottomLeft);
        builder.addLine(topRight, bottomLeft);
        Shape shape = builder.build();
        // An outline marked onTop goes last in the children list; otherwise it is inserted at
        // index 0, ahead of the siblings.
        if (outline.onTop) {
          layers.add(shape);
          layers.size();
        } else {
          layers.add(0, shape);
        }
      }
      group.setChildren(layers);
      this.layer = group;
    }
    return this.layer;
  }

  /**
   * Recursively collects floats below the given container; floats with a
   * negative side go to the first list, the others to the second.
   */
  public static void collectFloats(ContainerBox top,
      ArrayList<FloatBox> bottom,
      ArrayList<FloatBox> right) {
    if (top == null) {
      return;
    }
    // A container of type 32 holds items directly: each float item is resolved if needed and then
    // sorted by the sign of its float side.
    if (top.getType() == 32) {
      Edge pos = top.firstChild;
      while (pos != null) {
        BoxItem2 item = (BoxItem2) pos;
        if (item.isFloat()) {
          FloatBox clearing = FloatBox.of(item);
          if (!clearing.isResolved()) {
            clearing.resolve();
          }
          FloatBox float_ = (FloatBox) item;
          // A side of zero or more goes to the third argument and a negative side to the second,
          // so callers must pass the lists in that order.
          if (item.getFloatInfo().side >= 0) {
            right.add(float_);
          } else {
            bottom.add(float_);
          }
        }
        pos = pos.getNext();
      }
    } else {
      // Any other container is treated as holding containers: each child is cast to ContainerBox
      // and searched recursively, and a simplifiable child of type 16 is replaced by
      // XmlUtil.simplifyRun's result first.
      Edge pos = top.firstChild;
      while (pos != null) {
        ContainerBox con = (ContainerBox) pos;
        if (pos.getType() == 16) {
          BlockBox block = (BlockBox) pos;
          if (block.isSimplifiable()) {
            con = XmlUtil.simplifyRun(block);
          }
        }
        collectFloats(con, bottom, right);
        pos = pos.getNext();
      }

    }
  }

  /**
   * The node is parented to this block before it is stored, and both rightChild and lowerSibling
   * get the same value, so null clears both.
   */
  public final void setRightSibling(SiblingNode rightSibling) {
    if (rightSibling != null) {
      rightSibling.setParent(this);
    }
    rightChild = lowerSibling = rightSibling;
  }

  public final void setLeftSibling(SiblingNode leftSibling) {

    if (leftSibling != null) {
      leftSibling.setParent(this);
    }
    leftChild = upperSibling = leftSibling;
  }

  @Override
  public final void addChild(Edge child) {
    // The child must already be linked into the sibling chain, because firstChild and lastChild
    // move only when the list is empty or the child sits directly before the current first or
    // after the current last.
    child.ensureDetached();
    resetFlags(3);
    child.getParent();
    LayoutBox4 box4 = (LayoutBox4) child;
    box4.setParent(this);
    if ((LayoutBox4) firstChild == null || box4.getNext() == (LayoutBox4) firstChild) {
      firstChild = box4;
    }
    if ((LayoutBox4) lastChild == null || box4.getPrevious() == (LayoutBox4) lastChild) {
      lastChild = box4;
    }
    // For a layout owner, updateAnchor adopts the child's layout first; this block becomes the
    // layout's firstContainer when the child is its endNode, and its lastContainer only if none is
    // set yet.
    if (box4.isLayoutOwner()) {
      updateAnchor();
      if (((ColumnLayout2) box4.layoutNode).endNode == box4) {
        ((ColumnLayout2) box4.layoutNode).firstContainer = this;
      }
      if ((BlockBox2) ((ColumnLayout2) box4.layoutNode).lastContainer == null) {
        ((ColumnLayout2) box4.layoutNode).lastContainer = this;
      }
    }
  }

  @Override
  public final void removeChild(Edge child, boolean dispose) {
    child.getParent();
    resetFlags(3);
    // Removal works on the child's whole line; an unlinked line leaves the method after the flag
    // reset with nothing else changed.
    LayoutBox4 line = ((LayoutBox4) child).line;
    if (!line.isLinked()) {
      return;
    }
    // The following line is reset if its layout needs reflow, and is then discarded as a new first
    // child when it belongs to another block.
    LayoutBox4 following = line.nextInFlow(true);
    if (following != null && ((ColumnLayout2) following.layoutNode).needsReflow()) {
      following.resetFlags(3);
    }
    if (following != null && (BlockBox2) following.getParent() != this) {
      following = null;
    }
    LayoutBox4 preceding = line.previousInFlow(true);
    if (preceding != null && (BlockBox2) preceding.getParent() != this) {
      preceding = null;
    }
    // When the removed line is the last one, lastChild moves to the preceding line's last part, or
    // to null if that line is in another block.
    if (line == getLastLine()) {
      lastChild = preceding != null ? preceding.getLastPart() : null;
    }
    if (line == (LayoutBox4) firstChild) {
      firstChild = following;
    }
    updateAnchor();
    LayoutNode3 layout = line.layoutNode;
    // If this block was the layout's firstContainer, the role passes to the next block only when
    // that block uses the same layout; otherwise it becomes null.
    if ((BlockBox2) ((ColumnLayout2) layout).firstContainer == this) {
      ColumnLayout2 columns = (ColumnLayout2) layout;
      Edge nextBlock = this.next;
      columns.firstContainer = (BlockBox2) nextBlock != null
          && (ColumnLayout2) ((BlockBox2) nextBlock).layoutNode == (ColumnLayout2) layout
          ? (BlockBox2) nextBlock : null;
    }
    LayoutNode3 layout2 = line.layoutNode;
    // The lastContainer link is handed back to the previous block under the same same-layout rule.
    if ((BlockBox2) ((ColumnLayout2) layout2).lastContainer == this) {
      ColumnLayout2 columns = (ColumnLayout2) layout2;
      Edge previousBlock = this.previous;
      columns.lastContainer = (BlockBox2) previousBlock != null
          && (ColumnLayout2) ((BlockBox2) previousBlock).layoutNode == (ColumnLayout2) layout2
          ? (BlockBox2) previousBlock : null;
    }
    // Every part of the removed line is detached, and a block left with no first child removes
    // itself from its parent.
    for (LayoutBox4 part : line.getParts()) {
      part.setParent(null);
    }
    if ((LayoutBox4) firstChild == null) {
      removeFromParent();
    }
  }

  /**
   * True only when a previous block and a leading first line exist, and then either the alignment
   * code and this block's parity match one of the two direct cases, or the style is mode 1 or
   * mirrored, the layout has a label angle, and the previous block has the same parity.
   */
  public final boolean canCollapse() {
    if ((BlockBox2) previous == null) {
      return false;
    }
    Edge first = (LayoutBox4) this.firstChild;
    if (first == null) {
      return false;
    }
    if (!first.isLeading()) {
      return false;
    }
    LayoutNode3 firstLayout = ((LayoutBox4) this.firstChild).layoutNode;
    boolean rightAligned = isRightAligned();
    int align = ((AxisLayout) ((ColumnLayout2) layoutNode).layoutState).alignment;
    if (align == 3 && rightAligned) {
      return true;
    }

    if (align == 4 && !rightAligned) {
      return true;
    }

    RunStyle style = getStyle();
    if (!((style.mode == 1) || style.mirror)) {
      return false;
    }

    if (!((AxisLayout) ((ColumnLayout2) layoutNode).layoutState).hasLabelAngle()) {
      return false;
    }

    return ((BlockBox2) previous).isRightAligned() == rightAligned;
  }

  public final int getAlignOffset() {
    AxisLayout state = (AxisLayout) ((ColumnLayout2) layoutNode).layoutState;
    // Leading blocks take the start offset, all others the end offset.
    return (this.isLeading()) ? state.startOffset
        : state.endOffset;
  }

  @Override
  public final void releaseLayer(Visitable surface) {
    layer = null;
  }

  @Override
  public final int computeLeftGap() {
    ColumnLayout2 columns = (ColumnLayout2) layoutNode;
    // computeGutterRange returns a packed long: the left gap is its low 32 bits and the right gap
    // is the width minus its high 32 bits, so for high 400, low 50 and width 600 the gaps are 50
    // and 200.
    return (int) columns.computeGutterRange(0, isRightAligned());
  }

  @Override
  public final int computeRightGap() {
    return width - (int) (((ColumnLayout2) layoutNode)
        .computeGutterRange(0, isRightAligned()) >> 32);
  }

  /**
   * The section boxes from first to last, in order; a group box gives its own section boxes in
   * its place. A null first gives an empty list.
   */
  public final ArrayList<LayoutBox4> collectSections(LayoutBox4 first, Edge last) {
    ArrayList<LayoutBox4> sections = new ArrayList<>();
    // Edges are visited from first through last inclusive; if last is never met, the walk runs to
    // the end of the chain.
    for (Edge edge = first; edge != null; edge = edge.getNext()) {
      addSections(sections, edge);
      if (edge == last) {
        break;
      }
    }
    return sections;
  }

  private static void addSections(ArrayList<LayoutBox4> sections, Edge edge) {
    if (!(edge instanceof LayoutBox4)) {
      return;
    }
    LayoutBox4 box = (LayoutBox4) edge;
    // A box whose first child is itself a LayoutBox4 counts as a group and is flattened
    // recursively; edges that are not LayoutBox4 add nothing.
    if (box.firstChild instanceof LayoutBox4) {
      for (Edge child = box.firstChild; child != null; child = child.getNext()) {
        addSections(sections, child);
      }
    } else {
      sections.add(box);
    }
  }

  public final int computeMaxTop(boolean forFloats) {
    LayoutNode3 layout = layoutNode;
    int baseline = ((AxisLayout) ((ColumnLayout2) layout).layoutState).baseline;
    ColumnLayout2 columns = (ColumnLayout2) layout;
    boolean isRightAligned = isRightAligned();
    // The limit starts at the baseline minus the inset extent for this side, e.g. baseline 1000
    // and extent 100 give 900, and an unclipped right child whose top is 850 lowers it to 850.
    int result = baseline - columns.getInsets().getExtent(3, isRightAligned);

    if (rightChild != null && !((AxisLayout) ((ColumnLayout2) layoutNode).layoutState).isClipped(false)) {
      int rightChildBottom = rightChild.top;
      // For floats with the option enabled, a floating right child is measured by the high 32 bits
      // of the cached bounds[1] instead of its top.
      if (forFloats && getContext().getOptions().isEnabled()
          && rightChild.isFloating()) {
        long temp3 = getContext().cache.bounds[1];
        rightChildBottom = (int) (temp3 >> 32);
      }
      result = Math.min(rightChildBottom, result);
    }

    return result;
  }

  public final int computeMinBottom(boolean forFloats) {
    // The limit starts at the column width and is raised to the left child's bottom; a floating
    // left child uses high plus low of the cached bounds[0], e.g. 200 and 30 give 230.
    int result = ((ColumnLayout2) layoutNode).columnWidth(isRightAligned());
    if (leftChild != null && !((AxisLayout) ((ColumnLayout2) layoutNode).layoutState).isClipped(true)) {
      int leftChildBottom = leftChild.getBottom();
      if (forFloats && getContext().getOptions().isEnabled()
          && leftChild.isFloating()) {
        long temp2 = getContext().cache.bounds[0];
        leftChildBottom = (int) (temp2 >> 32) + (int) temp2;
      }
      result = Math.max(result, leftChildBottom);
    }

    return result;
  }

  public final int getIndex() {
    Layer source = (Layer) getSourceNode();
    // -1 means there is no source layer or its cursor could not reach this block.
    return (source != null && source.cursor.moveTo(this))
        ? source.cursor.index : -1;
  }

  public final ArrayList<LayoutBox4> collectChildren(LayoutBox4 tt,
      LayoutBox4 box) {
    // A null start means the first line; lines are followed in flow while they stay in this block,
    // and the list includes the stop box when it is reached.
    tt = (tt == null) ? (LayoutBox4) firstChild : tt;

    ArrayList<LayoutBox4> list = new ArrayList<LayoutBox4>();

    while (tt != null) {

      if (this != (BlockBox2) tt.getParent()) {
        break;
      }
      list.add(tt);
      list.size();
      if (tt == box) {
        return list;
      }
      tt = tt.nextInFlow(true);
    }
    return list;
  }

  public final boolean isBlockLevel() {
    return ((AxisLayout) ((ColumnLayout2) layoutNode).layoutState).rotation == 2;
  }

  public final boolean isRightAligned() {
    return app.render.MathUtil.isOdd(computeLineIndex());
  }

  public final int computeLineIndex() {
    if (layoutNode == null || getSourceNode() == null) {
      return -1;
    }
    // The cached value is used only inside the cached section and while it is not the
    // Integer.MIN_VALUE sentinel.
    boolean sameParent = isSameParent();
    if (sameParent && getContext().cache.lineIndex
        != Integer.MIN_VALUE) {
      return getContext().cache.lineIndex;
    }
    Cursor cursor = getContext().getListMeta().cursor;
    cursor.moveTo(this);
    int startLineIndex = cursor.index;

    // Walk back to the first layout of the chain this block continues.
    LayoutNode3 node = this.layoutNode;
    ColumnLayout2 currentLayout;
    // Layouts without a label angle never stop the walk; with one, the walk stops either at the
    // anchor-is-first-grandchild case or when the previous layout differs in column span or column
    // count.
    while (true) {
      currentLayout = (ColumnLayout2) node;
      if (currentLayout.prev == null) {
        break;
      }
      if (((AxisLayout) currentLayout.layoutState).hasLabelAngle()) {
        AxisLayout currentState = (AxisLayout) currentLayout.layoutState;
        if (currentState.alignment == 0
            && getSection().columnMode == 1) {
          Edge anchor = currentLayout.getAnchor();
          if (anchor == (Edge) ((LayoutBox4) anchor.getOwner().firstChild).firstChild) {
            break;
          }
        }
        else {
          AxisLayout previousState = (AxisLayout) ((ColumnLayout2) currentLayout.prev).layoutState;
          if (!ColumnLayout2.sameColumnSpan(previousState, currentState)) {
            break;
          }
          if (!ColumnLayout2.sharesColumnCount(previousState, currentState)) {
            break;
          }
        }
      }
      node = currentLayout.prev;
    }
    AxisLayout state = (AxisLayout) currentLayout.layoutState;

    // The end index is the cursor position of the chain head's firstContainer, so the result
    // counts lines from that container to this block.
    cursor.moveTo((BlockBox2) currentLayout.firstContainer);
    int endLineIndex = cursor.index;

    // The offset starts at the column count (or 1 without a label angle) and gains one when its
    // parity pairs with alignment 3 (odd) or 4 (even).
    int lineOffset;
    if (state.hasLabelAngle()) {
      lineOffset = state.columns;
    }
    else {
      lineOffset = 1;
    }
    if (app.render.MathUtil.isOdd(lineOffset) ? state.alignment == 3 : state.alignment == 4) {
      lineOffset++;
    }

    // An empty head container takes one off; otherwise, for mode 1 or mirrored styles where the
    // container sits in another layout, one is taken off when its own recursive line index has a
    // different parity.
    if (((BlockBox2) currentLayout.firstContainer).isEmpty()) {
      lineOffset--;
    }
    else {
      RunStyle style = currentLayout.getStyle();
      boolean trim0Margin1 = style.mode == 1 || style.mirror;
      if (trim0Margin1) {
        boolean layoutDifferent =
            (ColumnLayout2) ((BlockBox2) currentLayout.firstContainer).layoutNode != currentLayout;
        if (layoutDifferent) {
          if (((BlockBox2) currentLayout.firstContainer).computeLineIndex() % 2 != lineOffset % 2) {
            lineOffset--;
          }
        }
      }
    }
    // For example, offset 2, start index 7 and end index 5 give 4, which is even, so
    // isRightAligned is false.
    int lineIndex = lineOffset + startLineIndex - endLineIndex;
    boolean sameParent1 = isSameParent();
    if (sameParent1) {
      getContext().cache.lineIndex = lineIndex;
    }

    return lineIndex;
  }

  public final boolean isSameParent() {
    if ((getSourceNode() != null)
        && (getContext().cache != null)) {
      BlockBox2 parentDocumentSection = getContext().cache.section;
      boolean sameParent = parentDocumentSection != null
          && MathUtil.isInside(this, parentDocumentSection);
      if (sameParent) {
        return true;
      }
    }
    return false;
  }

  public final long measureTextWidth() {
    // Zero is returned for an empty block, when the first line's first child is not of type 8, or
    // when that text box is not yet measured.
    if (isEmpty()
        || ((Edge) ((LayoutBox4) this.firstChild).firstChild).getType() != 8) {
      return 0L;
    }
    Container2 textBox = (Container2) (Edge) ((LayoutBox4) this.firstChild).firstChild;
    if (!textBox.isMeasured()) {
      return 0L;
    }
    LayoutBlock block = (LayoutBlock) ((LayoutRun) textBox.layoutNode).layoutNode;
    long origin = ((LayoutRun) block.host).anchor.getLocation();
    long location = textBox.getLocation();
    // Each packed half is the text box location minus the host anchor's location; the high half
    // also subtracts the block's top offset, e.g. location (300,120), origin (100,20) and top
    // offset 10 pack as 100 and 190.
    return MathUtil.pack((int) location - (int) origin,
        (int) (location >> 32) - block.getTopOffset() - (int) (origin >> 32));
  }

  public final LayoutBox4 getLastLine() {
    Edge last = this.lastChild;
    if ((LayoutBox4) last == null) {
      return null;
    }
    return ((LayoutBox4) last).line;
  }

  public final void splitOff(LayoutBox4 part) {
    LayoutBox4 line = part.line;

    // The part's line must have a following line in flow; that line and the ones after it become
    // the new block's content, and this block now ends at the line's last part.
    Edge tt = line.nextInFlow(true);
    tt.getParent();
    this.lastChild = line.getLastPart();

    BlockBox2 box = new BlockBox2();
    ArrayList<Edge> children = extractChildren(tt, null);
    for (int L = 0; L < children.size(); L++) {
      LayoutBox4 c = (LayoutBox4) children.get(L);
      c.resetFlags(3);
      c.setParent(box);
    }

    // The extracted list must not be empty, as its first and last entries become the new block's
    // ends and the first entry's layout becomes its layout.
    box.firstChild = children.get(0);
    box.lastChild = (Edge) CommonUtils.getFromEndMinus(children, 1);
    box.layoutNode = (ColumnLayout2) ((LayoutBox4) box.firstChild).layoutNode;

    for (int L = 0; L < children.size(); L++) {
      LayoutBox4 c = (LayoutBox4) children.get(L);

      // Each layout owner's container links are rebuilt from the parents of its endNode and
      // startNode before propagateClean runs.
      if (c.isLayoutOwner()) {
        ((ColumnLayout2) c.layoutNode).firstContainer =
            (BlockBox2) ((ColumnLayout2) c.layoutNode).endNode.getParent();

        ((ColumnLayout2) c.layoutNode).lastContainer =
            (BlockBox2) ((ColumnLayout2) c.layoutNode).startNode.getParent();

        ((ColumnLayout2) c.layoutNode)
            .propagateClean();
      }
    }

    LayoutBox4 from = (LayoutBox4) box.firstChild;
    ((ColumnLayout2) from.layoutNode)
        .insertChildAt(this, null, box, true);

    LayoutNode3 temp = ((LayoutBox4) box.firstChild).layoutNode;
  }

  @Override
  public final void splitBlock(Edge from, ContainerBox tt) {
    LayoutBox4 box = (LayoutBox4) from;
    // A box that starts a new block moves every line into a fresh block inserted after this one
    // and leaves this block empty; any other box splits off the following lines through splitOff.
    if (box.startsNewBlock()) {
      ContainerBox newPosition = new BlockBox2();

      this.layoutNode.insertChildAt(this, next, newPosition, true);

      ArrayList<Edge> children = extractChildren(null, null);

      for (int L = 0; L < children.size(); L++) {
        Edge child = children.get(L);
        ((LayoutBox4) child).setParent(newPosition);
      }

      for (int L = 0; L < children.size(); L++) {
        Edge child = children.get(L);
        ColumnLayout2 p = (ColumnLayout2) ((LayoutBox4) child).layoutNode;

        // Container links that pointed here are redirected to the new block, but firstContainer
        // only for layouts other than this block's own.
        if ((BlockBox2) p.lastContainer == this) {
          p.lastContainer = newPosition;

        }
        if (p != (ColumnLayout2) this.layoutNode) {
          if ((BlockBox2) p.firstContainer == this) {
            p.firstContainer = newPosition;
          }
        }
      }

      newPosition.firstChild = children.get(0);

      newPosition.lastChild =
          (Edge) CommonUtils
              .getFromEndMinus(children, 1);
      firstChild = null;
      this.lastChild = null;
      return;
    }
    splitOff(box);

  }

  public final void updateAnchor() {
    Edge first = this.firstChild;
    // When the first line's layout differs, the block adopts it and clears both siblings, which
    // also clears the upper and lower fields.
    if ((LayoutBox4) first != null && layoutNode != ((LayoutBox4) first).layoutNode) {
      layoutNode = ((LayoutBox4) first).layoutNode;
      setLeftSibling(null);
      setRightSibling(null);
    }
  }

  /** A cursor over the boxes of this root block in document order (LayoutNode3.getRootNode). */
  public final ItemCursor createCursor() { return new ItemCursor(this); }

  @Override
  public final boolean isRoot() {
    return (BlockBox2) next == null;
  }

  @Override
  public final boolean resetFlags(int flags) {
    // A true result from the superclass is passed on without clearing the pending float lists.
    if (super.resetFlags(flags))
      return true;
    if ((flags & 1) != 0) {
      pendingLeft = pendingRight = pendingTop = pendingBottom = null;
    }
    return false;
  }

  @Override
  public final long getLocation() {
    return getOrigin();
  }

  @Override
  public final int getType() {
    return 1;
  }

  public final Spacing getBottomSpacing(boolean foo) {
    // A false argument never creates the spacing, so it may return null.
    if (bottomSpacing == null && foo) {
      bottomSpacing = new Spacing();
    }
    return bottomSpacing;
  }

  public final Spacing getTopSpacing(boolean foo) {
    if (topSpacing == null && foo) {
      topSpacing = new Spacing();
    }
    return topSpacing;
  }

  public final ExtraInfo getExtraInfo(boolean create) {
    // A detached block returns null even when creation is requested.
    if (!isAttached()) {
      return null;
    }
    if (extraInfo == null && create) {
      extraInfo = new ExtraInfo(this);
    }
    return extraInfo;
  }

  public final ExtraInfo getOrCreateExtra() {
    return getExtraInfo(true);
  }


  /**
   * The leaf items at the box's edges: the first child's first descendant and the last child's
   * last descendant, nested boxes passed through. Either is the box itself when it has no child.
   */
  @Override
  public final CellBase boundaryOf(boolean start) {
    Edge first = this;
    // Each side descends through ContainerBox children until it reaches a node without children.
    while (first instanceof ContainerBox && ((ContainerBox) first).firstChild != null) {
      first = ((ContainerBox) first).firstChild;
    }
    Edge last = this;
    while (last instanceof ContainerBox && ((ContainerBox) last).lastChild != null) {
      last = ((ContainerBox) last).lastChild;
    }
    return new CellBase(first, last);
  }
}
