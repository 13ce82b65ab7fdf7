/*
 * A shape node in the document tree: it reports node type 18, accepts visitors, and decides which
 * child nodes it may hold by comparing content kinds. Most getters read the node's property store
 * by numeric key. Helper objects such as the path helper, renderer, shadow holder, text frame and
 * text details are created on first request and cached in public fields. cloneNode clears those
 * caches so a clone builds helpers bound to itself. createDefault assembles a ready-made shape for
 * a document, with sizes tied to the main section's page setup.
 */
package app.document;

import app.render.Color2;
import app.render.ColorUtil;
import app.render.EmptyBytes;

public class ShapeNode extends RenderContext implements PositionSource, ShapeContext
{
  /**
   * The fields below are lazy caches filled by their getters. They are null until first use and
   * are reset to null on a clone.
   */
  public LineFormatAdapter pathHelper;
  public ShapeRenderer renderer2;
  public TextboxChain shadowHolder;
  public TextFrame textFrame;
  public TextDetails textDetails;

  /**
   * Ids 1 to 10 map to keys 327 to 336 (id plus 326), so 3 reads key 329. Any other id throws
   * IllegalArgumentException.
   */
  public final int getPropertyId(int id)
  {
    int shapePropertyId;

    switch (id)
    {
      case 1:
        shapePropertyId = 327;
        break;
      case 2:
        shapePropertyId = 328;
        break;
      case 3:
        shapePropertyId = 329;
        break;
      case 4:
        shapePropertyId = 330;
        break;
      case 5:
        shapePropertyId = 331;
        break;
      case 6:
        shapePropertyId = 332;
        break;
      case 7:
        shapePropertyId = 333;
        break;
      case 8:
        shapePropertyId = 334;
        break;
      case 9:
        shapePropertyId = 335;
        break;
      case 10:
        shapePropertyId = 336;
        break;
      default:
        throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
    }
    return (Integer) getPropertyValue(shapePropertyId);
  }

  @Override
  public final boolean accept(DocumentVisitor visitor)
  {
    return this.acceptChildren(visitor);
  }

  public final boolean isVisible()
  {
    return getAttributes().isVisible();
  }

  @Override
  public final boolean hasChildren()
  {
    // Group shapes always report children. Other shapes do so only when visible in layout and when
    // their shadow type is 1, 2, 3 or 5.
    if ((this.isGroupShape()))
      return true;

    if (!this.isVisibleInLayout())
      return false;

    int shadowType = getShadow().getType();
    switch (shadowType)
    {
      case 5:
      case 2:
      case 3:
      case 1:
        return true;
      default:
        return false;
    }
  }

  @Override
  public final boolean canHaveChild(Node2 node)
  {
    // A fillType of 1 accepts only field-related nodes, whatever the content kind.
    if (this.fillType == 1)
      return WordMlWriter.isFieldRelated(node);

    int kind = content.getContentKind();
    if (kind == 8 && WordMlWriter.isFieldRelated(node))
      return true;

    // Past this point, only node types 17 and 18 qualify. The container must also be a ContainerNode
    // or of kind 6 or 13.
    if (node.getNodeType() != 18 && node.getNodeType() != 17)
      return false;

    if (!(content instanceof ContainerNode) && kind != 6 && kind != 13)
      return false;

    // Which child shape kinds each container kind accepts
    int childKind = ((RenderContext) node).content.getContentKind();
    // For example, a kind 9 container accepts child kinds 9 and 8, plus kinds 2 and 3 through
    // isFontKind.
    if ((kind == 10 || kind == 9) && (childKind == 9 || childKind == 8 || isFontKind(childKind)))
      return true;

    if ((kind == 5 || kind == 3) && (childKind == 0 || childKind == 1 || childKind == 8 || isFontKind(childKind)))
      return true;

    if ((kind == 6 || kind == 13) && (childKind == 0 || childKind == 12 || childKind == 1 || isFontKind(childKind)))
      return true;

    if (kind == 12 && (childKind == 6 || childKind == 13 || childKind == 7))
      return true;

    // Containers of kinds 3 and 9 also accept children of kind 12, in addition to the lists above.
    return (kind == 3 || kind == 9) && childKind == 12;
  }

  public final int getFillColorValue()
  {
    // Converts the fill's line colour to an ARGB int. A null colour ends with a
    // NullPointerException.
    Color2 color = this.getFill().getLineColor();
    if (color == null)
      throw null;

    return ColorUtil.toArgb(color);
  }

  public static boolean isEmptyOrHidden(ShapeNode shape)
  {
    // A null shape gives false. Otherwise any one of the three conditions is enough.
    return shape != null && (shape.isEmptyFrame() || shape.isGroupable() || shape.fillType == 0);
  }

  public final boolean hasShapeOutline()
  {
    return this.isPlaceholderLike() && this.getTextBody2().getSource() != null;
  }

  @Override
  public final int getGeometryType() {
    return super.getGeometryType();
  }

  public static ShapeNode createDefault(Document2 document)
  {
    // Layer 1 passes the constructor's layer check.
    ShapeNode shapeNode = new ShapeNode(document, 1);
    shapeNode.setKind(0);
    shapeNode.setLocked2(true);
    Color2 color = Paint2.DEFAULT_COLOR;
    if (color == null)
      throw null;

    shapeNode.setFillColor(ColorUtil.toArgb(color));
    shapeNode.setFillVisible(false);
    shapeNode.getAttributes().getExtendedProperties().set(948, (Boolean) true);
    shapeNode.getAttributes().getExtendedProperties().set(946, (Boolean) true);
    shapeNode.setHeight(1.5);
    // The height attribute is taken from the main section's page text width, so the document must
    // have a main section with a page setup.
    shapeNode.setHeightAttr(document.getMainSection().getPageSetup().getTextWidth());
    shapeNode.getAttributes().getExtendedProperties().setWidthPercent(100.0, true);
    return shapeNode;
  }

  public final boolean isScaled()
  {
    return this.getPathHelper().isScaled();
  }

  @Override
  @Deprecated
  public final int getEnd()
  {
    return this.getShadow().getStyle();
  }

  @Override
  @Deprecated
  public final boolean isActive()
  {
    return isSimpleShape();
  }

  @Override
  @Deprecated
  public final byte getFlags()
  {
    return this.fillType;
  }

  public final Color2 getLineColor()
  {
    // An absent value or a value of -1 means no colour and gives Color2.EMPTY. Otherwise the
    // stored top byte is overridden and the colour is rebuilt fully opaque.
    Object value = getRawProperty(282);

    if (value != null)
    {
      int colorValue = (int) value;
      if (colorValue != -1)
      {
        Color2 color = new Color2(colorValue | 0xff000000);
        return new Color2(255, color.getR(), color.getG(), color.getB());
      }
    }

    return Color2.EMPTY;
  }

  public final double getScaleFactor()
  {
    return this.getPathHelper().getScaleFactor();
  }

  public static boolean isFontKind(int kind)
  {
    // Only kinds 2 and 3 qualify. canHaveChild uses this check as an accepted child kind.
    return kind == 3 || kind == 2;
  }

  public final Color2 getOutlineColor()
  {
    return (Color2) getPropertyValue(647);
  }

  public final boolean isCropped()
  {
    return (boolean) getPropertyValue(190);
  }

  public final boolean isEmptyFrame()
  {
    return getFill().isEmpty();
  }

  public final boolean isGroupable()
  {
    return isNotNone() && getTextDetails().isEnabled();
  }

  @Override
  public final int getVisitResult(DocumentVisitor visitor)
  {
    return visitor.visitShapeStart(this);
  }

  public final void resetTextBox()
  {
    // The image data is moved into the fill before the text details' bytes are cleared, because
    // clearing first would lose the data.
    this.getFill().setData(this.getTextDetails().getImageData());
    this.getFill().setLayer(3);
    this.setLocked2(true);
    this.getTextDetails().setImageBytes(null);
  }

  public ShapeNode(BaseNode2 document)
  {
    super(document, (byte) 1);
  }

  public ShapeNode(BaseNode2 parent, byte b)
  {
    super(parent, b);
  }

  public ShapeNode(BaseNode2 document, int layer)
  {
    super(document, (byte) 1);
    // Layers -2, 0, 100 and 201, and any layer BlendMode rejects, are refused before setLayer
    // runs.
    if (layer == -2 || layer == 0 || layer == 100 || layer == 201 || !BlendMode.isValid(layer))
      throw new UnsupportedOperationException("Cannot create shapes of this type.");

    this.setLayer(layer);
  }

  public final int getZOrder()
  {
    return (int) getPropertyValue(713);
  }

  @Override
  public int getNodeType()
  {
    return (byte) 18;
  }

  public final int getLeftInset()
  {
    return (int) getPropertyValue(722);
  }

  public final Color2 getFillColor()
  {
    return ColorResolver.resolveColor((Color2) getPropertyValue(513), this);
  }

  public final int getTopInset()
  {
    return (int) getPropertyValue(340);
  }

  public final boolean isSimpleShape()
  {
    int geometry = getRotationCode();
    return geometry == 1 || geometry == 2 || geometry == 3 || geometry == 5;
  }

  public final int getBottomInset()
  {
    return (int) getPropertyValue(339);
  }

  public final PointPair2[] getPaths()
  {
    return (PointPair2[]) this.getPropertyValue(325);
  }

  public final PathSegment[] getPathSegments()
  {
    return (PathSegment[]) this.getPropertyValue(326);
  }

  public final BorderColorSet[] getBounds()
  {
    BorderColorSet[] array = (BorderColorSet[]) this.getPropertyValue(343);
    // A stored, nonempty array is returned as is.
    if (array != null && array.length > 0)
      return array;

    // No stored bounds: derive one from the coordinate origin and size
    BorderColorSet bounds = new BorderColorSet();
    // With origin (10, 20) and size (100, 50), the derived bounds are -10, -20, 90 and 30.
    bounds.defaultBorders = new FormulaValue(-this.getAttributes().getOriginX(), false);
    bounds.inlineBorders = new FormulaValue(-this.getAttributes().getOriginY(), false);
    bounds.tableBorders = new FormulaValue(this.getAttributes().getSizeX() - this.getAttributes().getOriginX(), false);
    bounds.cellBorders = new FormulaValue(this.getAttributes().getSizeY() - this.getAttributes().getOriginY(), false);
    return new BorderColorSet[]{ bounds };
  }

  public final boolean isBackgroundFilled()
  {
    return (boolean) this.getPropertyValue(442);
  }

  public final TextFrame getTextFrame() {
    // While raw property 1983 is absent this returns null and caches nothing. Once it exists, one
    // TextFrame is created and reused.
    if (getRawProperty(1983) == null) {
      return null;
    }
    if (textFrame == null) {
      textFrame = new TextFrame(this);
    }
    return textFrame;
  }

  public final LineFormatAdapter getPathHelper() {
    if (pathHelper == null) {
      pathHelper = new LineFormatAdapter(this);
    }
    return pathHelper;
  }

  @Override
  @Deprecated
  public final int getStart()
  {
    return this.getRotationCode();
  }

  public final TextboxChain getShadow()
  {
    if (shadowHolder == null)
    {
      shadowHolder = new TextboxChain(this);
    }
    return shadowHolder;
  }

  public final HandleInfo[] getColumns()
  {
    return (HandleInfo[]) getPropertyValue(341);
  }

  public final int getRightInset()
  {
    return (int) getPropertyValue(704);
  }

  public final int getTopMargin()
  {
    return (int) getPropertyValue(705);
  }

  public final int getBottomMargin()
  {
    return (int) getPropertyValue(719);
  }

  public final boolean isFlipped()
  {
    return getAttributes().isFlipped();
  }

  @Override
  public final Node2 cloneNode(boolean isDeep, CopyOptions options)
  {
    // The cached helpers still point at the source shape, so they are cleared. Each one is rebuilt
    // for the clone on first use. The extras list is copied into a new ArrayList, but the blocks
    // themselves are shared.
    ShapeNode clone = (ShapeNode) super.cloneNode(isDeep, options);
    clone.pathHelper = (LineFormatAdapter) null;
    clone.renderer2 = (ShapeRenderer) null;
    clone.shadowHolder = (TextboxChain) null;
    clone.textFrame = (TextFrame) null;
    clone.textDetails = (TextDetails) null;
    clone.setListener((ImageProperties) null);
    clone.extras = new java.util.ArrayList<ShapeExtras>(extras);
    return (Node2) clone;
  }

  public final Formula[] getGradientStops()
  {
    return (Formula[] )this.getPropertyValue(342);
  }

  public final int getLeftMargin()
  {
    return (int) getPropertyValue(718);
  }

  public final int getLayoutFlags()
  {
    return (int) getPropertyValue(645);
  }

  @Override
  public final int getVisitAction(DocumentVisitor visitor) {
    return visitor.visitShapeEnd(this);
  }

  public final void setAutoSized(boolean value)
  {
    // Shapes that are not groupable are left unchanged.
    if (!this.isGroupable())
      return;
    if (value)
    {
      // Turning auto size on gives any zero dimension a size of 216.
      if (app.render.MathUtils.isZero(this.getHeight()))
        this.setHeightAttr(216.0);

      if (app.render.MathUtils.isZero(this.getWidth()))
        this.setWidthAttr(216.0);
    }
    else
    {
      if (!this.hasAutoSize())
        return;

      // Turning it off copies the text details' size only when auto size is active and both
      // dimensions are zero.
      if (app.render.MathUtils.isZero(this.getHeight()) && app.render.MathUtils.isZero(this.getWidth()))
      {
        this.setHeightAttr(this.getTextDetails().getSize().getHeight());
        this.setWidthAttr(this.getTextDetails().getSize().getWidth());
      }
    }
  }

  public final boolean hasAutoSize()
  {
    return this.isNotNone() && this.getTextDetails().isAutoFit();
  }

  public final Paragraph getFirstRunNode()
  {
    // The -1 index in getLastRunNode selects the last matching child, where 0 here selects the
    // first.
    return (Paragraph) findChildAt(8, 0, false);
  }

  public final OleObjectHolder getTextBody2()
  {
    return getAttributes().getTextBody();
  }

  public final boolean isImageFill()
  {
    return this.isFillEnabled() && EmptyBytes.hasData(this.getFill().getData());
  }

  public final boolean isHeading()
  {
    return (boolean) getPropertyValue(765);
  }

  public final Paragraph getLastRunNode()
  {
    return (Paragraph) findChildAt(8, -1, false);
  }

  public final TextDetails getTextDetails()
  {
    // Shapes for which isNotNone is false have no text details. The document is passed to the
    // constructor only when it is a Document2.
    if (isNotNone() == false)
    {
      return (TextDetails) null;
    }
    if (textDetails == null)
    {
      BaseNode2 owner = this.getDocument();
      textDetails = new TextDetails(this, (Document2) (Document2.class.isInstance(owner) ? owner : null));
    }
    return textDetails;
  }

  public final int getShapeKindCode()
  {
    // Placeholder-like shapes give 3. None-kind shapes give 2 when their text body is linked and 1
    // otherwise. All other shapes give 0.
    if (isPlaceholderLike())
      return 3;

    if (isNoneKind())
    {
      if (getTextBody2().isLinked())
      {
        return 2;
      }
      else
      {
        return 1;
      }
    }
    else
    {
      return 0;
    }
  }

  public final StyleReader getFillType()
  {
    return getAttributes().getFillType();
  }

  public final void setLocked2(boolean value)
  {
    // Sets the fill's visibility flag.
    this.getFill().setVisible(value);
  }

  public final void setFillColor(int fillColor)
  {
    // An alpha below 255 is also stored as the fill scale, so an alpha of 51 gives 0.2.
    this.getFill().setColor(Color2.fromArgb(fillColor));

    if (this.getFill().getLineColor().getA() < 255)
      this.getFill().setScale(this.getFill().getLineColor().getA() / 255.0);
  }

  public final void setFillVisible(boolean visible)
  {
    ((ShapeNode) getPathHelper().owner).getRenderer().setShown(visible);
  }

  public final ShapeRenderer getRenderer()
  {
    // The renderer is built once and cached. A fillType of 1 gets an InlineRenderer. Otherwise the
    // content must be Themed, or the cast throws ClassCastException.
    if (this.renderer2 == null)
    {
      if (this.fillType == 1)
      {
        this.renderer2 = new InlineRenderer(this);
      }
      else
      {
        Themed themed = (Themed) content;
        Shape shape = themed.getShape();
        if (themed.getStyleReference() != null)
        {
          // Inherit properties from the referenced theme shape
          NumberedElement reference = ((ShapeBase4) content).model.getLineRef();
          int n = reference.index;
          ThemePart themePart = this.getDocument().getProperties();
          // The reference index is 1-based: n picks theme shape n - 1. An index of 0, or a missing
          // theme part, yields a fresh Shape.
          Shape value = n != 0 && themePart != null ? themePart.getShapeAt(n - 1) : new Shape();
          value.setClipPath(reference.lineStyle);
          PropertyBase store = shape.store;
          // The referenced shape's store becomes the defaults behind this shape's own store, so
          // values the shape lacks are read from the theme.
          store.defaults = new ValueHolder(value.store);
        }
        shape.getContext().owner = this;
        this.renderer2 = shape;
      }
    }

    return this.renderer2;
  }

  @Override
  @Deprecated
  public final float getScale()
  {
    // Simple shapes report a scale of 0. Other shapes compute one through ShapeScale.
    if (isSimpleShape())
    {
      return 0.0f;
    }
    else
    {
      return (float) (new ShapeScale(this)).value;
    }
  }

  /** The extra data blocks of the shape, in the order they were added. */
  public java.util.ArrayList<ShapeExtras> extras = new java.util.ArrayList<ShapeExtras>();

  public final void addExtras(ShapeExtras block)
  {
    extras.add(block);
  }

  /** The shape's kind-specific data (an ImageShapeData for a picture); null until a reader sets it. */
  public Object shapeData;
}
