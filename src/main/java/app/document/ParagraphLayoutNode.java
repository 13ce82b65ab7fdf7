/*
 * Lays out the text of a diagram node. setLookup reads layout parameters into props; layoutText
 * copies each data point's text lines into a new TextFrame on the node, setting levels, bullets,
 * spacing and colours; rotateFrame turns the node geometry into the frame's position and rotation.
 * layout() then decides whether the text fits: it fits a copy of the frame in a separate
 * document's content area, checks both height and widest line, and caches the outcome in the
 * engine's fitCache under the key from createContext.
 */
package app.document;

import app.render.Bounds;
import app.render.GraphicsUtils;
import app.render.Matrix2;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.StringLookup;

public class ParagraphLayoutNode extends AbstractRangeBox {

  /**
   * Starts with the TextBodyProps defaults until setLookup overwrites them; layoutText and
   * computeFrame read their settings from here.
   */
  public TextBodyProps props = new TextBodyProps();

  /**
   * Builds a new geometry for the text frame. The shape angle is normalised to degrees, a
   * counter-rotation is chosen from its quadrant, the frame centre is rotated about the geometry
   * centre, and the frame is re-centred there, with width and height swapped for quarter turns.
   */
  public static ArcGeometry2 rotateFrame(ShapeData shapeData, ArcGeometry2 arcGeometry, int autoRotation) {
    double angle = MathUtils.normalizeDegrees(arcGeometry.rotation.toDegrees());
    double rotation = 0.0;
    boolean flipped = false;

    // autoRotation 1 leaves rotation at 0 with no side swap; any other value picks the
    // counter-rotation from the quadrant of angle.
    switch (autoRotation) {
    case 1:
      break;

    default:
      // E.g. a shape at 100 degrees gets -90 and swaps width and height; 180 gets -180 with no
      // swap; exactly 45 or 315 fall through to 0.
      if ((angle > 45.0) && (angle < 135.0)) {
        rotation = -90.0;
        flipped = true;
      } else if ((angle >= 135.0) && (angle <= 225.0)) {
        rotation = -180.0;
      } else if ((angle > 225.0) && (angle < 315.0)) {
        rotation = -270.0;
        flipped = true;
      }
      break;
    }

    // Width and height are packed into one long; the width sits in the low 32 bits as float bits,
    // which is why the (int) cast through Float.intBitsToFloat recovers it.
    long constrainedSize = MathUtil.packSize((float) arcGeometry.width, (float) arcGeometry.height);
    shapeData.frame.setSize(Float.intBitsToFloat((int) constrainedSize), MathUtil.getHeight(constrainedSize));

    Bounds rb = shapeData.getBounds();

    // Empty shape bounds fall back to a box at packed origin 0 with the geometry's size.
    if (rb.isEmpty()) {
      rb = new Bounds(0L, constrainedSize);
    }

    float constrainedLeft = (float) arcGeometry.offsetX + rb.left;
    float constrainedTop = (float) arcGeometry.offsetY + rb.top;
    float constrainedWidth = rb.width;
    float constrainedHeight = rb.height;

    // Moves the geometry centre to the origin, rotates by the shape angle and moves back, so the
    // frame centre turns about the geometry centre.
    long rotationCenter = arcGeometry.getCenter();
    Matrix2 m = new Matrix2();
    m.translate(-Float.intBitsToFloat((int) rotationCenter), -MathUtil.getY(rotationCenter), 1);
    m.rotate((float) angle, 1);
    m.translate(Float.intBitsToFloat((int) rotationCenter), MathUtil.getY(rotationCenter), 1);

    float centerX = constrainedLeft + (constrainedWidth / 2.0f);
    float centerY = constrainedTop + (constrainedHeight / 2.0f);
    long rotatedCenterVector = MathUtil.packPoint(centerX, centerY);
    long finalCenter = m.transform(rotatedCenterVector);

    // On a quarter turn the sides swap, and the frame is placed so its centre stays on the rotated
    // centre point.
    float finalWidth = flipped ? constrainedHeight : constrainedWidth;
    float finalHeight = flipped ? constrainedWidth : constrainedHeight;
    float finalLeft = Float.intBitsToFloat((int) finalCenter) - (finalWidth / 2.0f);
    float finalTop = MathUtil.getY(finalCenter) - (finalHeight / 2.0f);

    ArcGeometry2 arc = new ArcGeometry2();
    arc.rotation = Angle.fromMinutes(rotation);
    arc.width = finalWidth;
    arc.height = finalHeight;
    arc.offsetX = finalLeft;
    arc.offsetY = finalTop;

    return arc;
  }

  @Override
  public final void setLookup(StringLookup<String> lookup) {
    // Each optional key is read only when present, so an absent key keeps the current props value;
    // line spacings and the start bullet level always get a value, with defaults 15, 35, 90, 90
    // and 2.
    TextBodyProps props = this.props;

    if (lookup.indexOf("autoTxRot") >= 0) {
      String value = lookup.get("autoTxRot");
      props.autoTextRotation = DiagramEnums.TEXT_ROTATION.parse(value, 2);
    }

    props.lineSpacingAfterChild = TextBodyProps.readDouble(lookup, "lnSpAfChP", 15.0);
    props.lineSpacingAfterParent = TextBodyProps.readDouble(lookup, "lnSpAfParP", 35.0);
    props.lineSpacingChild = TextBodyProps.readDouble(lookup, "lnSpCh", 90.0);
    props.lineSpacingParent = TextBodyProps.readDouble(lookup, "lnSpPar", 90.0);

    if (lookup.indexOf("parTxLTRAlign") >= 0) {
      props.parentTextAlign = DiagramEnums.parseTextAlign(lookup.get("parTxLTRAlign"));
    }

    // right-to-left alignments are parsed but not kept
    if (lookup.indexOf("parTxRTLAlign") >= 0) {
      DiagramEnums.parseTextAlign(lookup.get("parTxRTLAlign"));
    }

    if (lookup.indexOf("shpTxLTRAlignCh") >= 0) {
      props.childTextAlign = DiagramEnums.parseTextAlign(lookup.get("shpTxLTRAlignCh"));
    }

    if (lookup.indexOf("shpTxRTLAlignCh") >= 0) {
      DiagramEnums.parseTextAlign(lookup.get("shpTxRTLAlignCh"));
    }

    props.startBulletLevel = XmlUtil.readInt(lookup, "stBulletLvl", 2);

    if (lookup.indexOf("txAnchorHorz") >= 0) {
      String value = lookup.get("txAnchorHorz");
      props.anchorHorizontal = DiagramEnums.HORIZONTAL_ANCHOR.parse(value, 1);
    }

    if (lookup.indexOf("txAnchorHorzCh") >= 0) {
      String value = lookup.get("txAnchorHorzCh");
      props.anchorHorizontalChild = DiagramEnums.HORIZONTAL_ANCHOR.parse(value, 1);
    }

    if (lookup.indexOf("txAnchorVert") >= 0) {
      String value = lookup.get("txAnchorVert");
      props.anchorVertical = DiagramEnums.VERTICAL_ANCHOR.parse(value, 1);
    }

    if (lookup.indexOf("txAnchorVertCh") >= 0) {
      String value = lookup.get("txAnchorVertCh");
      props.anchorVerticalChild = DiagramEnums.VERTICAL_ANCHOR.parse(value, 1);
    }

    if (lookup.indexOf("txBlDir") >= 0) {
      String value = lookup.get("txBlDir");
      props.blockDirection = DiagramEnums.BLOCK_DIRECTION.parse(value, 0);
    }

    // Runs after props are filled, so props are already updated if validation throws.
    PropertyChecks.validate(lookup);
  }

  /**
   * Ensures six nodes exist in sub, after the base rules have been set up.
   */
  @Override
  public final void initRules() {
    super.initRules();

    sub.getOrCreateNode(22);
    sub.getOrCreateNode(27);
    sub.getOrCreateNode(20);
    sub.getOrCreateNode(25);
    sub.getOrCreateNode(33);
    sub.getOrCreateNode(6);
  }

  @Override
  public final void layout() {
    super.layout();
    // The key joins this node, its location and its size, so a repeat layout with equal inputs
    // reads the cached answer.
    TripleKey key = createContext();
    boolean actualLayoutable = true;

    // A cached entry skips the trial layout below entirely.
    if (context.fitCache.entries.indexOf(key) >= 0) {
      actualLayoutable = MathUtil.toBoolean(context.fitCache.entries.get(key));
    } else {
      // prepareLayout rebuilds the node's text frame as a side effect; if it yields no node or no
      // frame, actualLayoutable stays true.
      ChartHost diagramNode = prepareLayout();
      FitCache cache = context.fitCache;

      if (diagramNode != null) {
        TextFrame context = diagramNode.renderContext;

        if (context != null) {
          Bounds bounds = context.getTextShape().getBounds();
          // The trial runs in a separate document created from the target's application, with the
          // frame placed as a paragraph of its first section.
          TextDocument document = ((Settings2) cache.owner.request.target).application.createDocument();
          TextFrame frame = (TextFrame) FrameFactory.create(diagramNode.renderContext, bounds, document);
          frame.setWrapMode(0);
          document.getBody().getFirstSection().getParagraphs().add(frame);

          if (frame.hasContent()) {
            FrameBox box = document.getLayout(true).findBox(frame);

            if (box != null) {
              FrameSource source = new FrameSource(frame);
              FrameMeasurer measurer = new FrameMeasurer(source, new MeasureSettings(), document.renderOptions);
              BoxFitter fitter = new BoxFitter(box);
              PageMetrics metrics = measurer.metrics;
              // contentSize packs width and height into one long, split below with the same bit
              // layout as in rotateFrame.
              long available = metrics.contentSize(metrics.page.getSize(), true);
              float availableWidth = Float.intBitsToFloat((int) available);
              fitter.width = availableWidth;
              fitter.height = MathUtil.getHeight(available);
              fitter.expand = false;
              fitter.fit(frame);

              // After fitting, a height above the available height counts as overflow; otherwise
              // the widest line is checked too.
              if (fitter.height <= MathUtil.getHeight(available)) {
                LayoutBox content = box.getContentBox(false);
                float maxLineWidth = 0.0f;

                // the widest line must also fit into the available width
                if (content != null) {
                  LayoutItem first = content.firstChild;
                  LineBox lines = (first instanceof LineBox) ? (LineBox) first : null;

                  if (lines != null) {
                    int widest = 0;

                    for (LayoutItem item = lines.firstChild; item != null; item = item.next) {
                      TextLineBox line = (item instanceof TextLineBox) ? (TextLineBox) item : null;

                      // Integer.MIN_VALUE marks a line not yet measured, so it is measured before
                      // its width is used.
                      if (line.width == Integer.MIN_VALUE) {
                        line.measure();
                      }

                      widest = Math.max(line.width, widest);
                    }

                    // Line widths are divided by 20 before comparing with the available width,
                    // e.g. 2880 becomes 144.0.
                    maxLineWidth = (float) (widest / 20.0);
                  }
                }

                // Written as a negation so that a NaN width also counts as not fitting.
                if (!(maxLineWidth <= availableWidth)) {
                  actualLayoutable = false;
                }
              } else {
                actualLayoutable = false;
              }
            }
          }
        }
      }

      // Both outcomes are stored, so the next layout with an equal key reads this result.
      cache.entries.put(key, actualLayoutable, false);
    }

    // Listeners are notified after every layout, whether the result was cached or freshly
    // computed.
    fixedFlag = actualLayoutable;
    context.listeners.notifyChanged(this);
  }

  /**
   * This adds the text directly into render context.
   */
  public final void layoutText(ChartHost diagramNode) {
    // With no points no frame is created, so the node's renderContext is left as it was.
    if (points.size() == 0) {
      return;
    }

    Location location = new Location(sub);
    // minLevel is taken from the first point's depth; maxLevel is the largest depth found,
    // starting from 0.
    int minLevel = this.context.dataModel.depthOf(points.get(0));
    int maxLevel = 0;

    for (DataPoint point : points) {
      int level = this.context.dataModel.depthOf(point);

      if (level > maxLevel) {
        maxLevel = level;
      }
    }

    // E.g. two points both at depth 1 with startBulletLevel 2 give autoText true, which selects
    // the parent anchors and alignment; otherwise the child ones are used.
    boolean autoText = (maxLevel == minLevel) && (props.startBulletLevel != 1);

    TextFrame context = new TextFrame();
    // The frame is attached to the node before it is filled.
    diagramNode.renderContext = context;
    context.lines = new LineList();
    context.getBody().getProperties().autoFit = new AutoFit();
    context.getBody().getProperties().setWrapped(false);
    context.getBody().getProperties().setRotation(0);
    context.getBody().getProperties().setVerticalMode(1);
    context.getBody().getProperties().setInsetLeft(location.leftInset);
    context.getBody().getProperties().setInsetRight(location.rightInset);
    context.getBody().getProperties().setInsetTop(location.topInset);
    context.getBody().getProperties().setInsetBottom(location.bottomInset);

    // text block direction
    switch (props.blockDirection) {
    // Only directions 0 and 1 are handled; setLookup's fallback of 0 passes, and any other value
    // throws.
    case 0:
      context.getBody().getProperties().setRightIndent(0);
      break;

    case 1:
      context.getBody().getProperties().setRightIndent(1);
      break;

    default:
      throw new IllegalStateException("Unexpected text block direction.");
    }

    context.getBody().getProperties().setEnabled(autoText ? (props.anchorHorizontal == 0) : (props.anchorHorizontalChild == 0));
    context.getBody().getProperties().setAlign(autoText ? TextBodyProps.toAnchor(props.anchorVertical) : TextBodyProps.toAnchor(props.anchorVerticalChild));

    int indent = autoText ? TextBodyProps.toAlign(props.parentTextAlign) : TextBodyProps.toAlign(props.childTextAlign);

    for (DataPoint point : points) {
      if (point.textBody == null) {
        continue;
      }

      int level = this.context.dataModel.depthOf(point);

      for (Line line : point.textBody.getLines()) {
        // All formatting below is applied to the copy that was added to the frame.
        line = line.copy();
        context.getBody().add(line);

        // base paragraph level on minLevel and the start bullet level
        line.getFormat().setLevel(level - minLevel + ((props.startBulletLevel == 1) ? 1 : 0));

        // Level 0 after adjustment marks a parent paragraph: e.g. depth 2 with minLevel 2 gives 0,
        // but with startBulletLevel 1 it gives 1 and the line is bulleted as a child.
        boolean explicitLevel = (line.getFormat().getLevel() == 0);
        int opacity;

        if (explicitLevel) {
          opacity = location.parentFontSize;
        } else {
          opacity = location.childFontSize;
        }

        // The chosen font size is scaled by 100 into a SizeValue; its toPoints value then drives
        // format setting 2 (times 3.5) and the bullet indents.
        SizeValue shading = new SizeValue((int) (opacity * 100.0));
        // The style set comes from this node's styleName; resolved is dereferenced directly below,
        // so the lookup must find a style set.
        StyleSet resolved = this.context.styleResolver.getLayout(
            styleName);

        FormulaPart textFill;

        // Text color order: the style's first font color, then the shape style's font reference color, otherwise
        // none is set.
        if (!StyleResolver2.hasNoEntries(resolved.textFill)) {
          textFill = resolved.textFill.runs[0];
        } else if (diagramNode.model != null) {
          textFill = diagramNode.model.getFontRef().color;
        } else {
          textFill = null;
        }

        if (textFill != null) {
          line.getFormat().getRunFormat().setValue(19, new ColorFill(textFill));
        }

        // A non-empty text line style gives the run a Shape at value 20 whose property 9 takes the
        // colour of the first line run.
        if (!StyleResolver2.hasNoEntries(resolved.textLine)) {
          line.getFormat().getRunFormat().setValue(20, new Shape());
          ((Shape) line.getFormat().getRunFormat().getValue(20)).putProperty(9, new ColorFill(resolved.textLine.runs[0]));
        }

        line.getFormat().set(2, (int) (shading.toPoints() * 3.5));
        line.getFormat().set(15, new TabList2());
        line.getFormat().setAlignment(indent);

        if (explicitLevel) {
          line.getFormat().getBullet().type = 0;
          line.getFormat().set(12, props.lineSpacingParent);
          line.getFormat().set(13, props.lineSpacingAfterParent);
          line.getFormat().set(14, new ValueBox(0.0));
        } else {
          line.getFormat().getBullet().type = 2;
          line.getFormat().getBullet().setChars("\u2022");
          // E.g. if toPoints gives 10, aspect is 7.3, so a level 2 line gets 14 in setting 8 and
          // -7 in setting 6.
          double aspect = shading.toPoints() * 0.7300000190734863;
          line.getFormat().set(8, (int) (line.getFormat().getLevel() * aspect));
          line.getFormat().set(6, (int) (-aspect));
          line.getFormat().set(12, props.lineSpacingChild);
          line.getFormat().set(13, props.lineSpacingAfterChild);
          line.getFormat().set(14, new ValueBox(0.0));
        }

        // Every run of the line gets the same SizeValue instance.
        for (DrawingPart grs : line.runs) {
          grs.getDrawingObject().setValue(17, shading);
        }
      }
    }
  }

  public ArcGeometry2 computeFrame(ChartHost diagramNode) {
    // Uses the node's style and geometry with the rotation mode parsed by setLookup.
    return rotateFrame(diagramNode.getStyle(), diagramNode.getGeometry(), props.autoTextRotation);
  }

  /**
   * Order matters: layoutText creates renderContext, and only then can the computed frame be
   * stored on it; a null node returns null without building any text.
   */
  public final ChartHost prepareLayout() {
    ChartHost diagramNode = getLayoutNode();

    if (diagramNode == null) {
      return null;
    }

    layoutText(diagramNode);

    if (diagramNode.renderContext != null) {
      diagramNode.renderContext.frame = computeFrame(diagramNode);
    }

    return diagramNode;
  }

  @Override
  public final void updateWith(BookmarkIndex result) {
    // Rebuilds text and frame on every call and passes the node, possibly null, to draw.
    draw(prepareLayout(), result);
  }

  public ChartHost getLayoutNode() {
    return findNode();
  }

  public TripleKey createContext() {
    // Equal keys share one fitCache entry in layout(); the size is converted by toAngleTicks into
    // the x and y of the vertex.
    Location location = new Location(sub);
    long info = size;
    int x = GraphicsUtils.toAngleTicks(Float.intBitsToFloat((int) info));
    int y = GraphicsUtils.toAngleTicks(MathUtil.getHeight(info));
    Vertex vertex = new Vertex(x, y, 0);
    return new TripleKey(this, location, vertex);
  }

  public ParagraphLayoutNode(Engine engine) {
    super(engine);
  }
}
