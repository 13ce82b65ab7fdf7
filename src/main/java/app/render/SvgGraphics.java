/*
 * Writes drawing commands as SVG elements through the inherited xml writer. Groups become g
 * elements with transform and clip-path, and paths become path elements with stroke and fill
 * attributes. Text becomes either glyph use references or text/tspan pairs, and symbols become use
 * elements scaled to their viewport. textOpened is the state shared across calls: in text mode,
 * consecutive plain runs add tspans to one open text element. Group, path, symbol and finish calls
 * close that element first so later output is not nested inside it. Each drawGroup must be matched
 * by endGroup, which closes the g element and restores the layout drawGroup applied.
 */
package app.render;

import static common.format.SvgFormat.colorString;
import static common.format.SvgFormat.fontStyleString;
import static common.format.SvgFormat.fontWeightString;
import static common.format.SvgFormat.formatNumber;
import static common.format.SvgFormat.transformString;
import static java.lang.Float.intBitsToFloat;
import static java.util.Objects.nonNull;

/**
 *
 * This is the svg graphics context.
 */
public final class SvgGraphics extends RenderDevice {

    /**
     * The current state of text block. True means the text element is opened. Otherwise false.
     */
    public boolean textOpened = false;

    /**
     * Source of the output options and of the clip-path ids and paint urls written into
     * attributes.
     */
    public SvgContext context;

    /**
     * Index of the current page, recorded by beginPage.
     */
    public long pageIndex = 0;

    /**
     * Turns path data into the d attribute text; one encoder is reused for every path.
     */
    public PathEncoder pathEncoder = new PathEncoder((byte) 0);

    public SvgGraphics(SvgContext context) {
        super(context);
        this.context = context;
    }

    @Override
    public final void endGroup(Builder group) {
        // Any open text is closed first so the g element ends after its own content. The layout
        // applied in drawGroup is then restored.
        closeTextElement();
        xml.endElement(false);
        restoreLayout(group.layout);
    }

    @Override
    public final void drawGroup(Builder group) {
        closeTextElement();
        // The layout applied here stays in effect until the matching endGroup restores it.
        applyLayout(group.layout, true);

        xml.startElement("g");

        // Transform.
        if (nonNull(group.transform)) {
            // Identity transforms are left out, and a null transform writes nothing.
            if (!group.transform.isIdentity()) {
                xml.writeAttribute("transform", transformString(group.transform));
            }
        }

        // Clip path id.
        final String clipId = context.clipPathId(group.clip);
        // Only a non-empty clip id is written, in the form url(#id); for id c3 the value is
        // url(#c3).
        if (StringUtil.isNotEmpty(clipId)) {
            xml.writeAttribute("clip-path", StringUtils.format("url(#{0})", clipId));
        }
    }

    @Override
    public final void drawPath(PathNode path) {
        closeTextElement();

        // Both paints are resolved before the element starts. The stroke paint falls back to none
        // without a stroke style, and it is written only when the copied style has a brush.
        final String fillPaint = context.paintUrl(path.fillStyle);

        ImagePaint strokeStyle = path.strokeStyle;
        final String strokePaint = nonNull(strokeStyle) ?
                context.paintUrl(strokeStyle.brush) : "none";

        xml.startElement("path");
        { // d="M 0 34 L 667 34"
            xml.writeAttribute("d", pathEncoder.encode(path.sourceData));
        }

        // transform
        {
            if (nonNull(path.transform)) {
                if (!path.transform.isIdentity()) {
                    xml.writeAttribute("transform", transformString(path.transform));
                }
            }
        }

        // clip-path
        {
            String pathId = context.clipPathId(path.pathData);
            if (StringUtil.isNotEmpty(pathId)) {
                xml.writeAttribute("clip-path", StringUtils.format("url(#{0})", pathId));
            }
        }

        // stroke-miterlimit, stroke-dashoffset, stroke-dasharray
        if (nonNull(path.strokeStyle)) {
            // The copy is what setDashPattern changes below, so the path's own stroke style keeps
            // its original dash pattern.
            ImagePaint style = path.strokeStyle.copy();
            float[] dashArray = style.dashPattern;

            // For these cap combinations, dashes are shortened and gaps lengthened by one unit.
            if (nonNull(dashArray)
                    && (style.startCap == 2 && style.dashCap == 2 || style.dashCap == 0 && style.startCap == 1)) {
                // The array is cloned before the loop writes to it. Dashes (even indices) lose one
                // unit and gaps (odd indices) gain one, so [4, 2] becomes [3, 3].
                dashArray = dashArray.clone();
                for (int i = 0; i < dashArray.length; i++) {
                    if (MathUtil.isOdd(i)) {
                        dashArray[i] = dashArray[i] + 1f;
                    } else {
                        dashArray[i] = dashArray[i] - 1f;
                    }
                }
            }

            { // Converts pair of the same values [10 10] to [10]
                // If the dashes array value are different visually, we don't optimize them.
                // example: [10, 10, 20, 20]
                if (nonNull(dashArray) && dashArray.length > 1 && !MathUtil.isOdd(dashArray.length)) {
                    // When the second half repeats the first, only the first half is kept: [5, 2,
                    // 5, 2] becomes [5, 2]. SVG repeats an odd-length list, so [10, 10] reduced to
                    // [10] draws the same dashes, while [10, 10, 20, 20] stays as is.
                    int dLen = dashArray.length / 2;
                    float[] arr = new float[dLen];
                    boolean isEqualDash = true;
                    for (int i = 0; i < dLen; i++) {
                        if (dashArray[i] != dashArray[i + dLen]) {
                            isEqualDash = false;
                            break;
                        } else {
                            arr[i] = dashArray[i];
                        }
                    }

                    if (isEqualDash) {
                        dashArray = arr;
                    }
                }
            }

            // Update the style info.
            style.setDashPattern(dashArray);

            // Calculate the stroke width.
            {
                // The test reads the original style's width and the written value comes from the
                // copy. A zero width writes no stroke-width at all.
                if (!MathUtil.isZero(path.strokeStyle.width)) {
                    xml.writeAttribute("stroke-width", formatNumber(style.width, true));
                }
            }

            // Stroke line cap
            {
                String capText;
                // Cap codes 1 and 17 map to square, 2 and 18 to round, and any other code to butt.
                // Butt is passed as the default value.
                switch (style.startCap) {
                    case 1:
                    case 17:
                        capText = "square";
                        break;
                    case 2:
                    case 18:
                        capText = "round";
                        break;
                    case 0:
                    default:
                        capText = "butt";
                        break;
                }
                xml.writeAttributeIfNotDefault("stroke-linecap", capText, "butt");
            }

            // Stroke line join
            {
                String joinText;
                // Join code 1 maps to bevel, 2 to round, and any other code to miter. Miter is
                // passed as the default value.
                switch (style.lineJoin) {
                    case 1:
                        joinText = "bevel";
                        break;
                    case 2:
                        joinText = "round";
                        break;
                    case 0:
                    default:
                        joinText = "miter";
                        break;
                }
                xml.writeAttributeIfNotDefault("stroke-linejoin", joinText, "miter");
            }

            // Stroke-miterlimit
            {
                // The miter limit is written against a default of 4.
                xml.writeAttributeIfNotDefault("stroke-miterlimit",
                        formatNumber(style.miterLimit, true), "4");
            }

            // stroke and stroke-opacity are written only when the copied style has a brush, and
            // the opacity is taken from that brush.
            if (nonNull(style.brush)) {
                xml.writeAttribute("stroke", strokePaint);

                float opacity = PaintUtil.opacity(style.brush);
                xml.writeAttributeIfNotDefault("stroke-opacity",
                        formatNumber(opacity, false), "1");
            }

            // Dashes are written only for a nonzero dash style with a non-empty pattern. Each dash
            // length and the offset are multiplied by the stroke width, so dashes [3, 1] at width
            // 2 are written as 6 and 2.
            if (style.dashStyle != 0) {
                if (nonNull(style.dashPattern) && style.dashPattern.length > 0) {
                    xml.writeAttribute("stroke-dashoffset", formatNumber(style.dashOffset * style.width, true));
                    float[] dashes = style.dashPattern;
                    float width = style.width;
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < dashes.length; i++) {
                        builder.append(formatNumber(dashes[i] * width, true));
                        if (i < dashes.length - 1) {
                            builder.append(" ");
                        }
                    }
                    xml.writeAttribute("stroke-dasharray", builder.toString());
                }
            }
        }

        // fill
        xml.writeAttribute("fill", fillPaint);
        {
            // The fill paint is always written. fill-opacity comes from the fill style and is
            // passed against a default of 1.
            float opacity = PaintUtil.opacity(path.fillStyle);
            xml.writeAttributeIfNotDefault("fill-opacity", formatNumber(opacity, false), "1");
        }

        // fill-rule
        {
            // fillRule 0 selects evenodd and every other value selects nonzero. The attribute is
            // written even when it is nonzero, the SVG default.
            String fillRuleText = path.sourceData.fillRule == 0 ?
                    "evenodd" : "nonzero";
            xml.writeAttribute("fill-rule", fillRuleText);
        }

        // End the stroke.
        xml.endElement(false);
    }

    @Override
    public final void drawText(TextRun drawText) {
        // drawText applies its own layout and restores it at the end, so each run is
        // self-contained.
        applyLayout(drawText.layout, true);

        final String clipId = context.clipPathId(drawText.clip);

        // Text mode 2 draws every glyph as a use reference to a registered glyph definition; all
        // other modes write real text elements.
        if (context.options.textMode == 2) { // Use glyph
            FontFace font = drawText.font;
            // Glyph outlines are scaled by size / 20480, so a font of size 10 gives a factor of
            // about 0.000488.
            float fontMultiple = font.size / 20480f;

            // Register id to drawing definitions section.
            renderContext.drawGlyph(drawText.displayText, font.typeface, drawText.vertical);

            // Draw glyph as path.
            {
                xml.startElement("g");
                // fill property inherit to glyph item node.
                xml.writeAttribute("fill", colorString(drawText.fillColor));

                // Clip path
                if (StringUtil.isNotEmpty(clipId)) {
                    xml.writeAttribute("clip-path", StringUtils.format("url(#{0})", clipId));
                }

                // Using transform matrix to concatenate all split text as one glyph group.
                // Nodes without a matrix start from a new Transform; the node's own matrix is copied,
                // not changed.
                Matrix2 transform = null == drawText.matrix ? new Matrix2() : drawText.matrix.copy();

                // Concatenate the scale and location transforms.
                {
                    // scale
                    transform.scale(fontMultiple, fontMultiple, 1);

                    // location
                    transform.translate(intBitsToFloat((int) drawText.origin),
                            MathUtil.unpackY(drawText.origin), 1);
                }

                // Concatenate the font render transform if rendering mode needed.
                {
                    // The font's own render transform is multiplied in only when the font has one.
                    if (drawText.font.hasTransform()) {
                        transform.multiply(drawText.buildTransform());
                    }
                }

                // Write it to the node if needed.
                {
                    boolean isTransformNeeded = !transform.isIdentity();
                    if (isTransformNeeded) {
                        xml.writeAttribute("transform", transformString(transform));
                    }
                }

                // Outlined fonts also stroke the glyphs, using the fill color.
                if (drawText.font.hasOutline()) {
                    xml.writeAttribute("stroke", colorString(drawText.fillColor));
                    xml.writeAttribute("stroke-width", formatNumber(819.19995f, true));
                }

                // Each glyph becomes a use element whose href is built from the font id and glyph
                // number, so font id f1 and glyph 5 give #f1c5. Each element is shifted right by
                // the total width of the glyphs before it, with widths converted from font units
                // by FontUnits.toTextSpace.
                final String fid = renderContext.fontId(font.typeface);
                float xPos = 0;
                for (GlyphIterator ni = new GlyphIterator(drawText.displayText); ni.hasNext(); ) {
                    int g = ni.next();
                    xml.startElement("use");
                    {
                        xml.writeAttribute("x", formatNumber(xPos, true));
                        xml.writeAttribute("xlink:href", StringUtils.format("#{0}c{1}", fid, g));
                    }
                    // Ends the use node
                    xml.endElement(false);

                    xPos += (float) FontUnits.toTextSpace(
                            font.typeface.glyphTable.getGlyph(g).width, font.typeface);
                }

                // Ends the group node
                {
                    xml.endElement(false);
                }
            }
        } else { // Use text.
            // Glyph definitions are registered in this mode too, before any text element is
            // written.
            renderContext.drawGlyph(drawText.displayText, drawText.font.typeface, drawText.vertical);

            // A run with any matrix, even an identity one, is treated as a separate element.
            boolean isSeparateElement = (drawText.matrix != null);

            // Vertical or matrix of text block should be separated as individual element.
            if (drawText.vertical || isSeparateElement || StringUtil.isNotEmpty(clipId)) {
                // Vertical, transformed or clipped runs start a fresh text element. Their
                // transform and clip-path attributes then sit on an element that holds only this
                // run, not on one already holding earlier tspans.
                closeTextElement();
            }

            // Create a text block if needed.
            if (!this.textOpened) {
                // A plain run joins the text element left open by the previous call and only adds
                // a tspan to it.
                xml.startElement("text");
                this.textOpened = true;
            }

            if (isSeparateElement && !drawText.matrix.isIdentity()) {
                xml.writeAttribute("transform", transformString(drawText.matrix));
            }

            // Clip path
            if (StringUtil.isNotEmpty(clipId)) {
                xml.writeAttribute("clip-path", StringUtils.format("url(#{0})", clipId));
            }

            xml.startElement("tspan");
            {
                // origin packs x as float bits in its low 32 bits, and MathUtil.unpackY reads y
                // from the same packed value.
                xml.writeAttribute("x", formatNumber(intBitsToFloat((int) drawText.origin), true));
                xml.writeAttribute("y", formatNumber(MathUtil.unpackY(drawText.origin), true));
                xml.writeAttribute("font-family", drawText.font.typeface.familyName);
                xml.writeAttribute("font-weight",
                        fontWeightString(drawText.font.style));
                xml.writeAttribute("font-style",
                        fontStyleString(drawText.font.style));
                xml.writeAttribute("font-size", formatNumber(drawText.font.size, true));

                // letter-spacing
                {
                    if (!MathUtil.isZero(drawText.spacing)) {
                        xml.writeAttribute("letter-spacing", formatNumber(drawText.spacing, true));
                    }
                }

                // Color and alpha
                {
                    xml.writeAttribute("fill", colorString(drawText.fillColor));

                    // fill-opacity
                    float opacity = drawText.fillColor.getAlpha() / 255f;
                    // fill-opacity is alpha / 255 and is written only below 1; alpha 128 gives
                    // about 0.502.
                    if (opacity < 1) {
                        xml.writeAttributeIfNotDefault("fill-opacity", formatNumber(opacity, false), "1");
                    }

                    // Out line color if it is set.
                    if (!MathUtil.equalColors(drawText.outlineColor, Color2.NONE)) {
                        xml.writeAttribute("stroke", colorString(drawText.outlineColor));
                    }
                }

                // Text content
                xml.writeText(drawText.getVisibleText());

                // End tspan
                xml.endElement(false);
            }
            // if a separate element is needed, close it.
            if (drawText.vertical || isSeparateElement || StringUtil.isNotEmpty(clipId)) {
                // Separate runs are closed immediately so the next run cannot append tspans to
                // them.
                closeTextElement();
            }
        }

        restoreLayout(drawText.layout);
    }

    /**
     * Links produce no output.
     */
    @Override
    public final void drawLink(LinkNode link) {
    }

    @Override
    public final void drawSymbol(SymbolNode svg) {
        // Any open text is closed so the symbol is not nested inside a text element.
        closeTextElement();

        // Create a svg element and translated x, y.
        Matrix2 transform = new Matrix2();
        PageBox pageBox = Symbols.pageBoxOf(svg.source);
        // The viewport starts as the symbol source's full page box, and is replaced by the
        // viewport option's result when an option is set.
        ThousandthsRect pageViewport = new ThousandthsRect(0, 0, pageBox.width, pageBox.height);
        {
            ViewportOption option = svg.viewportOption;
            if (nonNull(option)) {
                pageViewport = option.apply(pageViewport);
            }

            // Each scale factor is the drawn size divided by the viewport size on that axis,
            // passed through pixelsToPoints96. A drawing 200 wide over a viewport 100 wide passes
            // 2 for x.
            float x = (float) UnitConverter.pixelsToPoints96(intBitsToFloat((int) svg.size) / pageViewport.width);
            float y = (float) UnitConverter.pixelsToPoints96(MathUtil.getHeight(svg.size) / pageViewport.height);
            transform.scale(x, y, 1);
        }

        // Translation offset.
        transform.translate(intBitsToFloat((int) svg.location), MathUtil.unpackY(svg.location), 1);

        // The use element references the symbol id resolved for this source and viewport option,
        // and it carries the drawn width and height.
        xml.startElement("use");
        { // Add the resolved svg id.
            xml.writeAttribute("xlink:href", StringUtils.format("#{0}", renderContext.symbolId(svg.source, svg.viewportOption)));

            // Size
            xml.writeAttribute("width",
                    formatNumber(intBitsToFloat((int) svg.size), true));
            xml.writeAttribute("height",
                    formatNumber(MathUtil.getHeight(svg.size), true));

            // Transform
            if (!transform.isIdentity()) {
                xml.writeAttribute("transform", transformString(transform));
            }
        }

        // End the resolved svg element.
        xml.endElement(false);
    }

    @Override
    public final void drawBookmark(BookmarkNode bookmark) {
        RenderContext renderContext = this.renderContext;
        // Bookmarks only add a warning; nothing is written to the output.
        renderContext.warnings.add(
                0,
                renderContext.source,
                "Bookmarks are not supported by SVG renderer yet."
        );
    }

    @Override
    public final void beginPage(PageInfo pageLocation) {
        this.pageIndex = pageLocation.index;
        // The backing rect is drawn only when showPageBorder is set. It is sized to the page, with
        // a white fill and a black stroke of width 1.
        boolean showBacking = renderContext.settings.showPageBorder;

        if (showBacking) {
            xml.startElement("rect");
            xml.writeAttribute("x", "0");
            xml.writeAttribute("y", "0");
            xml.writeAttribute("width", formatNumber(pageLocation.getWidth(), true));
            xml.writeAttribute("height", formatNumber(pageLocation.getHeight(), true));
            xml.writeAttribute("style",
                    "fill: #ffffff; stroke: #000000; stroke-width: " + formatNumber(1f, true));
            xml.endElement(false);
        }
    }

    @Override
    public final void finish() {
        // Any text element still open is closed before flushing, so the output ends with balanced
        // elements.
        closeTextElement();
        xml.writer.flush();
    }

    /**
     * Shapes produce no output.
     */
    @Override
    public final void drawShape(ShapeNode shape) {
    }

    public final void closeTextElement() {
        // Only text mode opens a text element, so glyph mode (2) has nothing to close. Resetting
        // the flag makes the next plain run start a new text element.
        if (textOpened && context.options.textMode != 2) {
            xml.endElement(false);
            textOpened = false;
        }
    }

}
