/*
 * Receives the layout callbacks of ShapeHandler2 and builds an element tree in sink: headings,
 * blocks, lists, tables, boxes, anchors and shapes. Paragraph lines are routed to a per-paragraph
 * SectionLayout2 cached by the paragraph's hashCode and used as currentEmitter until removeLine
 * restores the default. Table content uses StyleContext: addTextRun and addText raise and lower
 * its depth, rows and cells are matched by hashCode, and while nested, most calls are forwarded to
 * the current cell's handler. That handler is either a child ExpressionEmitter on a CellElement
 * or, for repeated header cells, a DrawingBuilder.
 */
package app.document;

import app.document.shared.Anchor;
import app.document.shared.AnchorElement;
import app.document.shared.AnchorScope;
import app.document.shared.BlockElement;
import app.document.shared.BlockGroupElement;
import app.document.shared.BoxElement;
import app.document.BoxItem2;
import app.document.shared.CellElement;
import app.document.shared.Element;
import app.document.shared.ElementContainer;
import app.document.shared.GroupElement;
import app.document.shared.HeadingElement;
import app.render.IndexedNodeMap;
import app.document.shared.ListElement;
import app.document.shared.ListItemElement;
import app.document.shared.PositionFrame;
import app.document.shared.RowElement;
import app.document.shared.ShapeElement;
import app.document.shared.SourceNames;
import app.document.shared.TableElement;

public class ExpressionEmitter implements ShapeHandler2 {
  /**
   * Root container; every element created at this level is added here or below it.
   */
  public ElementContainer sink;

  public ListTracker styleTracker;

  public StateHolder recordTracker;

  public StyleContext stateMachine;

  public SectionLayout2 currentEmitter;
  public SectionLayout2 defaultEmitter;

  /**
   * Paragraph hashCode to the layout that receives its lines, so later lines of the same paragraph
   * reuse one element.
   */
  public IndexedNodeMap<SectionLayout2> cache = new IndexedNodeMap<>(0);

  public IdCounter context;

  public ExpressionEmitter(IdCounter gc, ElementContainer s) {
    context = gc;
    sink = s;

    styleTracker = new ListTracker(sink);
    stateMachine = new StyleContext(context, sink);
    recordTracker = new StateHolder(sink);
    defaultEmitter = currentEmitter = new BlockLayout(context, sink);
  }

  @Override
  public final void beginShape() {
    if (stateMachine.isNested()) {
      stateMachine.current.handler.beginShape();
    }
    else {
      currentEmitter.currentBox = null;
    }
  }

  @Override
  public final void addLine(LeafLayout d) {
    if (d.getOwner().isHidden()) {
      return;
    }

    if (stateMachine.isNested()) {
      stateMachine.current.handler.addLine(d);
      return;
    }

    // The first line of a paragraph chooses its element: a grouped block, a list item, or a
    // heading.
    SectionLayout2 layout = cache.get(((Paragraph) ((ParagraphView) d.source).paragraph).hashCode());
    if (layout == null) {
      StateHolder recordTracker = this.recordTracker;
      // 0 = not yet checked, 1 = inside the container, -1 = not inside it
      if (d.containerState == 0) {
        Container parent = ((ParagraphView) d.source).getParentNode(true, false);
        d.containerState = parent != null && parent.getChild(false, 13) != null ? 1 : -1;
      }
      if (((d.containerState <= 0) ? 0 : 1) == 0) {
        recordTracker.group = null;
        recordTracker.entry = null;
      }
      else {

        // Consecutive contained paragraphs share one BlockGroupElement, and each gets its own
        // BlockElement. A non-contained paragraph clears the group, so the next contained one
        // starts a new group.
        if (recordTracker.group == null) {
          recordTracker.group = new BlockGroupElement();
          recordTracker.sink.add(recordTracker.group);
        }
        recordTracker.entry = new BlockElement();
        recordTracker.group.add(recordTracker.entry);
      }

      if (((this.recordTracker.group != null) ? 1 : 0) != 0) {
        this.styleTracker.reset();
        layout = new BlockLayout(this.context, recordTracker.entry);
      }
      else {
        ListTracker styleTracker = this.styleTracker;
        // Only list paragraphs whose outline level is outside 0 to 5 become list items; the others
        // leave the list tracker through reset.
        if (!(d.getOutlineLevel() >= 0 && d.getOutlineLevel() <= 5)
            && ((Paragraph) ((ParagraphView) d.source).paragraph).getParagraphFormat().isListItem()) {
          // Brings the nesting depth to the paragraph's list level count. From depth 0, count 2
          // pushes two new ListElements, the first under the current list or the root. A following
          // paragraph with count 1 then pops one level through parent.
          while (styleTracker.level
              != ((Paragraph) ((ParagraphView) d.source).paragraph).getListLevel(false).getCount()) {
            if (styleTracker.level
                > ((Paragraph) ((ParagraphView) d.source).paragraph).getListLevel(false).getCount()) {
              styleTracker.current = (ListElement) styleTracker.current.parent;
              styleTracker.level--;
            }
            else {
              int listNumber = ((Paragraph) ((ParagraphView) d.source).paragraph).getListLevel(false).getKind();

              int listKind;
              // Maps the paragraph's list kind to a ListElement kind. For example, 2 gives 3, 58
              // gives 5, and 19, 22 and 0 all give 1; any unlisted kind gives 0.
              switch (listNumber) {
                case 19:
                case 22: {
                  listKind = 1;
                } break;
                case 23: {
                  listKind = 6;
                } break;
                case 0: {
                  listKind = 1;
                } break;
                case 1: {
                  listKind = 2;
                } break;
                case 2: {
                  listKind = 3;
                } break;
                case 3: {
                  listKind = 4;
                } break;
                case 4: {
                  listKind = 5;
                } break;
                case 5:
                case 6:
                case 7:
                case 8: {
                  listKind = 7;
                } break;
                case 18: {
                  listKind = 7;
                } break;
                case 59: {
                  listKind = 4;
                } break;
                case 58: {
                  listKind = 5;
                } break;
                default: {
                  listKind = 0;
                } break;
              }
              ListElement bg1 = new ListElement(listKind);
              (styleTracker.current != null ? styleTracker.current : styleTracker.root).add(bg1);
              styleTracker.current = bg1;
              styleTracker.level++;
            }
          }
          styleTracker.item = new ListItemElement();
          styleTracker.current.add(styleTracker.item);
        }
        else {
          styleTracker.reset();
        }

        if (this.styleTracker.level != -1) {
          layout = new ListItemLayout(
              context, this.styleTracker.item);
        }
        else {
          // A paragraph that is neither grouped nor a list item becomes a heading carrying its
          // outline level, whatever that value is.
          int outlineLevel = d.getOutlineLevel();

          HeadingElement sl = new HeadingElement(outlineLevel);
          sink.add(sl);
          layout = new BlockLayout(context, sl);
        }
      }
      cache.put(
          ((Paragraph) ((ParagraphView) d.source).paragraph).hashCode(), layout, true);
    }

    currentEmitter = layout;
  }

  @Override
  public final void setProperty(BoxItem2 b) {
    if (stateMachine.isNested()) {
      stateMachine.current.handler.setProperty(b);

    }
    else {
      // Closes any open box before starting a new one. The item and its element receive the same
      // id from the shared counter.
      SectionLayout2 l = currentEmitter;
      l.closeBox();
      BoxElement pp = new BoxElement(b.style);
      l.getContainer().add(pp);

      pp.id = b.id = l.context.nextId();
      l.currentBox = pp;
    }
  }

  @Override
  public final void addText(ChainLayout rp) {
    StyleContext sm = stateMachine;

    // The depth drops on every call, but forwarding happens only when it was above 1 beforehand,
    // that is, when the text closes a nested table.
    if (sm.depth-- > 1) {
      sm.current.handler.addText(rp);
    }
  }

  @Override
  public final void addTextRun(ChainLayout run) {

    // Starting a table ends any open list and block group, so content after the table starts fresh
    // containers.
    styleTracker.reset();
    recordTracker.group = null;
    recordTracker.entry = null;

    StyleContext stateMachine = this.stateMachine;
    // Nested tables go to the current cell's handler. At depth 0, a run from the same owning
    // section as the open table continues that table with newTable false; otherwise a new
    // TableElement is opened and the row and cell state is cleared.
    if (stateMachine.depth++ > 0) {
      stateMachine.current.handler.addTextRun(run);
    }
    else if (stateMachine.table != null && stateMachine.tableHash
        == ((Pass2) ((ParagraphState) ((RowView) run.source)
                               .row).getOwnerSection())
                       .hashCode()) {
      stateMachine.newTable = false;
    }
    else {
      stateMachine.row = null;
      stateMachine.rowHash = 0;
      stateMachine.previousCells = null;
      stateMachine.cells = null;

      TableElement style = new TableElement(
          ((Pass2) ((ParagraphState) ((RowView) run.source)
                                        .row).getOwnerSection())
                     .getStyle().styleId);
      stateMachine.sink.add(style);
      stateMachine.table = style;
      stateMachine.tableHash = ((Pass2) ((ParagraphState) ((RowView) run.source).row).getOwnerSection())
                           .hashCode();
      stateMachine.newTable = true;
    }
  }

  @Override
  public final void addEllipse(MediaItem mediaItem) {
    if (stateMachine.isNested()) {
      stateMachine.current.handler.addEllipse(mediaItem);
    }
    else {
      SectionLayout2 layout = currentEmitter;
      // Accepted media gets an anchor with a new id. In anonymous mode its name is empty, and the
      // element is wrapped in an AnchorScope when the URL differs from the current name. The
      // anchor is also registered.
      if (layout.accepts(mediaItem)) {
        layout.closeBox();

        String url = SourceNames.getSourceUrl(mediaItem.getNode().source, true);
        layout.anchor = new Anchor(
            layout.context.anonymous ? "" : url, layout.context.nextId());

        Element p
            = new AnchorElement(layout.anchor.id);

        if (layout.context.anonymous && !TextUtil.matches(url, layout.context.currentName)) {
          ElementContainer p0 = new AnchorScope(url);
          p0.add(p);
          p = p0;
        }
        layout.containerFor(mediaItem).add(p);
        layout.lastMedia = mediaItem;

        layout.context.registry.register(layout.anchor);
      }
      else if (layout.lastMedia == null || !SectionLayout2.isContinuation(mediaItem)) {
        layout.lastMedia = mediaItem;
      }
    }
  }

  @Override
  public final void addRect(ItemLayout rect) {
    StyleContext sm = stateMachine;

    if (sm.depth > 1) {
      sm.current.handler.addRect(rect);
    }
    else if (((ParagraphState) ((RowView) rect.source).row).isHeader() && !sm.newTable) {
      // nothing to open for this row
    }
    else if (
        sm.row != null && sm.rowHash
            == ((ParagraphState) ((RowView) rect.source).row).hashCode()) {
      sm.newRow = false;
    }
    else {
      sm.row = null;
      sm.rowHash = 0;

      // Cells of the previous row are kept so that onEndGroup can carry over a cell that spans
      // into this row.
      sm.previousCells = sm.cells;
      sm.cells = new IndexedNodeMap<>(0);

      RowElement p = new RowElement();
      sm.table.add(p);
      sm.row = p;
      sm.rowHash = ((ParagraphState) ((RowView) rect.source).row).hashCode();
      sm.newRow = true;
    }
  }

  @Override
  public final void removeLine(LeafLayout d) {
    if (d.getOwner().isHidden()) {
      return;
    }

    if (stateMachine.isNested()) {
      stateMachine.current.handler.removeLine(d);
      return;
    }

    // Ending a visible line returns routing to the default block layout until the next addLine.
    currentEmitter = defaultEmitter;
  }

  @Override
  public final void endShape() {

    if (stateMachine.isNested() && stateMachine.current != null
        && stateMachine.current.handler != null) {
      stateMachine.current.handler.endShape();
    }
    else {
      SectionLayout2 l = currentEmitter;

      l.closeBox();
    }
  }

  @Override
  public final void onBeginGroup(CellMergeNode ctx) {
    StyleContext sm = stateMachine;
    if (sm.depth > 1) {
      sm.current.handler.onBeginGroup(ctx);
    }
    else if (sm.current.framed) {
      sm.current.handler.reset();
      sm.current = null;
    }
    else {
      sm.current = null;
    }
  }

  @Override
  public final void onEndGroup(CellMergeNode ctx) {
    StyleContext sm = stateMachine;
    if (sm.depth > 1) {
      sm.current.handler.onEndGroup(ctx);
      return;
    }

    LayoutNode5 run = (LayoutNode5) ((BlockBox) ctx.source).cell;

    // Repeated header cells in a continued table skip the cell logic and get a framed
    // DrawingBuilder at the end of the method.
    boolean p = ((ParagraphState) run.row).isHeader() && !sm.newTable;
    if (!p) {
      LayoutNode5 r1 = run;
      // Cells linked across rows are identified by the hashCode of the first cell in their chain,
      // so each part of a spanning cell maps to one span.
      while (r1.previousLinked != null) {
        r1 = r1.previousLinked;
      }
      int id = r1.hashCode();

      // In a new row the span is looked up among the previous row's cells and copied into the
      // current map. In a continued row it is looked up in the current map. A found span is reused
      // as is.
      if (sm.newRow) {
        IndexedNodeMap<StyleContext.Span> cache = sm.previousCells;
        sm.current = cache == null ? null : cache.get(id);

        if (sm.current != null) {
          sm.cells.put(id, sm.current, false);
        }
      }
      else {
        sm.current = sm.cells.get(id);
      }

      if (sm.current != null) {
        return;
      }

      SectionNode dl = run.getOwnerTable().parentNode.getSection();
      boolean first = ((LineOptions) dl.getDocument().getSettings().compatibility)
          .isEnabled(dl, new OptionKey(1));
      boolean b = ((LineOptions) dl.getDocument().getSettings().compatibility)
          .isEnabled(dl, new OptionKey(2));

      StyleContext.Span s = sm.current = new StyleContext.Span();

      int w2 = run.getSpan();

      // Counts the cells in the linked chain from the first one; a cell continuing over three rows
      // gives 3.
      int runLength = 1;
      LayoutNode5 r = r1;
      while ((r = r.nextLinked) != null) {
        runLength++;
      }

      s.cell = new CellElement(first, b, w2, runLength);
      s.hash = id;

      // Each new cell gets its own emitter writing into its CellElement, and later calls are
      // forwarded to it while the table is nested.
      s.handler = new ExpressionEmitter(
          sm.context, s.cell);
      sm.row.add(sm.current.cell);
      sm.cells.put(sm.current.hash, sm.current, false);
      return;
    }

    StyleContext.Span s = sm.current = new StyleContext.Span();
    PositionFrame frame = WordMlWriter.createPositionFrame((BlockBox) ctx.source, sm.context);
    s.handler = new DrawingBuilder(sm.context, 0, 0, frame);
    sm.current.framed = true;
    // The drawing handler is finished as soon as it is created; onBeginGroup later resets it.
    sm.current.handler.finish();
  }

  @Override
  public final void reset() {
  }

  @Override
  public final void finish() {
  }

  @Override
  public final ComponentFactory getCurrentPicture() {
    if (stateMachine.isNested()) {
      return stateMachine.current.handler.getCurrentPicture();
    }
    else {
      SectionLayout2 layout = currentEmitter;
      return new ElementPicture(
          layout.context, layout.getContainer(), "");
    }
  }

  @Override
  public final ComponentFactory createPicture(NodeLayout2 d) {
    if (stateMachine.isNested()) {
      return stateMachine.current.handler.createPicture(d);
    }
    else {
      SectionLayout2 l = currentEmitter;

      ElementContainer h = l.containerFor(d);

      IdCounter context = l.context;

      PositionFrame t = WordMlWriter.createPositionFrame(d.getNode(), context);

      int t0 = 0;
      // Type 35 gives shape kind 1. Types 17 and 18 may instead become a group element or a
      // picture, and an unfilled shape without an image gets kind 2. Every other type gives kind
      // 0.
      switch (d.getShape().getShapeType()) {
        case 35: {
          t0 = 1;
        } break;
        case 17:
        case 18: {
          boolean p = false;
          // Only a type-18 shape whose parent shape is a group qualifies. The group itself and
          // every nested type-18 shape must carry none of the three marks: groupable, empty frame
          // and scaled.
          if (d.parentLayout != null
              && d.getShape().getShapeType() == 18) {
            RenderContext i3 = d.parentLayout.shape;
            ShapeNode p0 = (ShapeNode) (!ShapeNode.class.isInstance(i3) ? null : i3);
            if (p0 != null && p0.isGroup()) {
              // the shape counts only if neither it nor any nested shape is marked
              boolean marked = p0.isGroupable() || p0.isEmptyFrame() || p0.isScaled();
              if (!marked) {
                NodeList3 k = new NodeList3<>(p0, 18, true);
                NodeIterator it = new NodeIterator<>(k);
                while (it.hasNext()) {
                  ShapeNode e = (ShapeNode) it.next();
                  if (e.isGroupable() || e.isEmptyFrame() || e.isScaled()) {
                    marked = true;
                    break;
                  }
                }
              }
              p = !marked;
            }
          }

          if (p) {
            GroupElement p2 = new GroupElement();
            h.add(p2);
            return new ElementPicture(
                context, p2, SourceNames.getSourceUrl(d.getNode().source, true));
          }

          // A shape with image data becomes a picture shape on the position frame without adding a
          // ShapeElement to the container.
          if (((RenderContext) d.getShape()).getImageData().hasImage()) {
            return new PictureShape(context, 1, t, 0);
          }
          else if (((RenderContext) d.getShape()).fillType == 0) {
            t0 = 2;
          }

        } break;
      }

      // The reference name is empty unless the owner is a RenderContext.
      Container x = d.getNode().getOwner();
      String ref = x instanceof RenderContext
          ? ((RenderContext) x).getFullName()
          : "";

      ShapeElement p2
          = new ShapeElement(t0, t, ref);
      h.add(p2);
      return new ElementPicture(context, p2, "");
    }
  }
}
