/*
 * Builds and draws a connector between two layout nodes. setLookup fills connectorProps from
 * string keys, and layout() then turns each begin/end side pair into a candidate Span and keeps
 * the shortest. layout() builds routeResult from that span, either as a rotated placeholder shape
 * or by one of four routing modes. updateWith() later draws routeResult, shifted by the root's
 * absolute position, and then the optional text label. Both layout() and updateWith() return at
 * once unless source and destination are both set, and updateWith() draws only after layout() has
 * produced routeResult.
 */
package app.document;

import app.util.CommonUtils;
import app.render.StringLookup;
import app.document.support.FloatChecks;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.Bounds;
import app.render.StringUtils;
import app.render.StringUtil;

import java.util.ArrayList;

/**
 * Connector between two layout nodes. layout() picks the shortest candidate span between
 * their sides and builds routeResult, and render() draws it. Both do nothing until source and
 * destination are set.
 */
public final class ConnectorShape2 extends AbstractRangeBox {
    /**
     * Optional label; layout() points it at the route's mapper, and updateWith() applies it to the
     * drawing context.
     */
    public StyleBinding textLabel;
    /**
     * Measure node 8 of sub, taken in initRules; layout() treats it as the minimum connector
     * length.
     */
    public MeasureValue spacing;
    /**
     * Created in the constructor so setLookup and layout can write and read it without a null
     * check.
     */
    public ArrowOptions connectorProps;
    public LayoutNode4 source;
    public LayoutNode4 destination;
    public Connection routeHelper;
    /**
     * Set by layout() and read by updateWith(); it stays null until layout() has run with both
     * ends set.
     */
    public ShapeFactory routeResult;

    /**
     * Returns null when point is null or candidates is empty. If the id-and-anchor pass finds
     * nothing and targetId is empty, the second pass returns the first candidate, so the
     * anchor-only pass is reached only when targetId is non-empty and no label matches.
     */
    public static LayoutNode4 findEndpoint(DataPoint point, String targetId, ArrayList<LayoutNode4> candidates) {
        if (point == null) return null;
        if (candidates.size() == 0) return null;

        // Prefer a node matching both id and anchor, then the id alone, then the anchor alone.
        for(var node : candidates) {
            if (StringUtil.isNotEmpty(targetId)) {
                var x = node.label;
                var y = targetId;
                if (!StringUtils.areEqual(x, y)) {
                    continue;
                }
            }

            // Anchors are compared by reference, not by value.
            if (node.startAnchor == point) {
                return node;
            }
        }

        for(var node : candidates) {
            if (!StringUtil.isNotEmpty(targetId)) {
                return node;
            }

            var nodeLabel = node.label;
            if (StringUtils.areEqual(nodeLabel, targetId)) {
                return node;
            }
        }

        for(var node : candidates) {
            boolean matches;
            if (node.startAnchor == point) {
                matches = true;
            } else {
                matches = false;
            }

            if (matches) {
                return node;
            }
        }

        return null;
    }

    @Override
    public void initRules() {
        super.initRules();
        // Only node 8 is kept, as spacing; the other nodes are created for their effect on sub.
        spacing = sub.getOrCreateNode(8);
        sub.getOrCreateNode(31);
        sub.getOrCreateNode(3);
        sub.getOrCreateNode(14);
        sub.getOrCreateNode(4);
        sub.getOrCreateNode(15);
        sub.getOrCreateNode(5);
        sub.getOrCreateNode(17);
        sub.getOrCreateNode(62);
        sub.getOrCreateNode(13);
    }

    @Override
    public void layout() {
        // Nothing is routed until both ends exist, so routeResult keeps its previous value.
        if (!(source != null && destination != null)) return;

        Bounds srcRect = this.nodeBounds(source);
        Bounds dstRect = this.nodeBounds(destination);
        ArrayList<Span> connectors = new ArrayList<>();

        for(var srcSide : this.connectorProps.beginPoints) {
            for(var dstSide : connectorProps.endPoints) {
                Span connector;
                // A side code of 7 at either end, or 0 at both ends, makes a span from mergeBounds
                // of the two rectangles instead of from side points.
                if (srcSide != 7 && dstSide != 7 && (srcSide != 0 || dstSide != 0)) {
                    long srcPoint;
                    long dstPoint;
                    // With source side 0, the destination point is fixed first and the source
                    // point is clamped from srcRect toward it; a destination side of 0 mirrors
                    // this.
                    if (srcSide == 0) {
                        dstPoint = XmlUtil.getConnectorPoint(dstSide, dstRect);
                        srcPoint = XmlUtil.clampPoint(srcRect, dstPoint);
                    } else {
                        srcPoint = XmlUtil.getConnectorPoint(srcSide, srcRect);
                        if (dstSide == 0) {
                            dstPoint = XmlUtil.clampPoint(dstRect, srcPoint);
                        } else {
                            dstPoint = XmlUtil.getConnectorPoint(dstSide, dstRect);
                        }
                    }

                    connector = new Span(srcPoint, dstPoint, srcRect, dstRect);
                } else {
                    connector = XmlUtil.mergeBounds(srcRect, dstRect);
                }

                connectors.add(connector);
                connectors.size();
            }
        }

        Span shortest = connectors.get(0);

        for (var e : connectors) {
            // Because the test is <=, the last of several equally short spans wins. For lengths 5,
            // 3, 3, the third span is chosen.
            if (e.length <= shortest.length) {
                shortest = e;
            }
        }

        this.sub.solve();
        float connectorSpacing = XmlUtil.finiteOrZero(this.spacing);
        // A NaN spacing, or a span shorter than spacing, makes the document styles raise the
        // minimum and solves sub a second time, so the measures reflect the new minimum.
        if (FloatChecks.isNaN(connectorSpacing) || shortest.length < (double)connectorSpacing) {
            this.document.styles.ensureMinimum(shortest.length, this.spacing);
            this.sub.solve();
        }

        var engine = new ShapeParams(this.sub);
        ShapeFactory shape;
        ArrowOptions opts = this.connectorProps;
        ImageData imageData = this.imageData;
        // Unless the image label is "conn", routing is skipped. The bounds are rotated by the
        // parent, and the bounds' own rotation is added to the result's rotation.
        if (!"conn".equals(imageData.label)) {
            ArcGeometry2 bounds = ShapeFactory.computeBounds(shortest, engine, engine.size);
            ArcGeometry2 rotated = StyleResolver2.computeRotatedBounds(bounds.normalized(), imageData.parent);
            Angle rotation = rotated.rotation;
            rotated.rotation = new Angle(rotation.value + bounds.rotation.value);
            ShapeData data = StyleResolver2.buildDataLabel(imageData);
            PathHolder placement = new PathHolder(data, rotated);
            shape = new ShapeFactory(data, rotated, placement);
        } else {
            // Routing codes 0 to 3 are handled; any other value throws.
            switch (opts.connectorRouting) {
                case 0: {
                    // Elbow routing: use the first pair of sides both ends can leave from.
                    ShapeFactory.PathData path = null;
                    // Side pairs are tried in order, and the first pair that passes the isBeyond
                    // checks both ways decides the path.
                    for (int startSide : shortest.startSides) {
                        for (int endSide : shortest.endSides) {
                            long start = shortest.start;
                            long end = shortest.end;
                            if (!ShapeFactory.isBeyond(start, startSide, end)
                                    || !ShapeFactory.isBeyond(end, endSide, start)) {
                                continue;
                            }

                            // The low 32 bits of a packed point hold x as float bits, and
                            // MathUtil.unpackY gives y. If x or y is nearly equal at both ends,
                            // the path is a straight line with no corners.
                            if (!FloatChecks.nearlyEqual(Float.intBitsToFloat((int) start), Float.intBitsToFloat((int) end))
                                    && !FloatChecks.nearlyEqual(MathUtil.unpackY(start), MathUtil.unpackY(end))) {
                                boolean opposite;
                                switch (startSide) {
                                    case 0:
                                        opposite = endSide == 1;
                                        break;
                                    case 1:
                                        opposite = endSide == 0;
                                        break;
                                    case 2:
                                        opposite = endSide == 3;
                                        break;
                                    case 3:
                                        opposite = endSide == 2;
                                        break;
                                    default:
                                        throw new IllegalStateException();
                                }

                                // Opposite sides need two corners and any other pair needs one.
                                // With a horizontal start side and one corner, the corner is
                                // (end.x, start.y); otherwise it is (start.x, end.y).
                                boolean horizontal = ShapeFactory.isHorizontal(startSide);
                                long[] cornerPoints;
                                if (!opposite) {
                                    cornerPoints = new long[1];
                                    if (horizontal) {
                                        cornerPoints[0] = MathUtil.packPoint(Float.intBitsToFloat((int) end), MathUtil.unpackY(start));
                                    } else {
                                        cornerPoints[0] = MathUtil.packPoint(Float.intBitsToFloat((int) start), MathUtil.unpackY(end));
                                    }
                                } else {
                                    cornerPoints = new long[2];
                                    if (horizontal) {
                                        // Both corners share one x built by averageWithBits from
                                        // the two x values with 2.0, taking start.y and end.y
                                        // respectively.
                                        cornerPoints[0] = MathUtil.packPoint(
                                                CommonUtils.averageWithBits((int) end, Float.intBitsToFloat((int) start), 2.0F),
                                                MathUtil.unpackY(start));
                                        cornerPoints[1] = MathUtil.packPoint(
                                                CommonUtils.averageWithBits((int) end, Float.intBitsToFloat((int) start), 2.0F),
                                                MathUtil.unpackY(end));
                                    } else {
                                        float startX = Float.intBitsToFloat((int) start);
                                        // Vertical case: both corners use the y from packAveragedY
                                        // with 2.0, one at the start x and one at the end x.
                                        cornerPoints[0] = CommonUtils.packAveragedY(end, MathUtil.unpackY(start), 2.0F, startX);
                                        float endX = Float.intBitsToFloat((int) end);
                                        cornerPoints[1] = CommonUtils.packAveragedY(end, MathUtil.unpackY(start), 2.0F, endX);
                                    }
                                }

                                path = new ShapeFactory.PathData(start, end, cornerPoints);
                            } else {
                                long[] cornerPoints = new long[0];
                                path = new ShapeFactory.PathData(start, end, cornerPoints);
                            }

                            // A path is always set once a pair passes the checks, so this break
                            // and the one below end both loops at the first accepted pair.
                            if (path != null) {
                                break;
                            }
                        }

                        if (path != null) {
                            break;
                        }
                    }

                    // Only when no side pair passed the isBeyond checks does the route fall back
                    // to ShapeFactory.createShape.
                    if (path == null) {
                        shape = ShapeFactory.createShape(shortest, engine);
                    } else {
                        ArcGeometry2 geom = new ArcGeometry2();
                        // The geometry is the bounding box of the two endpoints, converted with
                        // GraphicsUtils.toAngleTicks.
                        geom.offsetX = GraphicsUtils.toAngleTicks(Math.min(Float.intBitsToFloat((int) path.start), Float.intBitsToFloat((int) path.end)));
                        geom.offsetY = GraphicsUtils.toAngleTicks(Math.min(MathUtil.unpackY(path.start), MathUtil.unpackY(path.end)));
                        geom.width = GraphicsUtils.toAngleTicks(Math.max(Float.intBitsToFloat((int) path.start), Float.intBitsToFloat((int) path.end))) - geom.offsetX;
                        geom.height = GraphicsUtils.toAngleTicks(Math.max(MathUtil.unpackY(path.start), MathUtil.unpackY(path.end))) - geom.offsetY;
                        // The extent is at least 91440, so a straight vertical path, whose width
                        // would be 0, still gets a width of 91440.
                        geom.width = Math.max(91440.0, geom.width);
                        geom.height = Math.max(91440.0, geom.height);
                        ShapeData output = new ShapeData();
                        GraphicsState2 result = new GraphicsState2();
                        output.shapes.add(result);
                        // Each point is mapped into geom's space: move to the start, a line to
                        // each corner in order, then a line to the end.
                        PointPair startPoint = ShapeFactory.toPoint(path.start, geom);
                        result.addItem(new MoveToPath(startPoint));
                        long[] controlPoints = path.controlPoints;
                        int cpCount = controlPoints.length;

                        for(int i = 0; i < cpCount; ++i) {
                            PointPair cpnt = ShapeFactory.toPoint(controlPoints[i], geom);
                            result.addItem(new LineToPath(cpnt));
                        }

                        PointPair endPoint = ShapeFactory.toPoint(path.end, geom);
                        result.addItem(new LineToPath(endPoint));
                        // The anchor sits at the averaged midpoint of the shortest span, not of
                        // the path, and has a zero rotation.
                        float startX = Float.intBitsToFloat((int) shortest.start);
                        float centerX = CommonUtils.averageWithBits((int) shortest.end, startX, 2.0F);
                        float startY = MathUtil.unpackY(shortest.start);
                        long center = CommonUtils.packAveragedY(shortest.end, startY, 2.0F, centerX);
                        Angle rot = new Angle();
                        Anchor anchor = new Anchor(center, rot);
                        shape = new ShapeFactory(output, geom, anchor);
                    }
                    break;
                }
                // Modes 1 and 2 differ only in the boolean passed to createArc or createArrow:
                // false for mode 1, true for mode 2.
                case 1:
                    if (opts.isOneDimensional()) {
                        shape = ShapeFactory.createArc(shortest, engine, false);
                    } else {
                        shape = ShapeFactory.createArrow(shortest, engine, false, opts);
                    }
                    break;
                case 2:
                    if (opts.isOneDimensional()) {
                        shape = ShapeFactory.createArc(shortest, engine, true);
                    } else {
                        shape = ShapeFactory.createArrow(shortest, engine, true, opts);
                    }
                    break;
                case 3:
                    if (opts.isOneDimensional()) {
                        shape = ShapeFactory.createShape(shortest, engine);
                    } else {
                        float size = engine.size;
                        // With no arrow at either end, the bounds use 0.6 of engine.size. For a
                        // size of 10, that gives 6.
                        ArcGeometry2 geom = ShapeFactory.computeBounds(shortest, engine,
                                !opts.hasBeginArrow() && !opts.hasEndArrow() ? engine.size * 0.6F : size);
                        String shapeLookup;
                        // The preset name depends on the arrow ends. For example, a begin arrow
                        // alone gives "leftArrow", and no arrows give "rect".
                        if (opts.hasBeginArrow() && opts.hasEndArrow()) {
                            shapeLookup = "leftRightArrow";
                        } else if (opts.hasBeginArrow()) {
                            shapeLookup = "leftArrow";
                        } else if (opts.hasEndArrow()) {
                            shapeLookup = "rightArrow";
                        } else {
                            shapeLookup = "rect";
                        }

                        ShapeData output = DataLabelLookup.byName(shapeLookup);
                        // The adj1 and adj2 adjustments are set to 60000 and 50000 only for the
                        // arrow presets, never for "rect".
                        if (opts.hasBeginArrow() || opts.hasEndArrow()) {
                            ShapeFactory.putAdjust(output, "adj1", 60000.0);
                            ShapeFactory.putAdjust(output, "adj2", 50000.0);
                        }

                        PathHolder props = new PathHolder(output, geom);
                        shape = new ShapeFactory(output, geom, props);
                    }
                    break;
                default:
                    throw new IllegalStateException("Unexpected connector routing.");
            }
        }

        this.routeResult = shape;

        // This step runs after routeResult is set, because the label needs the new shape's mapper.
        // Parent constraints are applied to sub before the label refreshes.
        if (this.textLabel != null) {
            this.sub.applyParentConstraints();
            StyleBinding label = this.textLabel;
            label.provider = this.routeResult.mapper;
            label.refresh();
        }
    }

    /**
     * Each option is overwritten only when its key is present; otherwise the current value stays.
     * The parse fallbacks are 1 for the arrow styles and dimension and 3 for routing.
     */
    @Override
    public void setLookup(StringLookup<String> store) {
        ArrowOptions opts = this.connectorProps;

        int srcCode = store.indexOf("srcNode");
        if (srcCode >= 0) {
            opts.sourceNode = store.get("srcNode");
        }

        srcCode = store.indexOf("dstNode");
        if (srcCode >= 0) {
            opts.destNode = store.get("dstNode");
        }

        srcCode = store.indexOf("begSty");
        if (srcCode >= 0) {
            String s = store.get("begSty");
            opts.beginStyle = FormatUtil.ARROW_STYLES.parse(s, 1);
        }

        srcCode = store.indexOf("endSty");
        if (srcCode >= 0) {
            String s = store.get("endSty");
            opts.endStyle = FormatUtil.ARROW_STYLES.parse(s, 1);
        }

        srcCode = store.indexOf("dim");
        if (srcCode >= 0) {
            String s = store.get("dim");
            opts.dimension = FormatUtil.DIMENSIONS.parse(s, 1);
        }

        srcCode = store.indexOf("connRout");
        if (srcCode >= 0) {
            String s = store.get("connRout");
            opts.connectorRouting = FormatUtil.ROUTINGS.parse(s, 3);
        }

        ArrowOptions.readPointList(store, "begPts", opts.beginPoints);
        ArrowOptions.readPointList(store, "endPts", opts.endPoints);
        ConnectorDefaults.applyDefaults(store);
    }

    /**
     * Drawing needs both ends and a routeResult whose width is defined. The label and emit steps
     * run only when a context was built.
     */
    @Override
    public void updateWith(BookmarkIndex printer) {
        int ready;
        ChartHost ctx;
        if (source != null && destination != null) {
            ready = 1;
        } else {
            ready = 0;
        }

        if (ready == 0) {
            return;
        }

        ShapeFactory result = this.routeResult;
        ImageData imageData = this.imageData;
        if (result != null && !FloatChecks.isUndefined(result.shapeBounds.width)) {
            ctx = new ChartHost(0);
            ctx.geometry = this.document.defaultGeometry;
            ShapeFactory current = this.routeResult;
            ctx.shapeGroup = current.shapeGroup;
            // A copy of the bounds is applied, so adjustBounds moves the context's geometry by the
            // root offset without changing routeResult.
            ctx.applyBounds(current.shapeBounds.copy());
            adjustBounds(ctx.buildContext());
            Connection connection = Connection.create(this.connectorProps, imageData);
            connection.handle(ctx);
            this.document.renderer.draw(ctx, this.layoutKey, connection.isOpen());
        } else {
            ctx = null;
        }

        if (ctx == null) {
            return;
        }

        StyleBinding label = this.textLabel;
        if (label != null) {
            label.apply(ctx);
            if (ctx.renderContext != null) {
                // The label's render bounds get the same root offset as the connector, so both are
                // placed alike.
                ctx.renderContext.scale = label.anchor.resolve(label.region);
                adjustBounds(ctx.renderContext.getBounds());
            }
        }

        this.emit(ctx, printer);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Registering with the document's listeners happens after the base attach.
        this.document.listeners.register(this);
    }

    /**
     * The target must be root or have root among its ancestors; for root itself the position stays
     * 0. For x, a node at 10 under a root child at 100 ends at 110. The size is the target's own
     * packedSize.
     */
    public Bounds nodeBounds(LayoutNode4 target) {
        long position = 0L;

        // Sum the packed positions of the node and its ancestors up to the root.
        for(var node = target; node != this.root; node = node.parent) {
            float x = Float.intBitsToFloat((int) position) + Float.intBitsToFloat((int) node.packedPos);
            float y = MathUtil.unpackY(position);
            position = CommonUtils.packOffsetY(node.packedPos, y, x);
        }

        return new Bounds(position, target.packedSize);
    }

    /**
     * Shifts the offsets from root-relative to absolute by adding the root's absolute x and y,
     * converted with GraphicsUtils.toAngleTicks.
     */
    public void adjustBounds(ArcGeometry2 geometry) {
        Bounds rootBounds = this.root.absoluteBounds();
        geometry.offsetX += GraphicsUtils.toAngleTicks(rootBounds.x);
        geometry.offsetY += GraphicsUtils.toAngleTicks(rootBounds.y);
    }


    public ConnectorShape2(Engine context) {
        super(context);
        this.connectorProps = new ArrowOptions();
    }
}
