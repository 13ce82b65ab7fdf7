/*
 * Lays out a paragraph as a render tree: createContext applies template and option formats to its
 * lines, buildNode renders them, measureExtraHeight measures the result plus trailing empty lines,
 * and buildBox with applyPlacement adds a background path. layoutWithFlags and layoutItem then
 * wrap the content in a root Builder translated so the measured box starts at the origin, and
 * layoutItem also pads or centres it and rotates the whole box.
 */
package app.document;

import app.render.Bounds;
import app.render.BoundsCalculator;
import app.render.Builder;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Matrix2;
import app.render.PathNode;
import app.render.Visitable;
import java.util.Iterator;

public final class NodeLayout
{
  public Builder layoutNode;
  public Bounds size;
  /**
   * Set by layoutItem from ReportUtils.hasAnyValue on the background path; the two-argument
   * constructor leaves it false.
   */
  public boolean fitted;

  public NodeLayout(Builder layoutNode, Bounds size)
  {
    this.layoutNode = layoutNode;
    this.size = size;
    this.fitted = false;
  }

  public NodeLayout(Builder layoutNode, Bounds size, boolean fitted)
  {
    this.layoutNode = layoutNode;
    this.size = size;
    this.fitted = fitted;
  }

  public static NodeLayout layoutWithFlags(Paragraph3 para, LayoutOptions opts, DrawingState state,
      boolean useDocProps, boolean addMargin)
  {
    // A paragraph at position 0 is rebuilt from its split text and laid out without the margin,
    // whatever addMargin says.
    if (para.position == 0)
      return layoutSimple(ReportUtils.buildFromSplit(para.getText()), opts, state, useDocProps);

    RenderContext ctx = createContext(para, opts);
    Builder node = buildNode(ctx, Bounds.EMPTY, opts, state);
    node.accept(new FloatScaler());
    Bounds extra = measureExtraHeight(node, ctx.getLines(), opts, state);
    float angle = (float) (double) ctx.getLines().getFormat().getTabs().toMinutes();
    
    Bounds newSize = extra;
    // The style margin widens the box when the angle is about ±90 and heightens it otherwise; e.g.
    // angle 0 and margin 4 turn a 100×20 measure into 100×24.
    if (addMargin)
    {
      float margin = ReportUtils.getStyleMargin(opts.template, state);
      newSize = new Bounds(
          extra.x, extra.y,
          extra.width + (MathUtils.nearlyEqual(Math.abs(angle), 90.0) ? margin : 0),
          extra.height + (MathUtils.nearlyEqual(Math.abs(angle), 90.0) ? 0 : margin));
    }
    
    PathNode pathNode = buildBox(newSize, opts.docProps, opts.shape, useDocProps);
    Builder rootNode = new Builder();
    applyPlacement(pathNode, opts, state.pathBuilder.height, rootNode, angle, addMargin);
    rootNode.add(node);
    rootNode.transform = new Matrix2();
    rootNode.transform.translate(-extra.x, -extra.y);
    // The reported size is the unmargined measure; newSize only shapes the background path.
    return new NodeLayout(rootNode, new Bounds(0, 0, extra.width, extra.height));
  }

  public static NodeLayout layoutItem(Paragraph3 para, LayoutOptions opts, DrawingState state,
      Bounds parentBounds, float hw, float hh, float hx, float hy)
  {
    Paragraph3 split = para;
    if (para.position == 0)
      split = ReportUtils.buildFromSplit(para.getText());
    RenderContext ctx = createContext(split, opts);
    // The angle is saved and property 8 is set to a zero Angle so content is built and measured
    // unrotated; the saved angle is restored below and applied to the whole box instead.
    Angle currentAngle = ctx.getLines().getFormat().getTabs().copy();
    ctx.getLines().getFormat().setProperty(8, new Angle(0.0));
    Builder node = buildNode(ctx, parentBounds, opts, state);
    Bounds extra = measureExtraHeight(node, ctx.getLines(), opts, state);
    if (node.transform == null)
      node.transform = new Matrix2();
    node.transform.translate(-extra.x, -extra.y);
    if (parentBounds.isEmpty())
    {
      float lineHeight = ReportUtils.getStyleCenter(opts.template, state);
      float capH = 0;
      if (split.startsNewSection())
        capH = ReportUtils.getLayoutValue(split.getFirstLine().getFormat().getRunFormat(),
            state);
      else
        capH = lineHeight;
      float descH = lineHeight;
      if (split.lines != null && split.lines.getItems().size() > 0 && ((Line) split.lines.getItems().get(
          0)).runs.size() > 0)
      {
        descH = ReportUtils.getLayoutValue(
            ((Line) split.lines.getItems().get(0)).runs.get(0).getDrawingObject(), state);
      }
      // Height is the smallest of the line, cap and first-run values but at least the content
      // height; e.g. 12, 10 and 9 with content 20 give 20, and with hw 2, hh 3, hx 1, hy 1 and
      // width 50 the box is 55×22.
      descH = Math.min(Math.min(lineHeight, capH), descH);
      descH = Math.max(descH, extra.height);
      node.transform.translate(hw, hx);
      parentBounds = new Bounds(0, 0, hw + extra.width + hh, descH + hx
          + hy);
    }
    else
    {
      // Centres the content in the given box, e.g. width 100 and content 60 shift it by 20, and
      // drops the box's own offset.
      node.transform.translate((parentBounds.width - extra.width) / 2,
          (parentBounds.height - extra.height) / 2);
      parentBounds = new Bounds(0, 0, parentBounds.width, parentBounds.height);
    }

    PathNode path = buildBox(parentBounds, opts.docProps, opts.shape, true);
    Builder builder = new Builder();
    builder.transform = new Matrix2();
    applyPlacement(path, opts, state.pathBuilder.height, builder, 0, false);
    builder.add(node);
    ctx.getLines().getFormat().setProperty(8, currentAngle);
    float angle = (float) currentAngle.toMinutes();
    boolean hasFill = ReportUtils.hasAnyValue(path);
    if (MathUtils.isZero(angle))
    {
      return new NodeLayout(builder, parentBounds, hasFill);
    }
    // Rotates about the box centre, then wraps the result in a node translated so the rotated
    // bounding box starts at the origin; that bounding box is the reported size.
    Bounds rotated = GraphicsUtils.rotateBounds(parentBounds, angle);
    builder.transform.rotate(angle, GraphicsUtils.center(parentBounds));

    Builder node2 = new Builder();
    node2.add(builder);
    node2.transform = new Matrix2();
    node2.transform.translate(-rotated.x, -rotated.y);
    return new NodeLayout(node2, new Bounds(0, 0, rotated.width,
        rotated.height), hasFill);
  }

  public static RenderContext createContext(Paragraph3 para, LayoutOptions opts)
  {
    RenderContext ctx = new RenderContext();
    ctx.lines = para.lines;
    if ((opts.template != null ? opts.template.getFormat() : null) != null)
    {
      ctx.getLines().getFormat().resetFrom(opts.template != null ? opts.template.getFormat() : null);
    }
    ctx.getLines().getFormat().setLeftIndent(2);
    for (Line line : ctx.getLines().getItems())
    {
      CellBuilder cb = line.getFormat();
      // The cell and run formats are created once, from the template or fresh objects overlaid
      // with the base settings, and cached in opts so later lines and later calls reuse them.
      if (opts.cellBuilder == null)
      {
        opts.cellBuilder = (opts.template != null ? opts.template.getLine().getCellBuilder() : new CellBuilder());
        opts.cellBuilder.setFrom(opts.baseCellBuilder);
      }
      cb.setFrom(opts.cellBuilder);
      DrawingObject drawing = line.getFormat().getRunFormat();
      if (opts.drawingObject == null)
      {
        opts.drawingObject = (opts.template != null ? opts.template.getDrawingObject() : new DrawingObject());
        opts.drawingObject.copyFrom(opts.baseDrawingObject);
      }
      drawing.copyFrom(opts.drawingObject);
    }
    return ctx;
  }

  public static NodeLayout layoutSimple(Paragraph3 para, LayoutOptions opts, DrawingState state, boolean useDocProps)
  {
    return layoutWithFlags(para, opts, state, useDocProps, false);
  }

  public static void applyPlacement(PathNode path, LayoutOptions opts,
      float extraHeight, Builder node, double angle, boolean adjust)
  {
    // Does nothing unless the path carries a value; at about ±90 degrees the path is lifted by
    // half extraHeight unless adjust is set, e.g. 10 gives -5.
    if (ReportUtils.hasAnyValue(path))
    {
      if (MathUtils.nearlyEqual(Math.abs(angle), 90.0))
      {
        path.transform = new Matrix2();
        path.transform.translate(0, adjust ? 0 : -extraHeight / 2);
      }

      ReportUtils.applyBackgroundFill(path, node, opts.docProps, opts.shape);
    }
  }

  public static Builder buildNode(RenderContext ctx, Bounds bounds, LayoutOptions opts,
      DrawingState drawingState)
  {
    // An empty box is replaced by one defaultWidth wide and strokeWidth high;
    // drawingState.transform must be a Settings2 or the cast below throws.
    bounds = bounds.isEmpty()
        ? new Bounds(0, 0, opts.defaultWidth, MathUtil.toFloat(drawingState.strokeWidth))
        : bounds;
    BaseNode2 baseNode = ((Settings2) drawingState.transform).document;
    Renderer renderer = new Renderer(null, ctx, bounds, baseNode, false);
    return renderer.build();
  }

  public static PathNode buildBox(Bounds bounds, DocProps docProps,
      BaseShape shape, boolean fillEmpty)
  {
    PathNode path = PathNode.fromRect(bounds);
    // The shape's graphic context bounds are swapped to the box while fill and stroke resolve,
    // then restored.
    Bounds old = shape.getGraphicContext().bounds;
    shape.getGraphicContext().bounds = bounds;
    path.fillStyle = ReportUtils.resolveRunValue(docProps, shape, 0, path);
    // When fillEmpty is false the stroke is resolved from an empty DocProps instead of docProps.
    DocProps resolvedFill = fillEmpty
        ? docProps
        : new DocProps();
    path.strokeStyle = ReportUtils.resolveCellValueNoSlot(resolvedFill,
        shape, 0);
    shape.getGraphicContext().bounds = old;
    return path;
  }

  public static Bounds measureExtraHeight(Visitable transform,
      LineList lines, LayoutOptions opts, DrawingState state)
  {
    // counts the empty lines at the end only; a non-empty line resets the count
    int emptyLines = 0;
    float cellHeight = ReportUtils.getStyleCenter(opts.template, state);
    Iterator<Line> it = lines.getItems().iterator();
    do
    {
      if (!it.hasNext())
      {
        // E.g. lines [text, empty, text, empty, empty] leave emptyLines at 2, adding twice the
        // style centre height to the measured bounds.
        float extraHeight = emptyLines > 0 ? emptyLines * cellHeight : 0;
        Bounds bounds = new BoundsCalculator(false, false).measure(transform);
        return new Bounds(bounds.x, bounds.y, bounds.width, bounds.height + extraHeight);
      }
      Line line = it.next();
      if (line.runs.size() != 0)
      {
        emptyLines = 0;
        continue;
      }
      emptyLines++;
    }
    while (true);
  }

}
