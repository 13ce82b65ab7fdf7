/*
 * Turns one laid-out page into a tree of painted containers. createPageCanvas makes a fresh
 * RenderedPage and RenderContext5 painter, then beginPage has the page selection visit this
 * object, which fires the begin/end callbacks below. Each callback pushes painter groups, states
 * or shadings, and its partner callback pops them in reverse order, so the painter's current
 * container always follows the nesting of the layout. Border segments collect in BorderBuilders:
 * one per open chain group on layerStack, plus the shared overlay and mask builders. Clipped cells
 * leave their clip rect on clipRectStack for annotation fills, and markerTracker records entered
 * markers and the depth of open content controls.
 */
package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.Color2;
import app.render.ComboBoxWidget;
import app.render.EntryStack;
import app.render.FilterSet;
import app.render.FormattedTextWidget;
import app.render.GraphicsUtils;
import app.render.ImagePaint;
import app.render.ByteUtil;
import app.render.PageBox;
import app.render.MathUtil;
import app.render.Matrix2;
import app.render.PaintFactory;
import app.render.BaseFilter;
import app.render.Container;
import app.render.Visitable;
import app.render.PathNode;
import app.render.RenderedPage;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.StyledElement;
import app.render.TextFieldWidget;
import app.render.ThousandthsRect;
import app.render.TimedEvent;
import app.render.TimedLabel;
import app.render.TransformFilter;
import app.common.Holder;
import java.util.ArrayList;
import java.util.Stack;

public final class PdfPageRenderer extends RenderTarget {
   /**
    * Receives begin/end notifications for boxes, groups, rows, rectangles and annotations, and
    * supplies the new layers the painter pushes; set once in the constructor.
    */
   public LayerStack pageBuilder;
   /**
    * Replaced for each page in createPageCanvas; its current container is where every callback
    * adds nodes.
    */
   public RenderContext5 painter;
   /**
    * Passed to each page's DocumentRenderer and returned unchanged by isLogicalOrder.
    */
   public boolean transparencyEnabled;
   /**
    * Only when this is set and the page mode is 2 does the first page choose ShapeTextHandler as
    * shadingPainter.
    */
   public boolean overprintEnabled;
   /**
    * Rebuilt in beginPage for each page, so text, field and strike callbacks require a page to be
    * in progress.
    */
   public DocumentRenderer annotationRenderer;
   /**
    * Reused for every page; reset only for clipped annotations in renderAnnotation, while the
    * flushes in endVisit and renderTextHighlight do not reset it first.
    */
   public BorderBuilder overlayLayer;
   /**
    * Reset at the start of every drawFillRegion call, so it never keeps segments from an earlier
    * fill region.
    */
   public BorderBuilder maskLayer;
   /**
    * Chosen only on the first createPageCanvas call and kept for all later pages, even if their
    * mode differs.
    */
   public Visitable2 shadingPainter;
   /**
    * One BorderBuilder for each open ChainLayout: begin(ChainLayout) pushes it and
    * finish(ChainLayout) flushes and pops it; currentLayer reads the top.
    */
   public EntryStack<BorderBuilder> layerStack = new EntryStack<>();
   /**
    * Pushed by enterCell only for clipped cells and popped by exitCell under the same test, so its
    * top is the innermost clipped cell.
    */
   public EntryStack<Bounds> clipRectStack = new EntryStack<>();
   /**
    * Created in the constructor with this renderer and the layer stack.
    */
   public MarkerTracker markerTracker;

   /**
    * Marks the node's page state as rendering for the whole visit and rejects a second call on the
    * same node while the first is still running; the finally block clears the flag even when
    * rendering throws.
    */
   public final void beginPage(SelectionVisitor selection) {
      PageState pageState = selection.node.getPageState();
      if (pageState.rendering) {
         throw new IllegalStateException("Page rendering has already started");
      } else {
         try {
            PageState pageState1 = selection.node.getPageState();
            pageState1.rendering = true;
            // Dispatch codes 10 and 11 bracket the rendering, the same pair
            // begin/end(TextRunLayout) send for sections.
            ViewNode.dispatch(selection.node, 10);
            ShapeNode background = selection.pageSetup.background;
            // The background shading is pushed only for a filled background, and the pop after the
            // visit tests the same flag, so the shading stack ends where it started.
            boolean drawShading = background != null && background.isFilled();
            if (drawShading) {
               Shading shading = background.getFillSource().toShading(null);
               this.painter.palette.pushShading(shading);
            }

            FontFactory factory = selection.pageSetup.getPainter();
            // A new DocumentRenderer per page binds the text renderer to this page's painter and
            // the page setup's font factory.
            this.annotationRenderer = new DocumentRenderer(this.painter, this.pageBuilder, factory, this.transparencyEnabled);
            this.overlayLayer = new BorderBuilder(2);
            this.maskLayer = new BorderBuilder(3);
            Edge.clearEdges(selection.node);
            // Drives all the callbacks of this class over the page content.
            selection.accept(this);
            Container workingLayer;
            // With canSwap, renderPageBackground pushed a group at the origin and
            // renderPageContent popped it, so the page content is that group, the first child of
            // the current container; otherwise the current container is processed directly.
            if (selection.canSwap()) {
               Visitable firstChild = (Visitable)this.painter.current.getChild(0);
               workingLayer = (Container)(Container.class.isInstance(firstChild) ? firstChild : null);
            } else {
               workingLayer = this.painter.current;
            }

            BlockBox2 block = (BlockBox2)selection.node;
            int pageCount = selection.node.getSettings().pageCount;
            // LayerStep runs over the finished tree first, then MergeFieldCollector, and only then
            // the render-mode filter from applyPageGroup.
            workingLayer.accept(new LayerStep(workingLayer, block, pageCount));
            workingLayer.accept(new MergeFieldCollector(workingLayer));
            this.applyPageGroup();
            if (drawShading) {
               this.painter.popShading();
            }

            ViewNode.dispatch(selection.node, 11);
         } finally {
            pageState.rendering = false;
         }

      }
   }

   /**
    * Builds one bordered box from the fill region's bounds and four edge borders and draws it. The
    * layer is created and pushed only when the builder produced nodes, so an all-empty border set
    * adds no empty layer to the page.
    */
   public final void drawFillRegion(FillRegionEvent fillRegion) {
      this.maskLayer.reset();
      Border left = fillRegion.edges.left();
      Border top = fillRegion.edges.top();
      Border right = fillRegion.edges.right();
      Border bottom = fillRegion.edges.bottom();
      this.maskLayer.addBox(fillRegion.bounds, left, top, right, bottom);
      this.maskLayer.closeBox(top, bottom);
      if (this.maskLayer.hasNodes()) {
         Container maskLayer2 = this.pageBuilder.newLayer();
         this.painter.push(maskLayer2);
         this.maskLayer.flush(this.painter);
         this.painter.pop();
      }
   }

   /**
    * Adds one box, with borders resolved for a block's cell, to the given builder. Lengths are in
    * thousandths and divided by 1000: for box.left 2500 and an item X of 10.0, the rect starts at
    * x 12.5. The height is the container height minus its inset when one is set. When flag is
    * true, a solid border in CharStyle.borderColor is passed as the override to every
    * resolveBorderStyle call.
    */
   public static void drawTextSpan(BorderBuilder borderBuilder, BlockBox box, boolean flag) {
      LayoutNode3 node = box.cell;
      Container2 contentControlNode = (Container2)box.getContainer();
      int height = contentControlNode.getHeight();
      if (contentControlNode.hasInset()) {
         height -= contentControlNode.getInset();
      }

      int width = box.width;
      float zero = 0 / 1000.0F;
      ItemLayout spanEvent = new ItemLayout((Container2)box.getContainer());
      float left = (float)box.left / 1000.0F;
      float x = spanEvent.getX() + left;
      float top = (float)box.getTop() / 1000.0F;
      float y = spanEvent.getY() + top;
      Bounds rect = new Bounds(x + zero, zero + y, (float)width / 1000.0F, (float)height / 1000.0F);
      Border overrideBorder;
      if (flag) {
         overrideBorder = MathUtil.solidBorder(CharStyle.borderColor);
      } else {
         overrideBorder = null;
      }

      Border rightBorder;
      Border leftBorder;
      // For a split box, the start and end borders come from the last fragment found by
      // findFragments rather than from this fragment.
      if (box.isSplit()) {
         Holder firstBox = new Holder<>(null);
         Holder lastBox = new Holder<>(null);
         XmlUtil.findFragments(box, false, 0, firstBox, lastBox);
         BlockBox lastBox1 = (BlockBox)lastBox.value;
         rightBorder = CellMergeNode.resolveBorderStyle(lastBox1, 6, overrideBorder);
         leftBorder = CellMergeNode.resolveBorderStyle(lastBox1, 7, overrideBorder);
      } else {
         rightBorder = CellMergeNode.resolveBorderStyle(box, 6, overrideBorder);
         leftBorder = CellMergeNode.resolveBorderStyle(box, 7, overrideBorder);
      }

      // A non-zero flow mode is adjusted by the box's place in its container: first and last gives
      // 0; first with mode 2 gives 1; otherwise last gives 3; any other case keeps its value. For
      // example, mode 2 in a container that is last but not first becomes 3.
      int textFlow = ((LayoutNode5)box.cell).getFlowMode();
      if (textFlow != 0) {
         boolean first = box.getContainer().isFirst();
         boolean last = box.getContainer().isLast();
         if (first && last) {
            textFlow = 0;
         } else if (first && textFlow == 2) {
            textFlow = 1;
         } else if (last) {
            textFlow = 3;
         }
      }

      Border topBorder = CellMergeNode.resolveBorderStyle(box, 1, overrideBorder);
      Border bottomBorder = CellMergeNode.resolveBorderStyle(box, 2, overrideBorder);
      Border rightEdge = CellMergeNode.resolveBorderStyle(box, 3, overrideBorder);
      Border leftEdge = CellMergeNode.resolveBorderStyle(box, 0, overrideBorder);
      borderBuilder.addBox(rect, topBorder, bottomBorder, rightEdge, leftEdge);
      // The start border and flow mode go on the builder's last node, and the end border on its
      // last segment, both as they stand right after addBox.
      BorderSegment bn = borderBuilder.lastNode;
      bn.startBorder = rightBorder;
      bn.flowMode = textFlow;
      borderBuilder.lastSegment.endBorder = leftBorder;
      borderBuilder.closeBox(bottomBorder, leftEdge);
   }

   /**
    * Draws the foreground part of the page and closes the group opened by renderPageBackground.
    * The fill region is computed lazily and cached on the selection, so both phases share one
    * instance. Regions with edges enabled are drawn here, and those without edges are drawn in
    * renderPageBackground, so each region is drawn in one phase only.
    */
   @Override
   public final void renderPageContent(SelectionVisitor selection) {
      ListFlow para = (ListFlow)((BlockBox2)selection.node).firstBlock;
      boolean drawBackground = false;
      if (para != null) {
         if (selection.fillRegion == null) {
            selection.fillRegion = MathUtil.createFillRegion((BlockBox2)selection.node);
         }

         FillRegionEvent fillRegion = selection.fillRegion;
         if (fillRegion != null && fillRegion.edgesEnabled) {
            this.drawFillRegion(fillRegion);
         }
      }

      RenderContext5 context = this.painter;
      // Block backgrounds are drawn only when the page setup has background shapes and the block
      // background is enabled, has a colour other than NONE and has non-zero alpha.
      boolean explicitBg = selection.pageSetup.getBackgroundShapes().getCount() != 0;
      if (explicitBg) {
         BackgroundFill background = ((BlockBox2)selection.node).getStyle().background;
         if (!background.disabled) {
            Color2 color = background.color;
            if (color != null && !Color2.areEqual(color, Color2.NONE) && background.alpha != 0) {
               drawBackground = true;
            }
         }

         if (drawBackground) {
            BlockBox2 block = (BlockBox2)selection.node;
            XmlUtil.drawBackground(block.leadingArea, context, this);
            XmlUtil.drawBackground(block.trailingArea, context, this);
            // Walks sibling flows only while they still belong to this block; the first flow whose
            // container is a different block ends the loop.
            for (ListFlow flow = (ListFlow)block.firstBlock; flow != null && (BlockBox2)flow.getContainer() == block; flow = flow.nextSibling()) {
               XmlUtil.drawBackground(flow, context, this);
               // Leading and then trailing floating items get their backgrounds, each list
               // followed through next() until null.
               ItemList leading = flow.leadingItems;
               if (leading != null) {
                  Edge item = leading.head;
                  while (true) {
                     FloatingItem floating = (FloatingItem)item;
                     if (floating == null) {
                        break;
                     }

                     XmlUtil.drawBackground(floating, context, this);
                     item = floating.next();
                  }
               }

               ItemList trailing = flow.trailingItems;
               if (trailing != null) {
                  Edge item = trailing.head;
                  while (true) {
                     FloatingItem floating = (FloatingItem)item;
                     if (floating == null) {
                        break;
                     }

                     XmlUtil.drawBackground(floating, context, this);
                     item = floating.next();
                  }
               }
            }
         }
      }

      if (selection.canSwap()) {
         this.shadingPainter.drawForeground(selection, this.painter);
      }

      // The page fill from the options covers the full page, from the origin to the selection's
      // width and height, above everything drawn so far.
      if (!this.painter.options.pageFill.isEmpty()) {
         this.painter.fillRect(new Bounds(0.0F, 0.0F, selection.getWidth(), selection.getHeight()), this.painter.options.pageFill);
      }

      // The mask is set on the group pushed by renderPageBackground before that group is popped.
      if (selection.canSwap()) {
         Container target = this.painter.current;
         ((Builder)(Builder.class.isInstance(target) ? target : null)).setMask(selection.mask);
         this.painter.pop();
      }
   }

   /**
    * Opens a chain group: enters its marker, starts the group in the layer stack, pushes a painter
    * group at the event key and pushes a fresh BorderBuilder, so borders inside the chain collect
    * apart from those outside. finish(ChainLayout) undoes these steps in reverse order.
    */
   @Override
   public final void begin(ChainLayout event) {
      MarkerTracker tracker = this.markerTracker;
      if (tracker == null) {
         throw null;
      } else {
         tracker.enterMarker(MarkerTracker.keyOf((ExtraNode)((LayoutRun)((Container2)event.source).layout).content));
         this.pageBuilder.beginGroup(event);
         this.painter.pushGroup(event.getKey(), false);
         this.layerStack.push(new BorderBuilder(0));
      }
   }

   @Override
   public final void visitItem(CellRoleNode underline) {
      this.annotationRenderer.drawLineEnd(underline);
   }

   @Override
   public final void enter(ChainWrapper line) {
      this.painter.pushGroup(line.getKey(), false);
   }

   /**
    * Draws a strike line across the event bounds. Pending runs are flushed first, so the line is
    * added after the text already collected and lies over it. The line sits at 58% of the height
    * below the top: for y 10 and height 20 it is at 21.6, from the left edge to the right edge,
    * mapped through the canvas and stroked 0.72 wide.
    */
   @Override
   public final void drawStrikethrough(StrikeEvent strike) {
      DocumentRenderer renderer = this.annotationRenderer;
      renderer.flushPendingRuns();
      Bounds bounds = strike.getBounds();
      float top = bounds.y;
      float lineY = bounds.height * 0.58F + top;
      PathNode line = PathNode.fromPoints(renderer.canvas.mapPoint(MathUtil.pack(bounds.x, lineY)), renderer.canvas.mapPoint(MathUtil.pack(bounds.getRight(), lineY)));
      line.strokeStyle = new ImagePaint(Color2.defaultColor, 0.72F);
      renderer.canvas.current.add(line);
   }

   /**
    * Closes a cell opened by enterCell. Two pops for a clipped cell match the pushState and
    * pushGroup there, and one pop matches the single group otherwise. Any exception is rethrown
    * wrapped in a RuntimeException.
    */
   @Override
   public final void exitCell(CellMergeNode event) {
      try {
         this.painter.pop();
         if (event.hasClip()) {
            this.painter.pop();
         }

         int height = ((Container2)((BlockBox)event.source).getContainer()).getHeight();
         // Borders are drawn only for a cell with positive height and merge type 1, 2 or 3. They
         // are drawn before the cell's shading is popped.
         boolean drawBorders = height > 0 && (event.mergeType == 1 || event.mergeType == 2 || event.mergeType == 3);
         if (drawBorders) {
            BorderBuilder borderBuilder = this.currentLayer();
            drawTextSpan(borderBuilder, (BlockBox)event.source, false);
         }

         if (event.hasClip()) {
            this.painter.popShading();
         }

         this.pageBuilder.endBox(event);
         MarkerTracker tracker = this.markerTracker;
         if (tracker == null) {
            throw null;
         }

         tracker.exitMarker(MarkerTracker.keyOf(((BlockBox)event.source).cell));
         // Merge type 3 continues the cell into its continuation box. The new event is applied
         // before this cell's clip rect is popped, so code reading clipRectStack during that step
         // still sees this cell's clip on top.
         if (event.mergeType == 3) {
            BlockBox nextBox = XmlUtil.getContinuation((BlockBox)event.source);
            CellMergeNode nextEvent = new CellMergeNode(nextBox, (BlockBox)event.source);
            nextEvent.apply(this);
         }

         if (event.hasClip()) {
            this.clipRectStack.pop();
         }
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Opens a cell. An unclipped cell gets only a group at its key. A clipped cell gets a shading,
    * a clip-path layer, a flagged state holding a TagSpec, a group, and an entry on clipRectStack,
    * all of which exitCell undoes.
    */
   @Override
   public final void enterCell(CellMergeNode event) {
      MarkerTracker tracker = this.markerTracker;
      if (tracker == null) {
         throw null;
      } else {
         tracker.enterMarker(MarkerTracker.keyOf(((BlockBox)event.source).cell));
         this.pageBuilder.beginBox(event);
         if (!event.hasClip()) {
            this.painter.pushGroup(event.getKey(), false);
         } else {
            this.painter.palette.pushShading(event.captureRange());
            Bounds r = event.getClipRect();
            // The clip rect is relative to the cell, so the event position is added: an event at
            // (100, 50) with clip (5, 5, 20, 10) gives (105, 55, 20, 10).
            r = new Bounds(event.getX() + r.x, event.getY() + r.y, r.width, r.height);
            PathNode clipPath = XmlUtil.createClipPath(r, event.captureRange());
            // The clip path goes in its own layer inside the current container, and only when
            // createClipPath returned a path.
            if (clipPath != null) {
               Container shadingLayer = this.pageBuilder.newLayer();
               shadingLayer.add(clipPath);
               this.painter.current.add(shadingLayer);
            }

            FlaggedGroup tagLayer = this.painter.pushState(33554432);
            Builder group = this.painter.pushGroup(event.getKey(), false);
            TagSpec suggestion = new TagSpec(event.getClipRect(), group);
            tagLayer.spec = suggestion;
            Bounds clip = event.getClipRect();
            // A cell that ignores clipping gives the TagSpec its own clip path and pushes
            // Bounds.EMPTY instead of the rect, so annotations inside it are not intersected with
            // the cell bounds.
            if (((LayoutNode5)((BlockBox)event.source).cell).ignoresClip()) {
               suggestion.clipPath = ((BlockBox)event.source).getClipPath(null);
               clip = Bounds.EMPTY;
            }

            this.clipRectStack.push(clip);
         }
      }
   }

   /**
    * Opens a text container. For a shifted container, its linked runs are first rendered inside a
    * clipped group moved up by the offset, and the border segments already collected are moved up
    * by the same amount. Then, as for any container, it enters the marker, begins the container
    * and pushes a group that restoreGraphicsState pops. Exceptions are rethrown wrapped in a
    * RuntimeException.
    */
   @Override
   public final void beginGraphicsState(ItemLayout event) {
      try {
         Container2 textbox = (Container2)event.source;
         if (textbox.isShifted()) {
            int offset = ((ExtraNode)((LayoutRun)textbox.layout).content).getOffset();
            // The offset is in thousandths: 1500 moves the group, and later every border node, up
            // by 1.5.
            float adjust = (float)offset / 1000.0F;
            // A packed position keeps x in the low 32 bits as float bits, read back with
            // Float.intBitsToFloat, and y through unpackY; only y is changed here.
            this.painter.pushGroup(MathUtil.pack(Float.intBitsToFloat((int)event.getKey()), MathUtil.unpackY(event.getKey()) - adjust), false).clip = PaintFactory.clipFor(GraphicsUtils.toBounds(MathUtil.measure(((LayoutRun)((ExtraNode)((LayoutRun)textbox.layout).content).firstRun).container, offset)));
            LayoutNode3 next = ((ExtraNode)((LayoutRun)textbox.layout).content).firstRun;

            while(true) {
               LayoutRun run = (LayoutRun)next;
               // The chain of runs ends at the first run that is not linked or at null, and each
               // linked run's container is rendered by applying a new ItemLayout to this renderer.
               if (run == null || !run.isLinked()) {
                  break;
               }

               new ItemLayout(run.container, (byte)0).apply(this);
               next = run.next;
            }

            // Move every border node already collected up by the offset
            BorderBuilder pen = this.currentLayer();
            float shift = -adjust;
            // Rows are walked with findNextRow and the nodes within a row through next; the x part
            // is rebuilt unchanged.
            for(BorderSegment group = pen.head; group != null; group = BorderBuilder.findNextRow(group)) {
               for(BorderSegment node = group; node != null; node = node.next) {
                  node.position = MathUtil.pack(Float.intBitsToFloat((int)node.position) + 0.0F, MathUtil.unpackY(node.position) + shift);
               }
            }

            // Pops the shifted group before the container's own group is pushed, so the two are
            // siblings.
            this.painter.pop();
         }

         MarkerTracker tracker = this.markerTracker;
         if (tracker == null) {
            throw null;
         } else {
            tracker.enterMarker(MarkerTracker.keyOf(((Container2)event.source).layout));
            this.pageBuilder.beginContainer(event);
            this.painter.pushGroup(event.getKey(), false);
            // Each container starts a new row of the current border builder; rows already
            // collected are kept.
            this.currentLayer().resetCursor();
         }
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Closes a chain group. Its border builder is flushed into a new layer inside the chain's group
    * before the group is popped, so the borders are drawn after the chain's content. The flush
    * must come before layerStack.pop, because currentLayer reads the top of that stack.
    */
   @Override
   public final void finish(ChainLayout group) {
      Container layer = this.pageBuilder.newLayer();
      this.painter.push(layer);
      this.currentLayer().flush(this.painter);
      this.painter.pop();
      this.layerStack.pop();
      this.painter.pop();
      this.pageBuilder.endGroup(group);
      MarkerTracker tracker = this.markerTracker;
      if (tracker == null) {
         throw null;
      } else {
         tracker.exitMarker(MarkerTracker.keyOf((ExtraNode)((LayoutRun)((Container2)group.source).layout).content));
      }
   }

   /**
    * Starts a section. When it does not continue a previous one and is the first, content controls
    * still open at its start are reopened. The scan begins after the first child and stops at
    * null, or at a boundary run of another section. Each level-3 control is stacked, and a later
    * control of another level cancels the newest stacked one; controls with none to cancel are
    * reopened. For example, level 3, other, other leaves one control, which is opened and raises
    * depth by one.
    */
   @Override
   public final void begin(TextRunLayout sectionLayout) {
      ViewNode.dispatch(sectionLayout.source, 10);
      this.annotationRenderer.beginSection(sectionLayout);
      MarkerTracker tracker = this.markerTracker;
      if (tracker == null) {
         throw null;
      } else {
         boolean openSDTS = !((Container4)sectionLayout.source).continuesFromPrevious() && ((Container4)sectionLayout.source).isFirst();
         if (openSDTS) {
            // Re-open the content controls that were started before this section
            Stack activeSDTS = new EntryStack<>();
            Stack openSDTs = new EntryStack<>();
            BoxItem2 run = (BoxItem2)((Container4)sectionLayout.source).firstChild;

            while(true) {
               run = (BoxItem2)run.next;
               if (run == null || run.getSection() != ((Container4)sectionLayout.source).owner && run.isBoundary()) {
                  break;
               }

               ContentControlNode cc = (ContentControlNode)(ContentControlNode.class.isInstance(run) ? run : null);
               if (cc != null) {
                  if (cc.level == 3) {
                     activeSDTS.push(cc);
                  } else if (activeSDTS.size() > 0) {
                     activeSDTS.pop();
                  } else {
                     openSDTs.push(cc);
                  }
               }
            }

            // Popping the stack opens the collected controls in reverse scan order, one depth step
            // each.
            while(openSDTs.size() > 0) {
               tracker.openControl(((ContentControlNode)openSDTs.pop()).control);
               ++tracker.depth;
            }
         }

      }
   }

   /**
    * Ends a section. When it does not continue into the next one and is the last, all open control
    * depth is unwound. Then the section is ended and dispatch 11 is sent, the reverse order of
    * begin(TextRunLayout).
    */
   @Override
   public final void end(TextRunLayout sectionLayout) {
      MarkerTracker tracker = this.markerTracker;
      if (tracker == null) {
         throw null;
      } else {
         boolean closeSDTs = !((Container4)sectionLayout.source).continuesToNext() && ((Container4)sectionLayout.source).isLast();
         if (closeSDTs) {
            int depth = tracker.depth;
            if (depth > 0) {
               tracker.unwind(depth);
            }
         }

         this.annotationRenderer.endSection();
         ViewNode.dispatch(sectionLayout.source, 11);
      }
   }

   /**
    * Flushes pending text runs before the control state changes, so those runs are emitted under
    * the previous control state. A level-2 control is opened and adds one depth; a type-1 control
    * with depth left unwinds one level.
    */
   @Override
   public final void open(ControlStart event) {
      this.annotationRenderer.flushPendingRuns();
      MarkerTracker tracker = this.markerTracker;
      if (tracker == null) {
         throw null;
      } else {
         BoxItem2 item = event.getItem();
         ContentControlNode control = (ContentControlNode)(ContentControlNode.class.isInstance(item) ? item : null);
         if (control.level == 2) {
            tracker.openControl(control.control);
            ++tracker.depth;
         } else if (control.control.type == 1 && tracker.depth != 0) {
            tracker.unwind(1);
         }
      }
   }

   @Override
   public final void setBlendMode(int blendMode) {
      // The blend mode value is passed straight to pushState as the state flag.
      this.painter.pushState(blendMode);
   }

   /**
    * Completes an annotation. It pops the innermost group (renderAnnotationAppearance ends by
    * pushing one), draws one vertical line per rect, flushes the overlay borders in a new layer,
    * pops the shading, adds the optional fill, pops the flagged state, and exits the marker. Open
    * control depth is unwound fully first.
    */
   @Override
   public final void renderAnnotation(LeafLayout annotation) {
      this.pageBuilder.closeAnnotationContent();
      MarkerTracker markerTracker = this.markerTracker;
      int depth = markerTracker.depth;
      if (depth > 0) {
         markerTracker.unwind(depth);
      }

      this.painter.pop();

      // Each rect becomes a line from (x, y) down to (x, y + length), stroked 1.0 wide in the
      // default colour.
      for (AnnotationRect rect : annotation.getRects()) {
         RenderContext5 context = this.painter;
         PathNode line = PathNode.fromPoints(MathUtil.pack(rect.x, rect.y), MathUtil.pack(rect.x, rect.y + rect.length));
         Color2 color = Color2.defaultColor;
         line.strokeStyle = new ImagePaint(color, 1.0F);
         context.current.add(line);
      }

      Container mask = this.pageBuilder.createLayer();
      this.painter.push(mask);
      // A clipped annotation rebuilds the overlay from its own bounds and borders and draws it
      // only when the border style is not none; otherwise the overlay is flushed as it stands,
      // without a reset.
      if (annotation.isClipped()) {
         this.overlayLayer.reset();
         Bounds bounds = annotation.getBounds();
         Border leftBorder = annotation.getLeftBorder();
         Border topBorder = annotation.getTopBorder();
         Border rightBorder = annotation.getRightBorder();
         Border bottomBorder = annotation.getBottomBorder();
         this.overlayLayer.addBox(bounds, leftBorder, topBorder, rightBorder, bottomBorder);
         this.overlayLayer.closeBox(topBorder, bottomBorder);
         if (!annotation.getSettings().getBorderStyle().isNone(true)) {
            this.overlayLayer.flush(this.painter);
         }
      } else {
         this.overlayLayer.flush(this.painter);
      }

      this.painter.pop();
      this.painter.popShading();
      if (!this.painter.options.annotationFill.isEmpty()) {
         RenderContext5 context = this.painter;
         float startX = annotation.getStartX();
         Container4 container = (Container4)annotation.source;
         float top = (float)(container.top + container.getPadding().top) / 1000.0F;
         // Extents are in thousandths. With a source extent of 120000, a last-line extent of 90000
         // and startX 20, the extent is 120 - 20 = 100, and the fill width adds the top border
         // width.
         float extent = Math.max(((Container4)annotation.source).getExtentX(), ((InlineNode)((Container4)annotation.source).owner).lastLine.getExtentX()) / 1000.0F - annotation.getStartX();
         float width = annotation.getTopBorder().getWidth() + extent;
         // A negative baseline means not yet computed. It is derived once and cached: padding
         // bottom 2000 plus settings top 50000, minus source top 40000, gives 12.0, which is used
         // as the fill height.
         if (annotation.baseline < 0.0F) {
            int settingsTop = annotation.getSettings().top;
            annotation.baseline = (float)(annotation.getSettings().getPadding().getBottom() + settingsTop - ((Container4)annotation.source).top) / 1000.0F;
         }

         float baseline = annotation.baseline;
         context.fillRect(new Bounds(startX, top, width, baseline), this.painter.options.annotationFill);
      }

      this.painter.pop();
      this.pageBuilder.endAnnotation(annotation);
      MarkerTracker tracker = this.markerTracker;
      if (tracker == null) {
         throw null;
      } else {
         tracker.exitMarker(MarkerTracker.keyOf(annotation.getKind()));
      }
   }

   @Override
   public final void visitTextNode(TextNode5 widget) {
      // Text nodes, footnote nodes and LazyLongValue images all join the renderer's pending runs
      // and are drawn on its next flushPendingRuns.
      MathUtil.addItem(this.annotationRenderer.pendingRuns, widget);
   }

   @Override
   public final void visitFootnoteNode(FootnoteNode button) {
      MathUtil.addItem(this.annotationRenderer.pendingRuns, button);
   }

   @Override
   public final void visit(LazyLongValue image) {
      MathUtil.addItem(this.annotationRenderer.pendingRuns, image);
   }

   @Override
   public final void restoreGraphicsState(ItemLayout event) {
      // Pops the container group from beginGraphicsState and exits the same marker key it entered.
      this.painter.pop();
      MarkerTracker tracker = this.markerTracker;
      if (tracker == null) {
         throw null;
      } else {
         tracker.exitMarker(MarkerTracker.keyOf(((Container2)event.source).layout));
      }
   }

   /**
    * painter, annotationRenderer and shadingPainter stay null until createPageCanvas and beginPage
    * run for a page.
    */
   public PdfPageRenderer(LayerStack documentPainter, boolean supportsTransparency, boolean supportsOverprint) {
      this.markerTracker = new MarkerTracker(this, documentPainter);
      this.pageBuilder = documentPainter;
      this.transparencyEnabled = supportsTransparency;
      this.overprintEnabled = supportsOverprint;
   }

   public final BorderBuilder currentLayer() {
      // Reads the top builder without removing it; begin(ChainLayout) must have pushed one.
      return this.layerStack.peek();
   }

   @Override
   public final void endVisit(LineBoxLayout rect) {
      // The overlay is flushed while the rectangle's clipped group is still current, so its
      // borders are clipped to the rect; the highlight fill is then added to the parent, outside
      // the clip.
      this.overlayLayer.flush(this.painter);
      this.painter.pop();
      // Highlighted rects use the active fill and others the inactive fill; an empty fill colour
      // draws nothing.
      if (((ConnectorNode)rect.source).isHighlighted() && !this.painter.options.activeRectFill.isEmpty()) {
         this.painter.fillRect(new Bounds(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()), this.painter.options.activeRectFill);
      } else if (!((ConnectorNode)rect.source).isHighlighted() && !this.painter.options.inactiveRectFill.isEmpty()) {
         this.painter.fillRect(new Bounds(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()), this.painter.options.inactiveRectFill);
      }

      this.pageBuilder.finishRectangle();
   }

   @Override
   public final void visit(LineBoxLayout rect) {
      // Pushes a group clipped to the rect bounds, which endVisit pops.
      this.pageBuilder.startRectangle(rect);
      this.painter.pushGroup(rect.getKey(), false).clip = PaintFactory.clipFor(rect.getBounds());
   }

   @Override
   public final void shapeEvent(RectEvent3 shape) {
      // The group pushed here is popped by the caller's matching end callback, such as
      // renderTextHighlight.
      this.painter.pushGroup(shape.getPosition(), false);
   }

   /**
    * Adds one form widget for the field. The field's shading is pushed only while its text colour
    * is mapped, so the shading affects foreground colour alone. Index 0 gives a text field, 1 a
    * square check box, 2 a combo box, and any other value throws. The help text is set on
    * whichever widget is built.
    */
   @Override
   public final void visitTimeBased(TimeBasedNode field) {
      DocumentRenderer renderer = this.annotationRenderer;
      renderer.beginField(field);
      long position = field.getKey();
      String name = field.getLabelText();
      RenderContext5 context = renderer.canvas;
      Shading shading = field.getFormat().getShading();
      context.palette.pushShading(shading);
      Color2 foreColor = renderer.canvas.mapColor(((BoxItem2)field.source).format.color);
      renderer.canvas.popShading();
      Color2 backColor = field.getFormat().getBorderColor();
      int fieldType = field.getIndex();
      StyledElement widget;
      if (fieldType != 0) {
         if (fieldType != 1) {
            if (fieldType != 2) {
               throw new IllegalStateException("Unknown form field type.");
            }

            // An empty item list gets one blank entry so the combo has an item to show, and a
            // selected index outside the list, such as -1 or 5 for three items, falls back to 0.
            int selectedIndex = field.getRowCount();
            ArrayList<String> items = field.getNames();
            if (items.size() <= 0) {
               items.add(" ");
            }

            int index = selectedIndex >= 0 && selectedIndex < items.size() ? selectedIndex : 0;
            widget = new ComboBoxWidget(new Bounds(position, MathUtil.toSize(0L)), name, items, index, foreColor, backColor, field.getFont(), MathUtil.pack(field.getX(), field.getY()), !field.isEnabled2());
         } else {
            // The position is the box's bottom-left corner: position (10, 30) with side 8 gives a
            // box at (10, 22) sized 8 by 8.
            float side = MathUtil.unpackHeight(field.getRawTime());
            Bounds box = new Bounds(Float.intBitsToFloat((int)position), MathUtil.unpackY(position) - side, side, side);
            TimedEvent button = new TimedEvent(box, name, foreColor, backColor, MathUtil.pack(field.getX(), field.getY()));
            widget = button;
            button.flagged = ((ContentControlNode)field.source).isChecked();
         }
      } else {
         // The text box is moved up by its height in the same way, and a non-empty format code
         // selects the formatted widget over the plain text field.
         long size = field.getRawTime();
         Bounds box = new Bounds(MathUtil.pack(Float.intBitsToFloat((int)position), MathUtil.unpackY(position) - MathUtil.unpackHeight(size)), size);
         widget = StringUtil.isNotEmpty(field.getFormatCode()) ? new FormattedTextWidget(name, box, field.getFormatCode(), field.getName(), foreColor, field.isMultiline()) : new TextFieldWidget(name, box, field.getFont(), MathUtil.unpackHeight(size), field.getFieldCount(), field.getName(), foreColor, field.isMultiline());
      }

      widget.helpText = field.getHelpText();
      renderer.canvas.current.add(widget);
   }

   @Override
   public final void beginSoftMask(SoftMaskEvent softMask) {
      // Only mask type 2 is forwarded to the renderer; other soft masks produce no output here.
      if (((MarkerHolder)softMask.node).getMaskType() == 2) {
         this.annotationRenderer.beginSoftMask(softMask);
      }

   }

   /**
    * Closes a line group: flushes the overlay, pops the group, fills the line rect with the
    * options colour, and then, when a line position is set, draws a vertical line broken around
    * shapes. Integer.MIN_VALUE means no line.
    */
   @Override
   public final void renderTextHighlight(RectEvent3 rect) {
      this.overlayLayer.flush(this.painter);
      this.painter.pop();
      if (!this.painter.options.lineRectFill.isEmpty()) {
         this.painter.fillRect(new Bounds(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()), this.painter.options.lineRectFill);
      }

      if (rect.getLineX() != Integer.MIN_VALUE) {
         ArrayList<IntRange> intervals = new ArrayList<>();
         ShapeList shapes = ((BlockBox2)((ListFlow)rect.node).getContainer()).getShapes(false);
         if (shapes != null) {
            for (ShapeEntry shape : shapes) {
               // Only shapes of the two listed types can break the line.
               if (shape.getShapeType() != 21595 && shape.getShapeType() != 21537) {
                  continue;
               }

               ThousandthsRect point = shape.getFrame().bounds;
               long origin = rect.origin;
               // Shape frames are moved into the rect's frame by subtracting the origin, whose low
               // 32 bits hold x and high 32 bits y. A shape counts only when the line x is
               // strictly inside its horizontal span.
               int left = point.x - (int)origin;
               int top = point.y - (int)(origin >> 32);
               int right = point.width;
               int bottom = point.height;
               if (rect.getLineX() > left && rect.getLineX() < left + right) {
                  intervals.add(new IntRange(top, top + bottom));
               }
            }
         }

         // Cut the spans covered by the shapes out of the line's vertical range
         IntRange rectRanges = new IntRange(rect.getTop(), rect.getTop() + rect.length);
         ArrayList<IntRange> rectRangeList = new ArrayList<>();
         rectRangeList.add(rectRanges);

         // Each shape span is cut out of every remaining piece. Range [0, 10000] minus [3000,
         // 5000] leaves [0, 3000] and [5000, 10000]. A span covering a whole piece removes it, and
         // spans that only touch a piece's end leave it whole.
         for (IntRange rangeSub : intervals) {
            ArrayList<IntRange> newRectRangeList = new ArrayList<>();

            for (IntRange range : rectRangeList) {
               if (range.start < rangeSub.end && range.end > rangeSub.start) {
                  if (rangeSub.start > range.start) {
                     newRectRangeList.add(new IntRange(range.start, rangeSub.start));
                  }

                  if (rangeSub.end < range.end) {
                     newRectRangeList.add(new IntRange(rangeSub.end, range.end));
                  }
               } else {
                  newRectRangeList.add(range);
               }
            }

            rectRangeList = newRectRangeList;
         }

         float lineX = (float)rect.getLineX() / 1000.0F;

         // Each surviving piece, still in thousandths, becomes a 1.0-wide line at the line x
         // divided by 1000.
         for (IntRange range : rectRangeList) {
            PathNode line = PathNode.fromPoints(MathUtil.pack(lineX, (float)range.start / 1000.0F), MathUtil.pack(lineX, (float)range.end / 1000.0F));
            line.strokeStyle = new ImagePaint(Color2.defaultColor, 1.0F);
            this.painter.current.add(line);
         }

      }
   }

   public final void applyPageGroup() {
      // Mode 0 leaves the page tree as is, mode 1 runs one TransformFilter over the current
      // container, and any other mode throws IllegalArgumentException.
      int kind = this.painter.options.getRenderMode().kind;
      switch(kind) {
      case 0:
         break;
      case 1:
         Visitable target = this.painter.current;
         TransformFilter filter = new TransformFilter();
         ArrayList<BaseFilter> filters = new ArrayList<>(1);
         filters.add(filter);
         target.accept(new FilterSet(filters));
         break;
      default:
         throw new IllegalArgumentException();
      }

   }

   /**
    * Entry point for one page: makes the canvas sized from the block extent, a painter bound to
    * the page spec and attached to the layer stack, and picks shadingPainter on first use. It then
    * renders the page through beginPage and closes the layer stack's layer before returning the
    * canvas.
    */
   public final RenderedPage createPageCanvas(SelectionVisitor selection, PageSpec pageSpec) {
      long pd = GraphicsUtils.toPageSize(((BlockBox2)selection.node).getExtent());
      RenderedPage canvas = new RenderedPage(pd, ((BlockBox2)selection.node).getAlignOffset(), ((BlockBox2)selection.node).isBlockLevel());
      this.painter = new RenderContext5(canvas, pageSpec);
      this.pageBuilder.attach(canvas.target, this.painter);
      int deviceProfile = pageSpec.getMode();
      if (this.shadingPainter == null) {
         this.shadingPainter = (Visitable2)(this.overprintEnabled && deviceProfile == 2 ? new ShapeTextHandler(this) : new DataLabelRenderer(this));
      }

      this.beginPage(selection);
      this.pageBuilder.endLayer();
      return canvas;
   }

   /**
    * Opens an annotation. It enters its marker, begins it in the layer stack, and pushes a flagged
    * state, the annotation shading and a group, all of which renderAnnotation later pops. In
    * between, it adds clipped fill shapes and list labels.
    */
   @Override
   public final void renderAnnotationAppearance(LeafLayout annotation) {
      MarkerTracker tracker = this.markerTracker;
      ArrayList<IndexedName2> labels = null;
      if (tracker == null) {
         throw null;
      } else {
         tracker.enterMarker(MarkerTracker.keyOf(annotation.getKind()));
         this.pageBuilder.beginAnnotation(annotation);
         this.painter.pushState(67108864);
         RenderContext5 context = this.painter;
         Shading shading = annotation.getShading();
         context.palette.pushShading(shading);
         boolean clipDisabled = ((Container4)annotation.source).isClipDisabled();
         // Fill shapes are drawn unless clipping is disabled, and only when the owner's fill is
         // visible or the painter holds the annotation's shading.
         if (!clipDisabled && (((ContentControlNode2)((InlineNode)((Container4)annotation.source).owner).style).getFill(true).isVisible() || this.painter.hasShading(annotation.getShading()))) {
            Bounds clip;
            // The innermost clipped cell's rect limits each point rect; with no clipped cell, or
            // an empty clip, the rects are used whole.
            if (this.clipRectStack.size() > 0) {
               clip = this.clipRectStack.peek();
            } else {
               clip = Bounds.EMPTY;
            }

            ArrayList<PathNode> shapes = new ArrayList<>(annotation.getPoints().count);

            for(int i = 0; i < annotation.getPoints().count; ++i) {
               Bounds rect = annotation.getPoints().get(i);
               if (!clip.isEmpty()) {
                  rect = Bounds.intersect(rect, clip);
               }

               PathNode clipPath = XmlUtil.createClipPath(rect, annotation.getShading());
               if (clipPath != null) {
                  shapes.add(clipPath);
               }
            }

            // All clip paths share one layer, which is added only if at least one path was made.
            if (shapes.size() != 0) {
               Container fillLayer = this.pageBuilder.createLayer();
               fillLayer.addAll(shapes);
               this.painter.current.add(fillLayer);
            }
         }

         this.painter.pushGroup(annotation.getKey(), ((ContentControlNode2)((InlineNode)((Container4)annotation.source).owner).style).hasOwnGroup());
         // Labels are drawn when the label is not suppressed, the container continues a previous
         // one or starts a list, and the list type is not 9 unless the owner has list levels.
         boolean drawContent = !((Container4)annotation.source).isLabelSuppressed() && (((Container4)annotation.source).continuesFromPrevious() || ((Container4)annotation.source).startsList()) && (annotation.getListType() != 9 || ((InlineNode)((Container4)annotation.source).owner).getListLevels().size() > 0);
         // Labels are built once and cached on the annotation; later calls reuse the cached list
         // without rebuilding it.
         if (annotation.labels == null && drawContent) {
            PageState result = ((InlineNode)((Container4)annotation.source).owner).getPageState();
            InlineNode owner = (InlineNode)((Container4)annotation.source).owner;
            result.refresh();
            RunNode run = ((ParagraphNode)owner.paragraph).runs;
            run.ensureLayout();
            ArrayList pathSegments = GraphicsUtils.collectLabels(result.numbering, run);
            if (pathSegments == null) {
               pathSegments = new ArrayList<>();
            }

            if (pathSegments.size() != 0) {
               annotation.labels = new ArrayList<>();
               boolean isMain = ((ContentControlNode2)((InlineNode)((Container4)annotation.source).owner).style).listType == 9;
               // The first label belongs to the list itself unless the list type is 9
               int firstIndex = isMain ? 0 : 1;

               // Level indexes are offset by the first index: for segments a, b, c in a non-9
               // list, b pairs with level 0 and c with level 1, and a is appended last with the
               // style's list type.
               for(int listIndex = firstIndex; listIndex < pathSegments.size(); ++listIndex) {
                  int item = (Integer)((InlineNode)((Container4)annotation.source).owner).getListLevels().get(listIndex - firstIndex);
                  MathUtil.addItem(annotation.labels, new IndexedName2(item, (String)pathSegments.get(listIndex)));
               }

               if (!isMain && pathSegments.size() > 0) {
                  MathUtil.addItem(annotation.labels, new IndexedName2(((ContentControlNode2)((InlineNode)((Container4)annotation.source).owner).style).listType, (String)pathSegments.get(0)));
               }

               labels = annotation.labels;
            }
         } else {
            labels = annotation.labels;
         }

         if (labels != null) {
            for (IndexedName2 label : labels) {
               // Null labels and names that are empty after normalizing are skipped; each
               // remaining label is placed at the painter's mapped origin.
               if (label != null && StringUtil.isNotEmpty(StringUtils.normalize(label.name))) {
                  TimedLabel em = new TimedLabel(this.painter.mapPoint(0L), label.index, label.name);
                  this.painter.current.add(em);
               }
            }
         }

      }
   }

   /**
    * Opens a paint node. Each source-type test is independent, so a source matching several types
    * starts each of them. The group gets a clip only for a non-empty clip rect and a transform
    * only when the node has a matrix.
    */
   @Override
   public final void beginPaint(LayoutNode2 node) {
      if (node.source instanceof Container2) {
         this.pageBuilder.beginRow(node);
      }

      if (node.source instanceof OverlayGroup) {
         this.pageBuilder.beginOverlay();
      }

      if (node.source instanceof LinkedBlock) {
         this.pageBuilder.beginLinked(node);
      }

      Builder builder = this.painter.pushGroup(node.getKey(), false);
      if (!node.getClip().equals(Bounds.EMPTY)) {
         builder.clip = PaintFactory.clipFor(node.getClip());
      }

      Matrix2 transform = node.matrix;
      if (transform != null) {
         builder.transform = transform;
      }

   }

   @Override
   public final void endPaint(LayoutNode2 node) {
      // Pops the group from beginPaint first, then ends the row, overlay and linked block in the
      // same order the tests ran in beginPaint.
      this.painter.pop();
      if (node.source instanceof Container2) {
         this.pageBuilder.endRow();
      }

      if (node.source instanceof OverlayGroup) {
         this.pageBuilder.endOverlay();
      }

      if (node.source instanceof LinkedBlock) {
         this.pageBuilder.endLinked();
      }

   }

   @Override
   public final boolean isLogicalOrder() {
      return this.transparencyEnabled;
   }

   @Override
   public final void leave(ChainWrapper line) {
      // Pops the group pushed by enter(ChainWrapper).
      this.painter.pop();
   }

   @Override
   public final void visit(NodeLayout2 form) {
      this.annotationRenderer.drawInlineNode(form);
   }

   @Override
   public final void renderField(FieldEvent field) {
      this.annotationRenderer.renderField(field);
   }

   /**
    * Draws the page background before the content. With canSwap it first opens a group at the
    * origin, which renderPageContent closes. The background shape is rendered once, then either
    * added stretched over the whole page or tiled, and fill regions without edges are drawn last.
    */
   @Override
   public final void renderPageBackground(SelectionVisitor selection) {
      if (selection.canSwap()) {
         this.painter.pushGroup(MathUtil.pack(0.0F, 0.0F), false);
      }

      if (selection.pageSetup.background != null) {
         Container layer = this.pageBuilder.newLayer();
         this.painter.push(layer);
         RenderContext5 context = this.painter;
         PageSetup pageSetup = selection.pageSetup;
         ShapeNode background = pageSetup.background;
         if (background != null) {
            ShapeRenderer shapeRenderer = new ShapeRenderer(null, pageSetup.document, pageSetup.getImageCache());
            shapeRenderer.standalone = true;
            int fillType = background.getFillSource().getFillType();
            boolean stretched = background.isStretched();
            long tileSize;
            if (stretched) {
               tileSize = MathUtil.makeSize(selection.getWidth(), selection.getHeight());
            } else {
               FillSource fillSource = background.getFillSource();
               int sourceType = fillSource.getFillType();
               // Defaults of 800 by 600 pixels apply unless fill type 2 or 3 holds image data in a
               // detected format, in which case the image's own size is used at full scale.
               int pixelWidth = 800;
               int pixelHeight = 600;
               float scale;
               switch (sourceType) {
                  case 2:
                  case 3:
                     if (ByteUtil.detectFormat(fillSource.getImageData()) != ByteUtil.UNKNOWN) {
                        PageBox properties = ByteUtil.readImageInfo(fillSource.getImageData());
                        pixelWidth = properties.width;
                        pixelHeight = properties.height;
                     }
                     // falls through to the full-size scale
                  case 0:
                  case 1:
                  case 4:
                  case 6:
                  case 8:
                  case 9:
                     scale = 1.0F;
                     break;
                  // Types 5 and 7 use half scale and keep the 800-pixel width, so their tile is
                  // convertPixels(800) by convertPixels(600), each halved.
                  case 5:
                  case 7:
                     pixelHeight = 600;
                     scale = 0.5F;
                     break;
                  default:
                     throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: fillType");
               }

               tileSize = MathUtil.makeSize((float)GraphicsUtils.convertPixels(pixelWidth) * scale, (float)GraphicsUtils.convertPixels(pixelHeight) * scale);
            }

            ShapeDescriptor descriptor = new ShapeDescriptor(background);
            descriptor.size = tileSize;
            Builder image = shapeRenderer.render(descriptor, false);
            // The shared transform is cleared because each tile copy gets its own matrix below.
            image.transform = null;
            if (stretched) {
               context.current.add(image);
            } else {
               float tileWidth = Float.intBitsToFloat((int)tileSize);
               float tileHeight = MathUtil.unpackHeight(tileSize);
               float halfWidth = tileWidth * 0.5F;
               float halfHeight = 0.5F * tileHeight;
               boolean mirror;
               // Types 4 to 8 mirror alternate tiles; types 0 to 3 and 9 repeat them unflipped.
               switch (fillType) {
                  case 0:
                  case 1:
                  case 2:
                  case 3:
                  case 9:
                     mirror = false;
                     break;
                  case 4:
                  case 5:
                  case 6:
                  case 7:
                  case 8:
                     mirror = true;
                     break;
                  default:
                     throw new IllegalArgumentException();
               }

               // Tile the image over the page; mirrored fills flip every other tile
               float rowY = 0.0F;
               float flipY = 1.0F;
               // Tiles start while their origin is still inside the page, so the last row and
               // column may run past it: a 600-wide page with 250-wide tiles gets columns at 0,
               // 250 and 500.
               while (rowY < selection.getHeight()) {
                  float colX = 0.0F;
                  // flipX restarts at 1 on every row, while flipY alternates from row to row.
                  float flipX = 1.0F;
                  while (colX < selection.getWidth()) {
                     Builder tile = (Builder)image.copy();
                     (tile.transform = new Matrix2()).translate(-halfWidth, -halfHeight, 1);
                     tile.transform.scale(flipX, flipY, 1);
                     tile.transform.translate(halfWidth, halfHeight, 1);
                     tile.transform.translate(colX, rowY, 1);
                     context.current.add(tile);
                     colX += tileWidth;
                     if (mirror) {
                        flipX = -flipX;
                     }
                  }

                  rowY += tileHeight;
                  if (mirror) {
                     flipY = -flipY;
                  }
               }
            }
         }

         this.painter.pop();
      }

      if (selection.canSwap()) {
         this.shadingPainter.drawBackground(selection, this.painter);
      }

      // Fill regions with edges disabled are drawn here, and those with edges enabled in
      // renderPageContent, so each region is drawn in one phase.
      if ((ListFlow)((BlockBox2)selection.node).firstBlock != null) {
         if (selection.fillRegion == null) {
            selection.fillRegion = MathUtil.createFillRegion((BlockBox2)selection.node);
         }

         FillRegionEvent fillRegion = selection.fillRegion;
         if (fillRegion != null && !fillRegion.edgesEnabled) {
            this.drawFillRegion(fillRegion);
         }
      }
   }

   @Override
   public final void endOperation() {
      // Pops one level from the painter.
      this.painter.pop();
   }
}
