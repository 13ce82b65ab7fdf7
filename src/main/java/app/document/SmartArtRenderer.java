/*
 * Renders a diagram shape into a tree of drawing builders. render takes the node tree stored with
 * the body properties or, when there is none, runs a constraint layout sized from the request and
 * flattens its bookmarks into a tree through buildNodeTree. It then draws a background rectangle
 * with the body fill, renders each child node's chart host in tree order, and draws the body
 * outline last. For stored trees, each host is copied and its text colour, clip and text-frame
 * geometry are adjusted before rendering. An exception thrown inside the layout step is logged and
 * the result is an empty builder.
 */
package app.document;

import app.render.Bounds;
import app.render.BoundsCalculator;
import app.render.Builder;
import app.render.ClipSpec;
import app.render.Color2;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.Matrix2;
import app.render.PathNode;
import app.render.StringUtils;
import app.render.TokenReader;
import app.render.Visitable;
import java.util.ArrayList;

// SmartArt renderer.
public final class SmartArtRenderer implements Measurable2
{
    /**
     * Keeps the shape; render reads everything it needs from it at call time.
     */
    public SmartArtRenderer(GuardedTextShape shape)
    {
        this.context = shape;
    }

    /**
     * Flattens the bookmark index into one root Actor holding a GroupShape: every chart host
     * listed under each key becomes a ShapeNode child of that root, so the tree is one level deep.
     */
    public static RenderContext buildNodeTree(final BookmarkIndex layoutInfo,
        final Engine engine)
    {
        final Actor rootNode = new Actor(
            engine.shape.getDocument().getRoot(), (byte) 0);
        rootNode.setContent(new GroupShape(4));
        {
            // create a list of shapes to add to the root node
            ArrayList<ChartHost> shapes = new ArrayList<>();

            // Hosts are gathered first in key-index order and then in list order, which fixes the
            // order children are added; a key with an empty list adds nothing.
            for (var nAnchor = 0;
                nAnchor < layoutInfo.bookmarks.size; nAnchor++)
            {
                final var nodeId = layoutInfo.bookmarks.keyAt(nAnchor);
                for (ChartHost shape : layoutInfo.bookmarks.get(nodeId))
                {
                    shapes.add(shape);
                }
            }

            // Each host gets its own ShapeNode on the document root, so a host listed under two
            // keys yields two children.
            for (final var sp: shapes)
            {
                final RenderContext c = new ShapeNode(engine.shape.getDocument().
                        getRoot(), (byte) 0);
                c.setContent(sp);
                rootNode.childNodes().add(c);
            }
        }

        return rootNode;
    }

    /**
     * Returns an empty Builder when the shape has no body properties or no node tree can be
     * obtained; otherwise a wrapper holding background, nodes and outline in that drawing order.
     */
    @Override
    public final Visitable render(RenderRequest request)
    {
        final GuardedTextShape shape = this.context;
        final TableContext bodyProperties = shape.bodyProperties;
        if (bodyProperties == null)
        {
            return new Builder();
        }
        Container smartArtTree = bodyProperties.model;

        // the tree was read from the document instead of being laid out here
        final boolean isStoredDrawing = smartArtTree != null;

        // Layout runs only when shape properties, style definition and colour definition all
        // exist; if any is missing the tree stays null and the result is empty.
        if (smartArtTree == null)
        {
            if (shape.shapeProperties != null && shape.styleDefinition != null
                    && shape.colorDefinition != null)
            {
                final Engine renderingContext =
                        new Engine(request, shape);

                // The do-while(false) is a single pass that break can leave, so an unsupported
                // layout goes straight to the null-tree check below.
                do
                {
                    // Support is decided from the layout identifier in altText: an unsupported
                    // layout is logged and stops the pass, while a partially supported one is
                    // logged and layout continues.
                    if (LayoutSupport.isUnsupported(shape.shapeProperties.altText))
                    {
                        final Settings2 renderingSettings = (Settings2)
                            renderingContext.request.target;
                        renderingSettings.getLog().log(1, 2, "SmartArt layout is not" +
                            " supported by cold rendering engine.");
                        break;
                    }

                    final boolean bilevelCold =
                        LayoutSupport.isPartiallySupported(shape.shapeProperties.altText);

                    if (bilevelCold)
                    {
                        final Settings2 renderingSettings = (Settings2)
                            renderingContext.request.target;
                        renderingSettings.getLog().log(2, 2, "SmartArt layout is partially supported by cold rendering engine. There may be issues with SmartArt rendering.");
                    }

                    final LayoutLogger layoutLogger =
                        renderingContext.logger;
                    if (shape == null)
                        throw null;
                    layoutLogger.enabled = true;

                    try
                    {
                        // runLayout produces the top layout node; the engine's constraint list is
                        // then seeded with the requested size before the node's sub solve runs.
                        final LayoutNode4 topNode =
                            new LayoutBuilder2(renderingContext).runLayout();
                        final ConstraintList constraints =
                            renderingContext.constraints;
                        // points to millimetres
                        final long chartSize = MathUtil.packFloats(
                                (float) (Float.intBitsToFloat((int) renderingContext.request.size) / 2.834645669291339),
                                (float) (MathUtil.unpackHigh(renderingContext.request.size) / 2.834645669291339));

                        if (constraints == null)
                            throw null;
                        // The low half of chartSize becomes the max-width constraint and the high
                        // half the available extent, both on the top node; a requested 283.46 by
                        // 141.73 becomes 100 by 50 after division by 2.834645669291339.
                        constraints.addMaxWidth(Float.intBitsToFloat((int) chartSize), topNode);
                        constraints.addAvailableExtent(MathUtil.unpackHigh(chartSize), topNode);
                        topNode.sub.solve();

                        // The values of the rules at 61 and 16 become the low and high halves of
                        // shapeSize; they are read after the sub solve and before solveRules, and
                        // a null lookup throws into the catch below.
                        final MeasureValue param1 = topNode.findRuleAt(61);
                        final MeasureValue param2 = topNode.findRuleAt(16);
                        final long shapeSize = MathUtil.packFloats(param1.value, param2.value);

                        topNode.solveRules();
                        topNode.setSize(shapeSize);

                        // updateWith fills a fresh bookmark index from the laid-out nodes, and
                        // buildNodeTree turns it into the tree rendered below.
                        final BookmarkIndex layoutInfo = new BookmarkIndex();
                        topNode.updateWith(layoutInfo);

                        smartArtTree = buildNodeTree(layoutInfo, renderingContext);
                    }
                    catch (Exception ignored)
                    {
                        // Any exception from layout, solving or tree building is logged rather
                        // than thrown; smartArtTree stays null, so render returns an empty
                        // Builder.
                        final Settings2 renderingSettings = (Settings2)
                            renderingContext.request.target;
                        renderingSettings.getLog().log(1, 2, "SmartArt definition is incorrect and it will not be rendered.");
                    }
                }
                while (false);
            }
        }

        if (smartArtTree == null)
        {
            return new Builder();
        }

        // A new Engine supplies size, anchor and request from here on, because a stored tree never
        // creates the one used by layout.
        final Engine renderingContext =
                new Engine(request, shape);

        // wrapperBuilder receives, in drawing order, the background group, each node's rendering,
        // and finally the outline.
        final Builder wrapperBuilder = new Builder();

        final Builder transformBuilder = new Builder();

        {
            // The background spans from origin 0 to the engine size: a path with the default fill
            // first, then a rect host with the body's resolved fill and layout, rendered with
            // AxisLabelLayout's flag false.
            final Bounds r = new Bounds(0L, renderingContext.getSize());
            final var path = PathNode.fromRect(r);
            path.fillStyle = new TokenReader(Color2.DEFAULT_FILL);
            transformBuilder.add(path);

            ChartHost _origSp = new ChartHost(0);
            _origSp.fillColor = bodyProperties.base.resolve();
            _origSp.shape = bodyProperties.layout.resolve();
            _origSp.style = DataLabelLookup.fromName("rect");
            _origSp.setTransform(XmlUtil.convertBounds(r));
            _origSp.anchor = renderingContext.anchor;

            final var fillBuilder = new AxisLabelLayout(_origSp,
                    false);
            transformBuilder.add(fillBuilder.render(renderingContext.request));
        }
        wrapperBuilder.add(transformBuilder);

        // Gives access to the data model, style definition, text runs and default text format used
        // to recolour node text.
        final DiagramLayoutContext layoutInfo =
            new DiagramLayoutContext(request, shape);

        // Children are visited in tree order, so later nodes draw over earlier ones; a child whose
        // content is not a ChartHost is skipped.
        final var iter = new ChildNodeIterator<>(smartArtTree.childNodes());
        while (iter.hasNext())
        {
            final ShapeBase content = ((RenderContext) iter.next()).content;
            ChartHost _orig = content instanceof ChartHost
                ? (ChartHost) content
                : null;
            if (_orig == null)
                continue;

            // Only stored trees are adjusted; hosts from a tree laid out here render as they are.
            if (isStoredDrawing)
            {
                // Later edits go to the result of copyShape(true, null), which replaces _orig for
                // the rest of this iteration.
                _orig = (ChartHost) _orig.copyShape(true, null);

                final TextFrame viewRect = _orig.renderContext;
                // Hosts without a text frame skip all text, clip and geometry adjustments.
                if (viewRect != null)
                {
                    final Cache renderBounds = _orig.model;
                    final LengthSpec modelId = _orig.drawing;

                    FormulaPart textAttributes;
                    // The text colour is chosen from the data point linked to the drawing, whose
                    // attribute 2 is read as a string label; with no drawing link the default
                    // format is used.
                    if (modelId != null)
                    {
                        final String styleLabel = (String) DiagramLayoutContext.
                            getAttribute(layoutInfo.context.dataModel.
                                findPointFor(modelId), 2);
                        // KNOWN_URNS maps the layout identifier to a number: for 0 or 1 the label
                        // revTx is used when the point's label is alignImgPlace1, for 2 or 3 when
                        // it is node1; otherwise the point's own label is looked up.
                        final int knownLayout = DiagramLayoutContext.KNOWN_URNS.
                            lookup(layoutInfo.context.shape.shapeProperties.altText);

                        final String prName;
                        if (knownLayout != 0 && knownLayout != 1
                                ? (knownLayout == 2 || knownLayout == 3) &&
                                    "node1".equals(styleLabel)
                                : "alignImgPlace1".equals(styleLabel))
                        {
                            prName = "revTx";
                        }
                        else
                        {
                            prName = null;
                        }

                        // With revTx, a text run of that name is tried first, then the font
                        // reference colour of the style definition's label of that name; any
                        // missing link gives null.
                        if (prName != null)
                        {
                            textAttributes = layoutInfo.findTextRun(prName);
                            if (textAttributes == null)
                            {
                                final StyleLabel props =
                                    layoutInfo.context.shape.styleDefinition.
                                        findStyleLabel(prName);
                                if (props != null &&
                                        props.style != null &&
                                        props.style.getFontReference() != null)
                                    textAttributes =
                                        props.style.getFontReference().color;
                                else
                                    textAttributes = null;
                            }
                        }
                        else
                        {
                            // Otherwise the point's own label is tried as a text run, falling back
                            // to the font reference colour of the host's model.
                            textAttributes = layoutInfo.findTextRun(styleLabel);
                            if (textAttributes == null)
                            {
                                if (renderBounds != null &&
                                        renderBounds.getFontReference() != null)
                                    textAttributes =
                                        renderBounds.getFontReference().color;
                                else
                                    textAttributes = null;
                            }
                        }
                    }
                    else
                    {
                        textAttributes = null;
                    }

                    final DrawingObject o;
                    // With no colour the default format is applied as returned; otherwise a new
                    // DrawingObject copies the default and gets value 19 set to a ColorFill of
                    // that colour.
                    if (textAttributes == null)
                    {
                        o = layoutInfo.getDefaultFormat();
                    }
                    else
                    {
                        o = new DrawingObject();
                        o.copyFrom(layoutInfo.getDefaultFormat());
                        o.setValue(19, new ColorFill(textAttributes));
                    }

                    // The chosen format is copied into the run format of every line in the text
                    // frame body.
                    for (final Line aline: viewRect.getBody().getLines())
                    {
                        aline.getFormat().getRunFormat().copyFrom(o);
                    }

                    // Single-pass labelled block: the first item whose lineProps.tabs is set
                    // becomes the host's clip (shapeInfo.state.first), read after rendering;
                    // shapeInfo and state are created only when missing.
                    layupdater:
                    do
                    {
                        if (_orig.drawing == null)
                            break;

                        final DataPoint elementInfo =
                            layoutInfo.context.dataModel.
                                findPointFor(_orig.drawing);
                        if (elementInfo == null)
                            break;

                        // The drawing's point follows its layoutLink to the target's point; with
                        // no link, no target point or no items there, the host is left unchanged.
                        final LayoutLink link = elementInfo.layoutLink;
                        final ItemHolder2 otherAttrs = link == null
                            ? null
                            : layoutInfo.context.dataModel.
                                findPointFor(link.target.getId());

                        if (otherAttrs == null ||
                                !otherAttrs.hasItems())
                            break;

                        // Items are visited in the order keys() gives, and only the first with
                        // non-null tabs is used.
                        for (final String otherId :
                                otherAttrs.items.keys())
                        {
                            final RunProperties2 otherProps =
                                otherAttrs.items.get(otherId);

                            if (otherProps.lineProps.tabs != null)
                            {
                                if (_orig.shapeInfo == null)
                                    _orig.shapeInfo = new FourthKind();
                                if (_orig.shapeInfo.state == null)
                                    _orig.shapeInfo.state = new CloneableState();

                                _orig.shapeInfo.state.first =
                                    otherProps.lineProps.tabs;

                                break layupdater;
                            }
                        }
                    }
                    while (false);

                    // Both rotations go through toMinutes and normalizeDegrees; the results are
                    // compared below as angles, for example against 180.
                    final ArcGeometry2 geom1 = _orig.getGeometry();
                    final ArcGeometry2 geom2 = viewRect.getGeometry();

                    final double textWidthScale =
                        MathUtils.normalizeDegrees(geom1.rotation.toMinutes());
                    final double textHeightScale =
                        MathUtils.normalizeDegrees(geom2.rotation.toMinutes());

                    // The frame-fitting branch applies only when the settings' document is a
                    // Document2 with options enabled; otherwise only the case of both angles near
                    // 180 with host geometry kind 2 is handled.
                    final BaseNode2 host =
                        ((Settings2) layoutInfo.host).document;
                    final Document2 doc = host instanceof Document2
                        ? (Document2) host
                        : null;
                    if (doc != null && doc.options.isEnabled())
                    {
                        // When the geometries match, the frame is set to the host's transformed
                        // bounds grown by 0.1% and centred: a width of 200 gives expW 0.2, x moved
                        // left by 0.1 and width 200.2.
                        if (geom2.matches(geom1))
                        {
                            final var newGeom = viewRect.getGeometry();

                            // For layout identifiers ending in balance1 or hList2, matched with
                            // argument 5, the host rotation is left out of the bounds and the
                            // frame angle is set to 0.
                            final boolean lin = StringUtils.matches(
                                layoutInfo.context.shape.shapeProperties.altText,
                                "urn:microsoft.com/office/officeart/2005/8/layout/balance1", 5) ||
                                StringUtils.matches(
                                    layoutInfo.context.shape.shapeProperties.altText,
                                    "urn:microsoft.com/office/officeart/2005/8/layout/hList2", 5);

                            // adjust the text frame to the bounds of the original shape
                            final var currData = _orig.getStyle();
                            final var geom = _orig.getGeometry();
                            final var mat = new Matrix2();
                            // Translating by the host offset, then rotating about its centre
                            // unless lin, maps the style bounds resized to the host into frame
                            // coordinates.
                            mat.translate((float) geom.offsetX, (float) geom.offsetY, 1);
                            if (!lin)
                            {
                                mat.rotate((float) geom.rotation.toMinutes(),
                                    geom.getCenter());
                            }
                            currData.properties.setSize(geom.width, geom.height);
                            final Bounds bounds =
                                GraphicsUtils.transformBounds(currData.getBounds(), mat);
                            final float expW = bounds.width * 0.001f;
                            final float expH = 0.001f * bounds.height;

                            newGeom.x = bounds.x - expW / 2.0f;
                            newGeom.y = bounds.y - expH / 2.0f;
                            newGeom.width = bounds.width + expW;
                            newGeom.height = bounds.height + expH;

                            // Attribute 14, when present, is cast to Integer and divided by 60000,
                            // so 5400000 gives 90.0; with a host angle of 30 the frame angle
                            // becomes 60.
                            final Object presentationRotationObj = DiagramLayoutContext.getAttribute(layoutInfo.context.dataModel.findPointFor(_orig.drawing), 14);
                            final double presentationRotation = presentationRotationObj == null ? 0.0 : (((Integer) presentationRotationObj).intValue() / 60000.0);

                            final double diff = lin ? 0.0 : (presentationRotation - textWidthScale);
                            newGeom.angle = Angle.fromMinutes(diff);
                        }
                        else if (MathUtils.isZero(textHeightScale) ||
                                MathUtils.nearlyEqual(textWidthScale,
                                    textHeightScale))
                        {
                            // When the geometries differ, a frame with zero rotation or the host's
                            // rotation is given the negative of the host angle.
                            geom2.rotation = Angle.fromMinutes(-textWidthScale);
                        }
                    }
                    else if (MathUtils.nearlyEqual(textWidthScale, 180.0) &&
                            MathUtils.nearlyEqual(textHeightScale, 180.0) &&
                            geom1.kind == 2)
                    {
                        // Without enabled document options, a frame and host both near 180 with
                        // host geometry kind 2 have the frame rotation replaced by a new Angle.
                        geom2.rotation = new Angle();
                    }
                }
            }

            // Every host, adjusted or not, renders through AxisLabelLayout with the flag true.
            Visitable rendered = new AxisLabelLayout(_orig, true).render(request);

            // A clip on the host, whether set above or already present, clips the rendered node to
            // its measured bounds using the clip's kind and radii.
            final ShapeInfo shapeInfo = _orig.shapeInfo;
            if (shapeInfo != null)
            {
                final CloneableState state = shapeInfo.state;
                if (state != null)
                {
                    final ClipShape clip = state.first;
                    if (clip != null)
                    {
                        final Bounds box =
                            new BoundsCalculator(false, false).measure(rendered);
                        final ClipSpec clipSpec = new ClipSpec(box,
                            clip.kind, clip.radiusX, clip.radiusY);
                        // A Builder result takes the clip directly; any other result is wrapped in
                        // a new Builder that carries the clip.
                        if (rendered instanceof Builder)
                        {
                            ((Builder) rendered).clip = clipSpec;
                        }
                        else
                        {
                            final Builder clipped = new Builder();
                            clipped.add(rendered);
                            clipped.clip = clipSpec;
                            rendered = clipped;
                        }
                    }
                }
            }

            wrapperBuilder.add(rendered);
        }

        // draw the outline over the rendered nodes
        final ChartHost lineRect = new ChartHost(0);
        // The outline host reuses the body's resolved layout and rect style, but unlike the
        // background host it sets no fill colour.
        lineRect.shape = bodyProperties.layout.resolve();
        lineRect.style = DataLabelLookup.fromName("rect");
        lineRect.setTransform(XmlUtil.convertBounds(
            new Bounds(0L, renderingContext.getSize())));
        lineRect.anchor = renderingContext.anchor;
        wrapperBuilder.add(new AxisLabelLayout(lineRect, false).
            render(renderingContext.request));

        return wrapperBuilder;
    }

    /**
     * The shape being rendered; render reads it once at the start.
     */
    public GuardedTextShape context;
}
