/*
 * Turns a page's drawing calls into absolutely positioned HTML elements. Boxes open nested div
 * elements and are tracked on a stack, and the top of that stack decides whether children are
 * skipped, which direction applies and whether child coordinates are mapped through an image box
 * transform. Axis-aligned lines and rectangles become styled divs, while other paths are collected
 * and written together as one SVG drawing just before the next non-path element. Text becomes
 * spans with per-font classes, and forms and anchors map to their HTML counterparts. finish must
 * come last, because it writes any collected paths and closes the element left open by drawPath.
 */
package app.render;


/// <summary>
/// Writes boxes, paths, text runs, images and form fields of a page
/// as HTML elements.
/// </summary>
public final class HtmlRenderer extends PageWriter {
  public HtmlPageWriter context;
  /**
   * Created on first use by startBox or flushPendingBox and reused for every later measurement.
   */
  public BoundsCalculator transformer;
  /**
   * Holds each box whose div is still open, so endBox can pop it and the top can be checked by
   * isHidden, isRtl and toBoxSpace.
   */
  public ArrayStack<Builder> boxStack =
    new ArrayStack<Builder>();
  /**
   * Paths that are not lines or rectangles are collected here until flushPendingBox writes them as
   * one vector box; it is null when nothing is pending.
   */
  public Builder pendingBox;

  public HtmlRenderer(
      HtmlPageWriter context_) {
  	super(context_);
    context = context_;
  }

  /// <summary>
  /// Flushes the pending box, closes the open element and flushes the writer.
  /// </summary>
  @Override
  public final void finish() {
    flushPendingBox();
    xml.endElement(true);
    xml.writer.flush();
  }

  /// <summary>
  /// Opens a div element for the specified box.
  /// </summary>
  /// <param name="box">
  /// The <see cref="Builder"/> that this output element is based on.
  /// </param>
  /// <remarks>
  /// A flattened box is written as a single vector drawing or bitmap image,
  /// and its children are skipped until the box is closed.
  /// </remarks>
  @Override
  public final void startBox(Builder box) {
    // Empty boxes and boxes inside a flattened box are neither written nor pushed, and endBox
    // makes the same checks so that opening and closing stay paired.
    if (isHidden() || box.getCount() == 0)
      return;
    // Collected paths are written before the box opens, so they stay in the parent and keep their
    // drawing order.
    flushPendingBox();

    openLayout(box.layout, false);
    xml.startElement("div");
    xml.writeAttribute("class", context.divClass());


    CssWriter style = new CssWriter();

    boolean isImageBox = isImageBox(box);


    // An image box keeps a non-mirroring transform out of CSS, because toBoxSpace applies it to
    // the child image's bounds instead; a negative scale still goes to CSS.
    if (box.transform != null && (!isImageBox ||
        box.transform.scaleX < 0 || box.transform.scaleY < 0))
      style.setTransform(box.transform);

    if (MathUtil.isSet(box.clip)) {
      Bounds schema = BoundsCalculator.pathBounds(box.clip, 0f);

      // In an image box the clip is moved into the same space as the child bounds, for the same
      // reason.
      if (box.transform != null && isImageBox)
        schema = box.transform.transformBounds(schema);

      // The clip is one unit taller than the path bounds.
      style.setClip(new Bounds(schema.x, schema.y,
        schema.width, schema.height + 1));
    }

    if (box.rightToLeft)
      style.set("direction", "rtl");

    writeStyle(style);
    writeAltOrTitle(false);

    if (box.flatten) {
      if (transformer == null)
        transformer = new BoundsCalculator(false, false);

      Bounds packedBounds = transformer.measure(box);
      // The box is shifted so its content starts at 0,0 inside the drawing, and the drawing or
      // image is then placed at the measured location. This changes the box's own transform.
      if (!MathUtils.isZero(packedBounds.x) ||
          !MathUtils.isZero(packedBounds.y)) {
        if (box.transform == null)
          box.transform = new Matrix2();
        box.transform.translate(-packedBounds.x,
          -packedBounds.y);
      }

      if (context.options.renderSettings.isVector()) {
        // Each side of the drawing is at least 11 units, even for a very small box.
        Drawing schema = new Drawing(
          Math.max(11, packedBounds.width),
          Math.max(11, packedBounds.height));
        schema.add(box);

        drawVectorBox(packedBounds, schema);
      } else {
        MemoryStream rawImageStream =  new MemoryStream(0);
        // Pixel size at 96 dpi: width in the low, height in the high 32 bits.
        long pixelSize = GraphicsUtils.toPixelSize(
          packedBounds.getSize(), 1.0F, 96.0, 96.0);
        int width = (int) pixelSize;
        int height = (int) (pixelSize >>> 32);

        BitmapImage image = new BitmapImage(
            width, height,
            96.0F,
            96.0F,
            2498570);

        RenderContext renderContext = new RenderContext(image);
        try {
          renderContext.begin();
          renderContext.clear(Colors.BACKGROUND,
            width, height);
          // The box is rendered onto the cleared bitmap, and end runs in the finally block even if
          // rendering throws.
          new CanvasRenderer(context.options
              .getFontSource(),
            context.options.renderSettings).
            renderTo(box, renderContext);
        }
        finally {
          renderContext.end();
        }

        image.saveAsJpeg(rawImageStream,
            context.settings
          .imageFormat);

        byte[] rawImageBytes = ImageCodec.readAllBytes(
        		rawImageStream);
        drawImage(new ImageElement(
          packedBounds.getLocation(),
          packedBounds.getSize(),
          rawImageBytes));
      }
    }

    // Pushing a flattened box makes isHidden true, so its children are skipped until endBox pops
    // it.
    boxStack.push(box);
  }

  /// <summary>
  /// Renders a drawing as SVG and writes it at the given bounds.
  /// </summary>
  /// <param name="schema">
  /// The <see cref="Drawing"/> to be written.
  /// </param>
  public final void drawVectorBox(Bounds packedBounds,
                             Drawing schema) {
    MemoryStream canvasWriterStream =
        new MemoryStream(0);
    SvgWriter canvasWriter =
    	context.createWriter(canvasWriterStream);

    // The SVG document is written to memory and rewound so that drawSvg reads it from the start.
    canvasWriter.document.begin();
    schema.render(canvasWriter.getGraphics());
    canvasWriter.document.end();
    canvasWriterStream.seek(0L);

    // No flush is requested here, because both callers have already dealt with the pending box
    // before this point.
    drawSvg(canvasWriterStream, packedBounds.getLocation(),
      schema.size, false);
  }

  /// <summary>
  /// Returns the only figure of the node if it consists of a single
  /// polyline segment, otherwise null.
  /// </summary>
  public static Subpath getClipOf(PathNode node) {
    // Requires exactly one subpath made of exactly one segment; any other shape returns null.
    if (node.sourceData.subpaths.size() == 0 ||
        node.sourceData.getSubpathCount() > 1)
      return null;
    Subpath sink = node.sourceData.subpaths.get(0);
    if (sink.getSegmentCount() == 0 || sink.getSegmentCount() > 1)
      return null;
    if (!(sink.segments.get(0) instanceof PolylinePath))
      return null;
    return sink;
  }

  /// <summary>
  /// Writes a <see cref="PathNode"/> that forms an axis-aligned line or
  /// rectangle as a div element with a border or background color;
  /// any other path is collected into the pending vector box.
  /// </summary>
  /// <param name="run">
  /// The <see cref="PathNode"/> to be written.
  /// </param>
  @Override
  public final void drawRun(PathNode run) {
    if (isHidden())
      return;

    boolean isLineOrRect = false;

    // Only plain paths qualify: no path data, no fill or a fill of kind 0, and a stroke that is
    // absent or undashed with no brush or a brush of kind 0.
    if (run.pathData == null && (run.fillStyle == null ||
        run.fillStyle.kind == 0) &&
        (run.strokeStyle == null ||
         (run.strokeStyle.dashPattern.length == 0 &&
          (run.strokeStyle.brush == null ||
           run.strokeStyle.brush.kind == 0))))
    {
      // Working on a clone lets the transform be applied to the points without changing the
      // caller's run.
      PathNode clone = run.cloneNode();
      if (clone.transform != null && !clone.transform.isIdentity())
        clone.sourceData.transform(clone.transform);

      Subpath clip = getClipOf(clone);
      if (clip != null)
      {
        PolylinePath polygon = (PolylinePath) clip.segments.get(0);
        LongList points = polygon.points;

        if (points.size == 2)
        {
          // A horizontal or vertical line.
          long p0 = points.get(0);
          long p1 = points.get(1);
          // A two-point line qualifies when its x values (the low 32 bits read as a float) match
          // or its y values match.
          isLineOrRect =
              MathUtils.nearlyEqual(Float.intBitsToFloat((int) p0),
                Float.intBitsToFloat((int) p1)) ||
              MathUtils.nearlyEqual(MathUtil.unpackY(p0),
                MathUtil.unpackY(p1));
        }
        else if (points.size == 4 && clip.closed)
        {
          // A closed rectangle whose edges are all horizontal or vertical.
          long p0 = points.get(0);
          long p1 = points.get(1);
          long p2 = points.get(2);
          long p3 = points.get(3);

          isLineOrRect =
              MathUtils.nearlyEqual(Float.intBitsToFloat((int) p0),
                Float.intBitsToFloat((int) p1)) ||
              MathUtils.nearlyEqual(MathUtil.unpackY(p0),
                MathUtil.unpackY(p1));

          // Each edge, including the closing edge from p3 back to p0, must have matching x or
          // matching y; compound assignment takes the whole || expression as its right side.
          isLineOrRect &=
              MathUtils.nearlyEqual(Float.intBitsToFloat((int) p1),
                Float.intBitsToFloat((int) p2)) ||
              MathUtils.nearlyEqual(MathUtil.unpackY(p1),
                MathUtil.unpackY(p2));

          isLineOrRect &=
              (MathUtils.nearlyEqual(Float.intBitsToFloat((int) p2),
                Float.intBitsToFloat((int) p3)) ||
            MathUtils.nearlyEqual(MathUtil.unpackY(p2),
              MathUtil.unpackY(p3)));

          isLineOrRect &=
              MathUtils.nearlyEqual(Float.intBitsToFloat((int) p3),
                Float.intBitsToFloat((int) p0)) ||
            MathUtils.nearlyEqual(MathUtil.unpackY(p3),
              MathUtil.unpackY(p0));
        }
      }

      if (isLineOrRect) {
        // The transform is applied again on a new clone, and getClipOf cannot return null here
        // because the same test already passed on an equal clone.
        PathNode lineNode = run.cloneNode();

        if (lineNode.transform != null &&
            !lineNode.transform.isIdentity())
          lineNode.sourceData.transform(lineNode.transform);

        Subpath lineClip = getClipOf(lineNode);

        flushPendingBox();
        Bounds packedBounds = GraphicsUtils
          .boundsOfPoints(((PolylinePath) lineClip
          .segments.get(0)).points, null);

        TokenReader packedFillBrush =
          lineNode.fillStyle instanceof TokenReader
            ? (TokenReader) lineNode.fillStyle : null;

        ImagePaint packedStrokePen =
            lineNode.strokeStyle;
        // A filled rectangle with a non-zero width and height and no stroke gets a pen of width
        // 0.1, so it still gets a border.
        if (packedStrokePen == null && packedFillBrush != null &&
            !MathUtils.isZero(packedBounds.height) &&
            !MathUtils.isZero(packedBounds.width))
        {
          // A filled rectangle gets a hairline pen in its fill color.
          packedStrokePen = new ImagePaint(packedFillBrush.color, 0.1F);
        }

        float packedStrokeWidth =
            packedStrokePen != null ?
            packedStrokePen.width : 0;

        if (lineNode.strokeStyle != null &&
            packedStrokePen != null &&
            packedStrokePen.width > 0)
        {
          // Only a stroke from the run itself is widened to at least 0.75pt; the 0.1 hairline
          // keeps its width.
          packedStrokeWidth = Math
            .max(packedStrokePen.width, 0.75F);
        }

        if (packedStrokePen != null)
        {
          // Shifting by half the pen width moves the border so that it is centred on the path
          // line.
          float packedStrokeAdjust =
              -packedStrokePen
              .width / 2;

          if (MathUtils.isZero(packedBounds.height))
             packedBounds = new Bounds(packedBounds
              .x, packedBounds.y +
                  packedStrokeAdjust,
              packedBounds.width, packedBounds.height);
          else if (MathUtils.isZero(packedBounds.width))
             packedBounds = new Bounds(packedBounds
              .x + packedStrokeAdjust,
               packedBounds.y, packedBounds.width,
              packedBounds.height);
          else {
            // For a rectangle, the widening and the half-pen shift move the box and shrink its
            // size. For example, a 0.5 pen widened to 0.75 gives gain 0.25 and offset 0, so x and
            // y stay the same and each side shrinks by 1.0; the 0.1 hairline gives offset -0.05
            // and shrink 0.1.
            float widthGain = packedStrokeWidth -
                packedStrokePen.width;
            float offset = packedStrokeAdjust + widthGain;
            float shrink = widthGain + packedStrokeWidth;
            packedBounds = new Bounds(
              packedBounds.x + offset,
              packedBounds.y + offset,
              packedBounds.width - shrink,
              packedBounds.height - shrink);
          }
        }

        xml.startElement("div");
        xml.writeAttribute("class", context.divClass());

        CssWriter style = new CssWriter();

        style.setPosition(packedBounds.getLocation());
        style.setSize(packedBounds.getSize());

        if (packedFillBrush != null) {
          style.set("background-color", ImageCodec.toCssColor(packedFillBrush.color));
        }

        if (packedStrokePen != null) {
          TokenReader packedStrokeBrush =
            (TokenReader) packedStrokePen.brush;

          // A horizontal line uses only a top border, a vertical line only a left border, and a
          // rectangle a full border.
          String borderProperty =
            MathUtils.isZero(packedBounds.height)
              ? "border-top" : "border";
          if (MathUtils.isZero(packedBounds.width))
            borderProperty = "border-left";

          if (packedStrokeBrush != null) {
            style.set(borderProperty, StringUtils.format("solid {0} {1}",
              NumberFormatter.format(packedStrokeWidth, 2) +
            "pt", ImageCodec.toCssColor(packedStrokeBrush.color)));
          }
        }

        writeStyle(style);
        xml.endElement(true);
      }
    }

    // Every other path, including any path that failed the style or shape tests, is added to the
    // pending box and drawn later as part of one SVG.
    if (!isLineOrRect)
    {
      if (pendingBox == null)
        pendingBox = new Builder();
      pendingBox.add(run.cloneNode());
    }
  }

  /// <summary>
  /// Returns whether the specified box holds exactly one image and has
  /// a transform without shear components.
  /// </summary>
  /// <param name="box">
  /// The <see cref="Builder"/> to be checked
  /// for an image box.
  /// </param>
  /// <returns>True, if the box is indeed an image box.</returns>
  public static boolean isImageBox(Builder
    box) {
    if (box == null)
      return false;
    if (box.getCount() != 1)
      return false;

    Object child = box.getChild(0);
    ImageElement image = child instanceof ImageElement
      ? (ImageElement) child : null;
    if (image == null)
      return false;
    if (box.transform == null)
      return false;

    // A sheared transform cannot be turned into plain bounds, so such a box is not treated as an
    // image box.
    if (!MathUtils.isZero(box.transform.shearX) ||
        !MathUtils.isZero(box.transform.shearY))
      return false;

    return image.getKind() != 2 &&
      image.getKind() != 3;
  }

  /// <summary>
  /// Writes a <see cref="TextRun"/> as an HTML span element.
  /// </summary>
  /// <param name="run">
  /// The <see cref="TextRun"/> to be written.
  /// </param>
  /// <remarks>
  /// A single character in the Symbol or Wingdings font is mapped to
  /// its Unicode counterpart and written in a serif font.
  /// </remarks>
  @Override
  public final void drawText(TextRun run) {
    if (isHidden())
      return;
    // Runs with empty display text produce no output and leave the pending paths collected.
    if (!StringUtil.isNotEmpty(run.displayText))
      return;

    flushPendingBox();

    boolean hasMatrix = run.matrix != null &&
        !run.matrix.isIdentity();

    // A non-identity matrix is written on a wrapping div, which is closed after the span.
    if (hasMatrix) {
      xml.startElement("div");
      xml.writeAttribute("class", context.divClass());

      CssWriter matrixStyle = new CssWriter();
      matrixStyle.setTransform(run.matrix);
      writeStyle(matrixStyle);
    }

    openLayout(run.layout, false);

    xml.startElement("span");

    FontFace canvasFont = run.font;
    String spanClass = StringUtils.format("{0}span", context.options.classPrefix);
    // Each font gets one generated class name, kept for later runs.
    FontKey fontKey = HtmlPageWriter.createFontFace(canvasFont.typeface.familyName,
      canvasFont.style);
    // The class is found by font family and style, so runs in the same font share one class.
    String fontClass = GraphicsUtils.getValue(context.fontFaces, fontKey);
    if (fontClass == null) {
      fontClass = StringUtils.format("{0}{1}", context.options.classPrefix,
        context.idGenerator.nextId(2));
      MathUtil.putValue(context.fontFaces, fontKey, fontClass);
    }
    xml.writeAttribute("class", StringUtils.format("{0} {1}",
      spanClass, fontClass));

    CssWriter style = new CssWriter();

    // The font size is written only when it differs from 12pt.
    if (!MathUtils.nearlyEqual(canvasFont.size, 12.0F))
      style.setLength("font-size", canvasFont.size, "pt");

    // The outline color is used only when the fill color is empty and the outline color is not; in
    // every other case the fill color is used.
    String packedColor = ImageCodec.toCssColor(
      run.fillColor.isEmpty() && !run.
      outlineColor.isEmpty() ? run.outlineColor :
      run.fillColor);

    // Black is not written as a color property.
    if (!StringUtils.areEqual(packedColor, "#000000"))
      style.set("color", packedColor);

    if (!MathUtils.isZero(run.spacing))
      style.setLength("letter-spacing", run.spacing, "pt");

    style.setPosition(MathUtil
      .pack(run.getX(), run.getY()));

    // Direction is written only when it differs from the enclosing box's direction, as given by
    // isRtl.
    if (run.vertical != isRtl())
      style.set("direction", run.vertical ? "rtl" : "ltr");

    String displayText = run.vertical ?
      ImageCodec.reverse(run.displayText)
      : run.displayText;
    String symbolText = null;

    String fontName = canvasFont.typeface.familyName;

    SymbolMap cmap = null;
    if ("Symbol".equals(fontName))
        cmap = SymbolMap.SYMBOL;
    else if ("Wingdings".equals(fontName))
        cmap = SymbolMap.WINGDINGS;

    // Only a single-character run in Symbol or Wingdings is mapped to another character.
    if (StringUtil.isNotEmpty(displayText) && displayText.length() <= 1) {
        if (cmap != null && StringUtil.isNotEmpty(displayText))
        {
            StringBuilder mappedText =  new StringBuilder(displayText.length());
            for (int i = 0; i < displayText.length(); i++)
            {
                int ch = 0;
                char original = displayText.charAt(i);

                // The code table starts at cmap.first, so a character at first + 2 reads codes[2];
                // if the character is out of range or its entry is 0, the mapping is cancelled and
                // the original text is kept.
                if (original >= cmap.first &&
                        original - cmap.first < cmap.codes.length)
                    ch = cmap.codes[original - cmap.first];

                if (ch == 0)
                {
                    mappedText = null;
                    break;
                }

                mappedText.append(ImageCodec.fromCodePoint(ch));
            }

            if (mappedText != null) symbolText =
              mappedText.toString();
        }
    }

    if (symbolText != null)
    {
        style.set("font-family", "serif");
        displayText = symbolText;
    }

    // The line height is the distance from the run's top to the origin's y plus the font height.
    float targetHeight = MathUtil
      .unpackY(run.origin) +
      canvasFont.getHeight() - run.getY();
    style.setLength("line-height", targetHeight, "pt");

    if (MathUtil.isSet(run.clip))
      style.setClip(BoundsCalculator.pathBounds(run.clip, 0f));
    if (boxStack.size() == 0)
      // Text outside any box is stacked above the boxes.
      style.set("z-index", "1");

    writeStyle(style);
    // The text is escaped before it is written raw.
    xml.writeRaw(
      XmlUtil.escape(displayText), false);
    xml.endElement(false);

    closeLayout(run.layout);

    if (hasMatrix)
      xml.endElement(false);

    // A symbol-mapped character is not passed to context.addText.
    if (symbolText == null)
      context.addText(displayText,
        canvasFont.typeface, run.vertical);
  }

  @Override
  public final void drawPath(
      Drawing region) {
    // This div is left open, and its closing tag is written by the endElement in finish.
    xml.startElement("div");
    xml.writeAttribute("class", StringUtils.format("{0} {1}",
      context.divClass(), context.pageClass()));

    CssWriter style = new CssWriter();
    style.setSize(region.size);

    writeStyle(style);
  }

  @Override
  public final void drawImage(
      ImageElement image) {
    if (isHidden())
      return;

    flushPendingBox();

    Bounds packedBounds = image.getBounds();
    ImageTransform packedMatrix = image.transform;
    // The image's own transform is applied first, then toBoxSpace applies the parent box's
    // transform when that box is an image box.
    if (packedMatrix != null)
       packedBounds = packedMatrix.apply(packedBounds);
    packedBounds = toBoxSpace(packedBounds
      .getLocation(), packedBounds.getSize());
    xml.startElement("img");
    xml.writeAttribute("class", StringUtils.format("{0}img", context.options.classPrefix));

    CssWriter style = new CssWriter();
    style.setPosition(packedBounds.getLocation());
    style.setSize(packedBounds.getSize());

    writeStyle(style);

    xml.writeAttribute("src",
      context.getImageUrl(image.data,
      image.transform));

    // The image takes any pending title as its alt text.
    writeAltOrTitle(true);

    xml.endElement(false);
  }

  /// <summary>
  /// Writes SVG content in a positioned div, either inline or as an
  /// object element referring to a stored SVG file.
  /// </summary>
  public final void drawSvg(InputSource svgRawStream,
                            long packedOrigin, long packedSize,
                            boolean flushPending)
  {
    if (flushPending)
      flushPendingBox();

    Bounds packedBounds = toBoxSpace(packedOrigin, packedSize);

    xml.startElement("div");
    xml.writeAttribute("class",
      context.divClass());

    CssWriter style = new CssWriter();
    style.setPosition(packedBounds.getLocation());

    // An object element needs an explicit size, so the point size is turned into rounded 96-dpi
    // pixels. The width comes from the low 32 bits of the packed size.
    if (!context.options.inlineSvg)
    {
      long boxSize = packedBounds.getSize();

      style.setPixels("width",
        MathUtils.round(GraphicsUtils.pointsToPixels96(
          Float.intBitsToFloat((int) boxSize)
        )), "px");
      style.setPixels("height",
        MathUtils.round(GraphicsUtils.pointsToPixels96(
          MathUtil.unpackHeight(boxSize)
        )), "px");
    }

    // SVG content is always set to left-to-right inside a right-to-left box.
    if (isRtl())
      style.set("direction", "ltr");

    writeStyle(style);

    XmlWriter tagWriter = xml;
    HtmlPageWriter context = this.context;

    if (!context.options.inlineSvg)
    {
      byte[] svgInlineData =
          ImageCodec.readAllBytes(svgRawStream);

      // The cache is keyed by the SVG bytes, so identical drawings are stored as one file and
      // reused.
      KeyedCache<String> cache =
          context.cssCache;
      String svgPath = (String) cache.entries
        .get(cache.keyOf(svgInlineData, null));

      if (svgPath == null)
      {
        svgPath = context.storeFile
          (StringUtils.format("{0}.svg", context.idGenerator.nextId(3)),
            svgInlineData, false);

        cache.entries.put(cache
          .keyOf(svgInlineData, null), svgPath);
      }


      // The object markup is written to its own stream, which replaces the SVG stream, so the
      // lines copied below are the object element and not the SVG itself.
      MemoryStream objectStream =
        new MemoryStream(0);
      XmlWriter objectWriter =
          new XmlWriter(objectStream, false);
      objectWriter.startElement("object");
      objectWriter.writeAttribute("type", "image/svg+xml");
      objectWriter.writeAttribute("data", svgPath);
      objectWriter.endElement(true);
      objectWriter.writer.flush();
      objectStream.seek(0L);
      svgRawStream = objectStream;
    }

      tagWriter.writeLines(new StreamReader2(
          svgRawStream, CharsetInfo.getDefault(), true), true);

    xml.endElement(false);
  }

  @Override
  public final void drawAnchor(
      NamedEvent evnt)
  {
    flushPendingBox();

    xml.startElement("a");
    xml.writeAttribute("name", evnt.sanitizedText);

    CssWriter style = new CssWriter();
    style.setPosition(evnt.timestamp);

    writeStyle(style);
    xml.endElement(true);
  }

  @Override
  public final void drawCheckbox(
      TimedEvent checkbox)
  {
    xml.startElement("input");

    CssWriter style = new CssWriter();
    style.set("position", "absolute");
    style.setPosition(checkbox.timestamp);

    writeStyle(style);
    xml.writeAttribute("type", "checkbox");
    xml.writeAttribute("name", checkbox.name);

    if (checkbox.flagged)
      xml.writeAttribute("checked", "checked");

    xml.endElement(false);
  }

  @Override
  public final void drawSelect(
      SelectField select)
  {
    xml.startElement("select");

    CssWriter style = new CssWriter();
    style.set("position", "absolute");

    // Direction is written only when it differs from the enclosing box's direction.
    if (select.rightToLeft != isRtl())
      style.set("direction", select.rightToLeft ? "rtl" : "ltr");

    style.setPosition(select.position);
    writeStyle(style);

    xml.writeAttribute("name", select.name);

    for (int i = 0; i < select.options.size(); i++)
    {
      xml.startElement("option");
      // A selectedIndex outside the option range marks no option as selected.
      if (i == select.selectedIndex)
          xml.writeAttribute("selected", "selected");
      xml.writeText(select.options.get(i));
      xml.endElement(true);
    }

    xml.endElement(true);
  }

  @Override
  public final void endBox(Builder box)
  {
    if (box.getCount() == 0)
      return;
    // A flattened box is itself the stack top when it ends, so isHidden is true; the identity check
    // lets it close and pop while its hidden children return.
    if (isHidden () && boxStack.peek() != box)
      return;

    flushPendingBox();

    // Closes the div opened in startBox; closeLayout then pairs with the openLayout made there.
    xml.endElement(true);
    boxStack.pop();
    closeLayout(box.layout);
  }

  public final void writeAltOrTitle(boolean image )
  {
    if (StringUtil.isNotEmpty(context.title))
    {
      String attrName = image ? "alt" : "title";
      xml.writeAttribute(attrName, context.title);
      // The title is cleared after one use, so only the next element written gets it.
      context.title = "";
    }
  }

  public final void writeStyle(
      CssWriter style) {
    String styleString = style.toString();
    // An empty style produces no style attribute at all.
    if (StringUtil.isNotEmpty(styleString))
        xml.writeAttribute("style",
        		styleString);
  }

  public final boolean isHidden()
  {
    // True while the innermost open box is flattened, which means its content has already been
    // drawn as one image or drawing.
    return boxStack.size() > 0 &&
      boxStack.peek().flatten;
  }

  /// <summary>
  /// Writes the collected paths as one vector box and clears them.
  /// </summary>
  public final void flushPendingBox()
  {
    if (pendingBox == null)
      return;

    if (transformer == null)
      transformer = new BoundsCalculator(false, false);

    Bounds packedBounds = transformer.measure(pendingBox);
    Drawing schema = new Drawing(
      Math.max(11,
        packedBounds.width),
      Math.max(11, packedBounds.height));

    // Any earlier transform on the pending box is replaced by the shift that moves its bounds to
    // 0,0.
    pendingBox.transform = new Matrix2();
    pendingBox.transform.translate(-packedBounds.x,
      -packedBounds.y);

    schema.add(pendingBox);
    // The field is cleared before drawing, so later calls start a new pending box.
    pendingBox = null;

    drawVectorBox(packedBounds, schema);
  }

  public final Bounds toBoxSpace(long packedOrigin,
                            long packedSize)
  {
    Builder parentBox = boxStack.size() > 0 ?
       boxStack.peek() : null;
    Bounds packedBounds = new Bounds(
      packedOrigin, packedSize);
    // The parent image box's transform is applied here because startBox left it out of the CSS.
    if (isImageBox(parentBox))
      packedBounds = parentBox.transform
        .transformBounds(packedBounds);
    return packedBounds;
  }

  public final boolean isRtl() {
    return boxStack.size() > 0 &&
      boxStack.peek().rightToLeft;
  }
}
