/*
 * Renders a container node into a layer. render opens a canvas layer on the container's layout
 * root and closes it in a finally block, so the layer is closed even if buildLayout throws.
 * buildLayout collects items in a Builder: an optional path over the container's own bounds, then
 * one entry per child in order. It passes them to LayoutBuilder.build.
 */
package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.GraphicsUtils;
import app.render.Layer;
import app.render.Matrix2;
import app.render.PathNode;
import app.render.Visitable;

public class ContentRenderer implements Measurable2
{
  public RenderContext document;

  public ContainerNode context;

  public ContentRenderer(RenderContext shape)
  {
    this.document = shape;
    // The cast requires shape.content to be a ContainerNode; anything else throws
    // ClassCastException.
    this.context = (ContainerNode) shape.content;
  }

  @Override
  public Visitable render(RenderRequest request)
  {
    request.canvas.beginLayer(context.getLayoutRoot());
    try
    { return buildLayout(request);
    }
    finally
    { request.canvas.endLayer();
    }
  }

  public final Layer buildLayout(RenderRequest request)
  {
    Builder reader = new Builder();

    reader.matrix = new Matrix2();

    // Геометрия самого контейнера
    if (context.getNodeKind() == 10)
    {
      AbstractShape type = context.getShape();
      Shape fill = ((CanvasStyle) context).fill;

      // The path is skipped only when getType2() is 6 and there is no fill; with type 6 and a
      // fill, it carries a stroke style but no fill style.
      if (type.getType2() != 6 || fill != null)
      {
        Bounds parentfulRectangle;

        // Node type 18 takes the layout root's bounds directly; any other owner type falls back to
        // the text bounds.
        if (document.getOwnerDocument().getNodeType() == 18)
        {
          parentfulRectangle = context.getLayoutRoot().getBounds();
        }
        else
        {
          // Границы текста переводятся в EMU
          Bounds textBounds = document.getTextBounds();
          parentfulRectangle = Bounds.of(
            GraphicsUtils.toEmu(textBounds.left), GraphicsUtils.toEmu(textBounds.top),
            GraphicsUtils.toEmu(textBounds.getRight()),
            GraphicsUtils.toEmu(textBounds.getBottom()));
        }

        // The bounds and the viewport's scale and offset are set here, before createOptions and
        // buildRenderer receive this object.
        TargetInfo owner = new TargetInfo(context,
          request.target, new Cache());
        owner.bounds = parentfulRectangle;
        owner.scaleX = request.canvas.getViewport().scaleX;
        owner.scaleY = request.canvas.getViewport().scaleY;
        owner.offset = request.canvas.getViewport().offset;

        PathNode geometry = PathNode.fromRect(parentfulRectangle);

        geometry.fillStyle = (type.getType2() == 6
            ? null : type.createOptions(owner));

        geometry.strokeStyle = (fill != null
            ? fill.buildRenderer(owner, false)
            : null);

        reader.add(geometry);
      }
    }

    NodeList3 subNodes = document.childNodes();
    ChildNodeIterator iterator = new ChildNodeIterator<>(subNodes);
    while (iterator.hasNext())
    {
      // Для каждой части-фигуры
      RenderContext subnode = (RenderContext) iterator.next();
      // A child with no attributes still adds an empty Builder, so each child keeps its position
      // among the items.
      if (!subnode.getAttributes().isEmpty())
      {
        Visitable shape = XmlUtil.createShapeWriter(subnode).render(request);

        // The cast below requires request.target to be a Settings2.
        reader.add(shape);

        // Запоминаем представление фигуры в кэше отрисовки
        ((Settings2) request.target).getChartContext().cache.put(subnode, shape);
      }
      else
      {
        Builder subParent = new Builder();

        reader.add(subParent);
      }
    }

    Layer layout = LayoutBuilder.build(
      context.layoutSource,
      reader, request.target, null, context.isScaled());

    return layout;

  }
}
