package app.document;

import app.render.CharsetInfo;
import app.render.DateTime;
import app.render.GraphicsUtils;
import app.render.InputSource;
import app.render.IndexedNodeMap;
import app.render.MathUtils;
import app.render.NumberFormatter;
import app.render.Settings;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.ByteUtil;
import app.render.PageBox;
import app.render.Color2;
import app.render.StreamReader2;
import app.render.EmptyBytes;
import app.render.MathUtil;
import app.render.UrlUtil;
import app.render.ImageFormatException;
import app.render.PeekableInputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * Coordinates the conversion of parsed HTML nodes (HtmlElement)
 * into document nodes, applying styles and properties.
 */
public final class HtmlTreeBuilder implements HtmlImportTarget {

    public Node2 contentElement;

    public BlockRenderer context3;
    public double elapsedTime;
    public Footnote currentFootnote;
    public int depth2;
    public TagUtil parserContext;
    public HtmlLoadOptions options;
    public double currentWidth;
    public IndexedNodeMap<Footnote> endnotes;
      public ShapeParser2 context;

      public FontResolver fontResolver;
  public boolean inCell;

    public FormElementHolder linkState;
  public StateHandler blockBuilder;
  public FloatManager cellHandler;
  public StyleStack blockRenderer;
  public StackHolder animationHandler;
  public DocumentBuilder context2;

    public Block document;
  public Stylesheet ancestorBox;
  public ResourceLoader resourceLoader;
  public Map<String, SvgNode> styleMap;
  public CascadeContext errorList;
  public ParseErrorList contextStack;
  public ParseState parseState = new ParseState();

  /** Current base URL context for relative URL resolution. */
    public String baseUrl;

  public boolean inlineMode;

    public boolean cleanupOnDone;
  public boolean framesetOk;

  public Settings<EndNode> documentCache;

    public DocProperties baseStyle;
  public ArrayList<PendingBox> blocks;
  public int depth;

  /** Set when the input is encoded as iso-8859-8. */
    public boolean visualHebrew;


    /**
   * Walks the subtree of the given element in document order,
   * handling each element on entry and on exit and writing its text nodes.
   */
  public final void traverseNodes(final HtmlElement cursor, final boolean traverseSelf) {
    HtmlNode currentNode = null;
    boolean entering = true;
    boolean skipChildren = false;

    // This is a non-recursive pre/post-order walk. Each element is seen twice: once with entering
    // true and once with entering false, after its children.
    while (true) {
      final boolean hasNode;

      // Advance logic
      if (currentNode == null) {
        // At the start currentNode is null and entering is true, so the walk begins at cursor.
        // Null with entering false means the walk has already left the root.
        if (!entering) {
          hasNode = false;
        } else {
          currentNode = cursor;
          entering = true;
          skipChildren = false;
          hasNode = true;
        }
      } else {
        if (entering && !skipChildren && currentNode instanceof HtmlElement) {
          final HtmlNodeList children = ((HtmlElement) currentNode).children;
          if (children.getCount() > 0) {
            currentNode = children.get(0);
          } else {
            entering = false;
          }
        } else if (currentNode == cursor) {
          currentNode = null;
        } else {
          final HtmlNode next = currentNode.nextSibling;
          if (next != null) {
            currentNode = next;
            entering = true;
          } else {
            // Climbing to the parent with entering false produces that parent's exit visit.
            currentNode = currentNode.parent;
            entering = false;
          }
        }
        // skipChildren applies only to the node that was just handled, never to the next one.
        skipChildren = false;
        hasNode = currentNode != null;
      }

      if (!hasNode) {
        return;
      }

      if (currentNode instanceof HtmlElement element) {
        // The style stack is not touched for the root when it is excluded.
        final boolean tracksStyle = currentNode != cursor || traverseSelf;

        if (entering) {
          if (tracksStyle) {
            context3.styles.push(element, true);
          }

          // Only a return value of 1 descends into the children. Any other value sets
          // skipChildren, so the element never gets an exit visit, and its style must be popped
          // here to keep pushes and pops balanced.
          if (handleElement(element, true) != 1) {
            if (tracksStyle) {
              context3.styles.pop();
            }
            skipChildren = true;
            continue;
          }

          closeParagraph(1);
          continue;
        }

        closeParagraph(2);
        handleElement(element, false);

        if (tracksStyle) {
          context3.styles.pop();
        }
        continue;
      }

      // The last text child in a block context is dropped unless isTextKept keeps it. Earlier text
      // siblings are always written.
      if (currentNode instanceof ElementNode3 cd3) {
        if (cd3.nextSibling == null
            && context3.inBlockContext()
            && !isTextKept(cd3)) {
          continue;
        }

        writeParagraph(cd3.text);
      }
    }
  }

  public final void resetState(
      final DocumentBuilder context2,
      final boolean cleanupOnDone,
      final boolean inlineMode,
      final boolean visualHebrew) {
    this.context2 = context2;
    final var baseUrl = context2.model.baseUri;

    // A null base URI becomes an empty base URL.
    this.baseUrl = baseUrl != null ? baseUrl : "";
    this.cleanupOnDone = cleanupOnDone;
    this.inlineMode = inlineMode;
    // Inline mode reuses the builder's current properties, block and font size. Otherwise fresh
    // objects are used and the width is 0.
    this.baseStyle = inlineMode ? context2.getDocProperties() : new DocProperties();
    this.document = inlineMode ? context2.getBlock() : new Block();
    this.currentWidth = inlineMode ? this.context2.getFont().getSize() : 0.0;
    this.visualHebrew = visualHebrew;
    // These objects depend on context2 and visualHebrew, so resetState must run before
    // buildLayout.
    this.ancestorBox = new Stylesheet(this.context2, visualHebrew);
    this.context = new ShapeParser2(context2, this.resourceLoader);
    this.fontResolver = new FontResolver(context2.model.getFonts());
  }

  public final void loadDocument(
      final InputSource input,
      final CharsetInfo charset,
      final DocumentBuilder builder) {
    final var options_var = this.options;

    // Default HTML settings are applied only when existing formatting is not reused.
    if (!options_var.useExistingFormatting) {
      builder.model.settings.htmlSettings.apply(options_var.defaultSetting);
    }

    final var context_var = builder.model.getResourceCache();

    synchronized (context_var.lock) {
      context_var.resourceChain.clear();
    }

    // This push pairs with builder.popProperties() at the end of the load.
    builder.getPropertiesStack().push(builder.getDocProperties());
    var charset_var = charset;

    // The charset is sniffed only when the caller gives none. The peek stream is closed even if
    // sniffing throws.
    if (charset_var == null) {
      final PeekableInputStream source = new PeekableInputStream(input, null);
      final SniffResult sniffResult;
      try {
        sniffResult = CharsetSniffer.sniff(source);
      } finally {
        source.close();
      }
      charset_var = sniffResult.charset;
    }

    // Alias indices 0 and 1 map to windows-1252 and 2 maps to windows-1254. Index 3 keeps the
    // original charset if the lookup throws or returns the default charset.
    switch (charsetAliases.indexOf(charset_var.info.name)) {
      case 0, 1 -> charset_var = CharsetInfo.forName("windows-1252");
      case 2 -> charset_var = CharsetInfo.forName("windows-1254");
      case 3 -> {
        try {
          final var charInstance = CharsetInfo.forName("x-windows-iso2022jp");

          charset_var = charInstance != CharsetInfo.defaultCharset()
              ? charInstance
              : charset_var;
        } catch (Exception e) {
          // charset stays the same
        }
      }
      default -> {
      }
    }

    // The visual Hebrew flag is taken from the final charset name, compared case-insensitively.
    this.resetState(builder, true, this.options.useExistingFormatting,
        StringUtil.equalsIgnoreCase(charset_var.info.name, "iso-8859-8"));

    HtmlParser parser = null;

    // When token parsing fails, the option is switched off on the shared options object for later
    // loads too. The input is rewound to 0 so the text parser reads from the start.
    if (this.options.parseTokens) {
      try {
        parser = HtmlParser.parseTokens(input);
      } catch (IllegalStateException e) {
        this.options.parseTokens = false;
        parser = null;
        input.seek(0L);
      }
    }

    if (parser == null) {
      parser = HtmlParser.parse(
          new StreamReader2(input, charset_var, true),
          this.parseState,
          this.options.lenient,
          this.options.keepComments);
    }

    // buildLayout must run before traverseNodes because it creates context3 and blockBuilder,
    // which the walk uses.
    this.buildLayout(parser);
    this.traverseNodes(parser.root, true);
    final var doc = this.context2.model;

    // Removes trailing paragraphs from each section's body where allowed.
    final NodeList3 sectionList = new NodeList3<>(doc, 2, false);
    final NodeIterator4 nodesIterator = new NodeIterator4<>(sectionList);

    while (nodesIterator.hasNext()) {
      final Section section = (Section) nodesIterator.next();
      while (true) {
        final Class<CellProperties> cellPropertiesClass = CellProperties.class;
        Node2 node2 = section.getBody().lastChild;

        // A last child that is not CellProperties becomes null and ends the loop.
        if (!cellPropertiesClass.isInstance(node2)) {
          node2 = null;
        }

        final var cellProps = (CellProperties) node2;

        if (cellProps == null || cellProps.hasChildNodes()) {
          break;
        }

        final Node2 spanCheck = cellProps.siblingNode;
        // A following sibling of node type 5 also keeps the paragraph.
        final boolean spanCond = spanCheck != null && spanCheck.getNodeType() == 5;

        if (cellProps.isListItem()
            || this.blockBuilder.protectedNodes.map.containsKey(cellProps)
            || spanCond
            || cellProps.isEndOfSection()
            || cellProps.hasFrame()) {
          break;
        }

        cellProps.remove();
      }
    }

    final var context_var2 = this.context2;

    context_var2.moveToPosition(-1, -1, -1);

    // If the current paragraph sits under an ancestor of type 20, the cursor moves to that story's
    // start node.
    final InlineStory footnoteX = (Footnote) context_var2.getCurrentParagraph().getAncestor(20);

    if (footnoteX != null) context_var2.moveTo(footnoteX.getStartNode());

    // ancestorBox is finished before the pushed properties are popped.
    this.ancestorBox.finish();
    builder.popProperties();
    this.blockBuilder.pendingItems.size();
  }

  public final void buildLayout(final HtmlParser parser) {
    final int formatMode = this.inlineMode ? 3 : 0;
    final LayoutConfig layoutOptions = new LayoutConfig(
        LengthUtil.flagsFor(parser.doctype),
        formatMode,
        this.inlineMode ? null : Color2.DEFAULT,
        this.options.useExistingFormatting);

    final BlockCollector treeBuilder = new BlockCollector(this.baseUrl, this.resourceLoader, layoutOptions.mode);

    treeBuilder.collect(parser.root);
    this.blocks = treeBuilder.blocks;

    final int forcedWidth = this.inlineMode ? this.context2.getFont().getStyleInfo().value : 0;
    final int forcedHeight = this.inlineMode ? this.context2.getParagraphFormat().getStyleInfo().value : 10;

    this.errorList = layoutOptions.buildCascade(treeBuilder.blocks);

    final var htmlTag = parser.root.findElement("html");
    // A missing style attribute yields an empty string.
    final var htmlStyle = htmlTag != null ? htmlTag.attributes.get("style", "") : "";

    if (htmlTag != null) {
      final var bodyTag = htmlTag.findElement("body");
      final var bodyStyle = bodyTag != null ? bodyTag.attributes.get("style", "") : "";

      final StyleContext styleContext = new StyleContext(
          treeBuilder.blocks,
          treeBuilder.inlineStyles,
          htmlStyle,
          bodyStyle,
          this.errorList,
          new TagUtil(layoutOptions),
          new StyleResolver(),
          this.errorList.rules,
          new StyleFactory(layoutOptions.compact),
          new PositionTracker(layoutOptions.mode, (layoutOptions.flags & 2) == 0, layoutOptions.compact),
          this.options.useExistingFormatting);

      // Reusing existing formatting takes the short constructor, so the forced sizes, formatMode
      // and inheritStyles are not passed.
      this.context3 = this.options.useExistingFormatting
          ? new BlockRenderer(
          this.context2.model,
          styleContext)
          : new BlockRenderer(
          this.context2.model,
          forcedWidth,
          forcedHeight,
          formatMode,
          styleContext,
          this.options.inheritStyles);
    }


    this.contextStack = this.options.listMode == 1
        ? new CompactErrorList(this.context2, this.context3)
        : new FullErrorList(this.context2, this.context3);

    this.parserContext = new TagUtil(layoutOptions);

    // Section state is applied only when cleanupOnDone is set. loadDocument sets it and
    // importFragment does not.
    if (this.cleanupOnDone) {
      this.context3.sectionState.apply();
    }

    // blockBuilder is created last because it takes context3 and ancestorBox, which are built
    // earlier.
    this.blockBuilder = new StateHandler(
        this,
        this.ancestorBox,
        this.context2,
        this.context3,
        this.blockRenderer,
        this.document,
        this.animationHandler,
        this.cellHandler);
  }

  public final void applyRevisionInfo(final SizedTextRun run) {
    final String author = this.context3.getStyle().getRawValue("-aw-revision-author");
    // An empty author leaves the run's author unchanged. A datetime equal to DateTime.EMPTY is not
    // stored.
    if (!StringUtils.areEqual(author, "")) {
      run.author = author;
    }
    final DateTime datetime = NumberFormatter.parseDateTime(this.context3.getStyle().getRawValue("-aw-revision-datetime"));
    if (!DateTime.areEqual(datetime, DateTime.EMPTY)) {
      run.dateTime = datetime;
    }
  }

  /**
   * Imports an additional document fragment given by a string.
   * @param fragment the fragment value (not URI)
   */
  public final void importFragment(final String fragment, final DocumentBuilder context, final int flags) {
    // The walk goes back over text nodes with empty text. isEmpty is true when nothing else
    // precedes the insertion point.
    Node2 last = context.getCurrentNode();

    while (last != null && last instanceof Text2 textNode && !StringUtil.isNotEmpty(textNode.text)) {
      last = last.previousSibling;
    }

    final boolean isEmpty = last == null;
    final Block prevDocument = context.getBlock();
    // The paragraph properties are copied before parsing so they can be put back on the paragraph
    // that follows the inserted content.
    final var prevStyle = (DocProperties) context.getCurrentParagraph().paragraphProperties.copy();

    context.getPropertiesStack().push(context.getDocProperties());
    // In this call, bit 0x1 of flags selects inline mode, and cleanup and visual Hebrew are off.
    this.resetState(context, false, (flags & 0x1) != 0, false);

    final var parser = HtmlParser.parseString(fragment, this.parseState, this.options.lenient, this.options.keepComments);

    this.buildLayout(parser);
    this.traverseNodes(parser.root, true);
    this.ancestorBox.finish();

    // Formatting is restored unless the insertion point was empty and bit 0x2 is set.
    if (!isEmpty || (flags & 0x2) == 0) {
      final var state = this.blockBuilder;
      if (state.insertedContent) {
        // A non-empty or framed paragraph gets a new one first, so the restored formatting lands
        // on a fresh paragraph.
        if (!state.builder.isParagraphEmpty() || state.builder.getCurrentParagraph().hasFrame()) {
          state.builder.insertParagraph();
        }
        state.builder.getCurrentParagraph().runProperties = prevDocument;
        state.builder.getCurrentParagraph().paragraphProperties = prevStyle;
      }
    }

    // This pops the properties pushed before parsing.
    context.popProperties();
    this.blockBuilder.pendingItems.size();
  }

  /**
   * Inserts an image for the given element, converting SVG data first.
   *
   * @param bytes    the bytes of the image.
   * @param imageUrl the image URL, linked when no bytes are given.
   */
  public final void importImage(
      final byte[] bytes,
      final String imageUrl,
      final HtmlElement element3) {
    byte[] newBytes = bytes;
    double widthAttr = this.context3.getStyle().getLength("width");
    double heightAttr = this.context3.getStyle().getLength("height");


    // Undefined width and height become -1.0 before they are passed to SVG sizing and insertImage.
    if (MathUtils.isUndefined(widthAttr)) {
      widthAttr = -1.0;
    }

    if (MathUtils.isUndefined(heightAttr)) {
      heightAttr = -1.0;
    }

    if (ByteUtil.isSvg(bytes)) {
      final SvgContext crx2 = new SvgContext(
          this.baseUrl,
          this.resourceLoader,
          this.context2.model.loadOptions,
          this.context2.model.getFonts(),
          true,
          true);
      var initialSize = this.context3.getContainerSize();

      // Without a container size, the page setup size is used.
      if (initialSize == null) {
        initialSize = new Point(this.context2.getPageSetup().getWidth(), this.context2.getPageSetup().getHeight());
      }

      final SvgConverter svgConverter = new SvgConverter(
          CharsetInfo.defaultCharset().decode(bytes),
          crx2,
          element3.parent);

      // computeSize packs both dimensions into one long. The low 32 bits hold the width as float
      // bits and the high 32 bits hold the height, so they must be unpacked in that order.
      final PackedSize resolvedSize = svgConverter.computeSize(initialSize, new Point(widthAttr, heightAttr));

      svgConverter.setSize(
          Float.intBitsToFloat((int) resolvedSize.packed),
          MathUtil.highFloat(resolvedSize.packed));
      newBytes = svgConverter.toBytes(true);
    }

    this.blockBuilder.flush();
    this.prepareInsertion(this.inlineMode);

    ShapeNode shapeNode;

    // Null bytes create a linked shape whose source is the URL resolved against the base URL.
    if (newBytes != null) {
      try {
        shapeNode = this.context2.insertImage(
            newBytes,
            2,
            0.0d,
            2,
            0.0d,
            widthAttr,
            heightAttr,
            0,
            true);
      } catch (ImageFormatException e) {
        // An image that cannot be read is replaced by the placeholder image.
        newBytes = ByteUtil.placeholderImage();
        shapeNode = this.context2.insertImageData(newBytes);
      }

      final byte[] placeholder = ByteUtil.placeholderImage();

      // The warning fires whenever the final bytes equal the placeholder, including input that
      // already was the placeholder.
      if (newBytes.length == placeholder.length &&
          EmptyBytes.rangeEquals(newBytes, placeholder, newBytes.length)) {
        this.warn(1, "Image has been replaced with a placeholder.");
      }

      final PageBox imageDimension = ByteUtil.readImageInfo(newBytes);

      // If either resolution is more than 1 away from 96, the size is reset from the pixel counts,
      // overriding the inserted size.
      if (!MathUtils.nearlyEqual(imageDimension.horizontalResolution, 96.0d, 1.0d) ||
          !MathUtils.nearlyEqual(imageDimension.verticalResolution, 96.0d, 1.0d)) {
        shapeNode.setSize(
            GraphicsUtils.toPoints(imageDimension.pixelWidth),
            GraphicsUtils.toPoints(imageDimension.pixelHeight));
      }
    } else {
      shapeNode = new ShapeNode(this.context2.model, 75);

      shapeNode.setWrapType(0);
      shapeNode.getImageData().setSourceUrl(UrlUtil.resolve(this.baseUrl, imageUrl));
      this.context2.insertNode(shapeNode);
    }

    final String altText = element3.attributes.get("alt", "");

    // Alt text is always stored, even when empty. Title is stored only when the attribute exists.
    shapeNode.attributes.set(897, altText);
    if (element3.attributes.lookup("title") != null) {
      final String titleText = element3.attributes.get("title", "");
      shapeNode.attributes.set(4103, titleText);
    }

    if (((StyleProperty) shapeNode.extraAttributes.get(360)).isEmpty()) {
      shapeNode.extraAttributes.remove(360);
    }

    final BlockRenderer renderer = this.context3;
    final ComputedStyle style3 = renderer.styles.current();

    // Shape kind 1 takes per-side styles. Other kinds take one border, from side 3, for the whole
    // outline.
    if (shapeNode.shapeKind == 1) {
      ChartXmlWriter.applyStyleOnce(style3, shapeNode, 3, 4106);
      ChartXmlWriter.applyStyleOnce(style3, shapeNode, 2, 4109);
      ChartXmlWriter.applyStyleOnce(style3, shapeNode, 0, 4108);
      ChartXmlWriter.applyStyleOnce(style3, shapeNode, 1, 4107);
    } else {
      final BorderSpec border = BorderSpec.of(
          style3,
          3);
      if (!border.absent) {
        final LineFormatAdapter shapeBorder = shapeNode.getLineFormat();

        if (!border.hidden) {
          boolean knownStyle = true;

          // Indices 0 to 4 give a plain solid line. An unrecognized style hides the line instead
          // of keeping an earlier one.
          switch (BorderSpec.STYLE_INDEX.indexOf(border.style)) {
            case 0, 1, 2, 3, 4 -> {
              shapeBorder.setLineStyle(0);
              shapeBorder.setDashStyle(0);
            }
            case 5 -> {
              shapeBorder.setLineStyle(1);
              shapeBorder.setDashStyle(0);
            }
            case 6 -> {
              shapeBorder.setLineStyle(0);
              shapeBorder.setDashStyle(2);
            }
            case 7 -> {
              shapeBorder.setLineStyle(0);
              shapeBorder.setDashStyle(1);
            }
            default -> knownStyle = false;
          }

          if (knownStyle) {
            shapeBorder.setVisible(true);
            ((ShapeNode) shapeBorder.owner).getStrokeFormat().setWeight(border.width);
            ((ShapeNode) shapeBorder.owner).getStrokeFormat().setColor(border.color);
            ((ShapeNode) shapeBorder.owner).getStrokeFormat().setMode(1);
          } else {
            shapeBorder.setVisible(false);
          }
        } else {
          shapeBorder.setVisible(false);
        }

        // A visible border widens the text insets by its weight.
        if (shapeNode.getLineFormat().isVisible()) {
          final var baseRefBox = shapeNode.attributes;
          final int topOuterInset = (Integer) baseRefBox.get(4143);
          final int topInnerInset = (Integer) baseRefBox.get(4145);
          final int bottomOuterInset = (Integer) baseRefBox.get(4144);
          final int bottomInnerInset = (Integer) baseRefBox.get(4146);
          final var borderWidthPts = shapeNode.getLineFormat().getWeight();
          final int borderWidthTwips = GraphicsUtils.toTwips(borderWidthPts);

          baseRefBox.set(4143, topOuterInset + borderWidthTwips);
          baseRefBox.set(4145, topInnerInset + borderWidthTwips);
          baseRefBox.set(4144, bottomOuterInset + borderWidthTwips);
          baseRefBox.set(4146, bottomInnerInset + borderWidthTwips);
        }
      }
    }

    // Every current style entry must be a ShapeStyleEntry; the cast fails otherwise.
    for (final StyleEntry property : renderer.styles.current()) {
      final ShapeStyleEntry shapeEntry = (ShapeStyleEntry) property;

      shapeEntry.handler.apply(shapeEntry.value, shapeNode);
    }

    final var computedStyle = renderer.styles.current();
    // Width stays at -Double.MAX_VALUE unless a length or a resolvable cell percentage applies.
    double width = -1.7976931348623157E308d;
    final var amount = computedStyle.entries.find("width");

    if (amount != null) {
      if (!amount.hasType(5)) {
        width = LengthUtil.toPoints(amount.value);
      } else {
        // The percentage is taken of the cell width minus both paragraph indents. Here `right`
        // holds left plus right indent. Example: 50% of a 200 cell with indents 10 and 10 gives
        // 0.5 * 180 = 90.
        final double percentageWidth = ((PercentValue) amount.value.resolve()).percent;

        final Class<CellProperties> cellPropertiesClass = CellProperties.class;
        final Object shapeNodeParent = shapeNode.getParentNode();
        final var cellProperties = (CellProperties) ((!cellPropertiesClass.isInstance(shapeNodeParent)) ? null : shapeNodeParent);

        if (cellProperties != null && !MathUtils.isUndefined(percentageWidth)) {
          final CellNode cellParent = cellProperties.getParentCell();

          if (cellParent != null) {
            final ParagraphFormat shapePaddings = cellProperties.getParagraphFormat();
            final double left = shapePaddings.getLeftIndent();
            final double right = shapePaddings.getRightIndent() + left;
            final BorderStyle2 horBorder = cellParent.getCellFormat().getWidth();

            if (horBorder.isSet()) {
              final double clientHorBorder = horBorder.getValue();
              final double freeWidth = clientHorBorder - right;

              width = (percentageWidth / 100.0d) * freeWidth;
            }
          }
        }
      }
    }

    final double height = computedStyle.getLength("height");
    // When only one dimension is given, the other is scaled by the image's own aspect ratio. A
    // width of 150 on a 300x200 image gives a scale of 0.5 and a height of 100. A zero image size
    // skips the scaling.
    if (!MathUtils.isUndefined(width) && !MathUtils.isUndefined(height)) {
      shapeNode.setSize(width, height);
    } else if (!MathUtils.isUndefined(width)) {
      shapeNode.setWidth(width);

      final PageBox shapePrevSize = shapeNode.getImageSize();
      if (shapePrevSize != null && !MathUtils.isZero(shapePrevSize.getWidth())) {
        final double scaleValue = width / shapePrevSize.getWidth();
        shapeNode.setHeight(shapePrevSize.getHeight() * scaleValue);
      }
    } else if (!MathUtils.isUndefined(height)) {
      shapeNode.setHeight(height);
      final PageBox shapePrevSize = shapeNode.getImageSize();
      if (shapePrevSize != null && !MathUtils.isZero(shapePrevSize.getHeight())) {
        final double scaleValue = height / shapePrevSize.getHeight();
        shapeNode.setWidth(shapePrevSize.getWidth() * scaleValue);
      }
    }

    final var computedStyle2 = renderer.styles.current();
    final var positions = renderer.styles.positions;

    final var position = computedStyle2.entries.find("position");

    if (position != null && position.value.is(CssKeyword.ABSOLUTE)) {
      shapeNode.setWrapType(3);
      final double zIndex = computedStyle2.getNumber("z-index");

      if (!MathUtils.isUndefined(zIndex)) {
        int zIndexCtx = GraphicsUtils.roundToInt(zIndex);
        // A negative z-index puts the shape behind text and shifts the value up by 65535.
        if (zIndexCtx < 0) {
          shapeNode.setBehindText(true);
          zIndexCtx += 65535;
        } else {
          shapeNode.setBehindText(false);
          shapeNode.setZOrder(zIndexCtx);
        }

        // This overwrites the z-order set above. Under a RunElement container 65536 is added, so
        // z-index -1 becomes 65534, or 131070 inside a RunElement. The parent paragraph is cast to
        // CellProperties unconditionally.
        shapeNode.setZOrder(((CellProperties) shapeNode.getParentParagraph()).getContainer() instanceof RunElement
            ? zIndexCtx + 65536
            : zIndexCtx);
      }

      // Left falls back to the tracked position. Top always comes from the tracked position; the
      // style's "top" value is not read.
      double left = computedStyle2.getLength("left");

      if (MathUtils.isUndefined(left)) {
        positions.update();
        left = positions.leftOffset.value;
      }

      final double marginLeft = computedStyle2.getLength("margin-left");
      shapeNode.setLeft(
          MathUtils.isUndefined(marginLeft) ? left : left + marginLeft);

      positions.update();
      final double top = positions.topOffset.value;
      final double marginTop = computedStyle2.getLength("margin-top");
      shapeNode.setTop(
          MathUtils.isUndefined(marginTop) ? top : top + marginTop);
    }

    // Wrap type and the relative positions are applied only when -aw-wrap-type matches a known
    // index.
    final String textWrap = this.context3.getStyle().getString("-aw-wrap-type");
    int wrapFormat = 0;
    boolean wrapAssigned = false;

    if (!StringUtils.areEqual(textWrap, "")) {
      switch (TextUtil.values.indexOf(StringUtils.normalize(textWrap))) {
        case 8 -> {
          wrapFormat = 3;
          wrapAssigned = true;
        }
        case 14 -> {
          wrapFormat = 0;
          wrapAssigned = true;
        }
        case 15 -> {
          wrapFormat = 1;
          wrapAssigned = true;
        }
        case 16 -> {
          wrapFormat = 2;
          wrapAssigned = true;
        }
        case 17 -> {
          wrapFormat = 4;
          wrapAssigned = true;
        }
        case 18 -> {
          wrapFormat = 5;
          wrapAssigned = true;
        }
        default -> {
        }
      }
    }
    if (wrapAssigned) {
      shapeNode.setWrapType(wrapFormat);

      final String hPos = this.context3.getStyle().getString("-aw-rel-hpos");
      int hPosAlign = 0;
      boolean hPosAssigned = false;
      if (!StringUtils.areEqual(hPos, "")) {
        switch (TextUtil.values.indexOf(StringUtils.normalize(hPos))) {
          case 19:
            hPosAlign = 0;
            hPosAssigned = true;
            break;
          case 20:
            hPosAlign = 1;
            hPosAssigned = true;
            break;
          case 21:
            hPosAlign = 2;
            hPosAssigned = true;
            break;
          case 22:
            hPosAlign = 3;
            hPosAssigned = true;
            break;
          case 23:
            hPosAlign = 4;
            hPosAssigned = true;
            break;
          case 24:
            hPosAlign = 5;
            hPosAssigned = true;
            break;
          case 25:
            hPosAlign = 6;
            hPosAssigned = true;
            break;
          case 26:
            hPosAlign = 7;
            hPosAssigned = true;
            break;
          default:
            break;
        }
        if (hPosAssigned) {
          shapeNode.setRelativeHorizontalPosition(hPosAlign);
        }
      }

      final String vPos = this.context3.getStyle().getString("-aw-rel-vpos");
      // Index 11 is accepted but keeps the default alignment of 3.
      int vPosAlign = 3;
      boolean vPosAssigned = false;
      if (!StringUtils.areEqual(vPos, "")) {
        switch (TextUtil.values.indexOf(StringUtils.normalize(vPos))) {
          case 11 -> {
            vPosAssigned = true;
          }
          case 19 -> {
            vPosAlign = 0;
            vPosAssigned = true;
          }
          case 20 -> {
            vPosAlign = 1;
            vPosAssigned = true;
          }
          case 25 -> {
            vPosAlign = 6;
            vPosAssigned = true;
          }
          case 26 -> {
            vPosAlign = 7;
            vPosAssigned = true;
          }
          case 27 -> {
            vPosAlign = 2;
            vPosAssigned = true;
          }
          case 28 -> {
            vPosAlign = 4;
            vPosAssigned = true;
          }
          case 29 -> {
            vPosAlign = 5;
            vPosAssigned = true;
          }
          default -> {
          }
        }
      }
      if (vPosAssigned) {
        shapeNode.setRelativeVerticalPosition(vPosAlign);
      }

      // -aw-top-pos and -aw-left-pos override any position set from absolute positioning above.
      final double topPos = this.context3.getStyle().getLength("-aw-top-pos");
      if (!MathUtils.isUndefined(topPos)) {
        shapeNode.setTop(topPos);
      }

      final double leftPos = this.context3.getStyle().getLength("-aw-left-pos");
      if (!MathUtils.isUndefined(leftPos)) {
        shapeNode.setLeft(leftPos);
      }
    }

    // Only the direct parent is checked for an enclosing "a" link, and only when the shape has no
    // href yet.
    if (!shapeNode.hasHref() && element3.parent != null) {
        final HtmlElement linkTag = element3.parent;
      if ("a".equals(linkTag.tagName)) {
        final String linkUrl = TextUtil.normalizeUrl(linkTag.attributes.get("href", ""));

        if (StringUtil.isNotEmpty(linkUrl)) {
          shapeNode.setHref(linkUrl);
        }
      }

    }

    // A zero line spacing under rule 2 is replaced by 12.0.
    if (this.context2.getCurrentParagraph().hasParagraphFormat()
        && MathUtils.isZero(this.context2.getCurrentParagraph().getParagraphFormat().getLineSpacing())
        && this.context2.getCurrentParagraph().getParagraphFormat().getLineSpacingRule() == 2) {
      this.context2.getCurrentParagraph().getParagraphFormat().setLineSpacing(12.0);
    }
  }

}
