package app.document;

import app.util.CommonUtils;
import app.render.Builder;
import app.render.ByteUtil;
import app.render.Color2;
import app.render.FloatMath;
import app.render.FontInfo;
import app.render.GraphicsUtils;
import app.render.ImageBlock;
import app.render.IntMap;
import app.render.IntSortedMap;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.NumberFormatter;
import app.render.PageBox;
import app.render.ParserOptions;
import app.render.StringUtils;
import app.render.TextRun;
import app.util.Ref;
import java.util.ArrayList;
import java.util.HashMap;

public final class XmlUtil {

    public static void writeLayout(String prefix, DimensionSet ds, ExportContext ctx, boolean isLegacy) {
        XmlWriter w = ctx.currentWriter;
        // A missing layout still writes an empty layout element.
        if (ds == null) {
            w.writeEmptyElement(StringUtils.format("{0}:layout", prefix), null);
            return;
        }
        w.startElement(StringUtils.format("{0}:layout", prefix));
        w.startElement(buildChartName("manualLayout", isLegacy));
        if (ds.layoutTarget == 0) {
            w.writeElement(buildChartName("layoutTarget", isLegacy), "val", ChartEnums.layoutTarget.nameOrDefault(ds.layoutTarget, ""));
        }
        writeValAttribute(ds.xMode, w, buildChartName("xMode", isLegacy));
        writeValAttribute(ds.yMode, w, buildChartName("yMode", isLegacy));
        writeValAttribute(ds.wMode, w, buildChartName("wMode", isLegacy));
        writeValAttribute(ds.hMode, w, buildChartName("hMode", isLegacy));
        // x and y are always written as a pair, even if only one of them is set.
        if (ds.hasXValue() || ds.hasYValue()) {
            w.writeElement(buildChartName("x", isLegacy), "val", NumberFormatter.formatDouble(ds.xPos));
            w.writeElement(buildChartName("y", isLegacy), "val", NumberFormatter.formatDouble(ds.yPos));
        }
        if (ds.hasWidthValue()) {
            w.writeElement(buildChartName("w", isLegacy), "val", NumberFormatter.formatDouble(ds.width));
        }
        if (ds.hasHeightValue()) {
            w.writeElement(buildChartName("h", isLegacy), "val", NumberFormatter.formatDouble(ds.height));
        }
        ExtensionWriter.write(getChartPrefix(isLegacy), null, ds.extensions, ctx);
        buildChartName("manualLayout", isLegacy);
        // These close manualLayout first and then layout, so the order must stay.
        w.endElement(false);
        StringUtils.format("{0}:layout", prefix);
        w.endElement(false);
    }

    public static ContainerNode findAncestorContainer(SegmentNode node) {
        DocNode current = node;
        while (current != null) {
            // Each step climbs three levels, from segment through container and layout block to
            // that block's parent; type 32 marks the container sought.
            current = ((LayoutBlock) ((BlockContainer) ((SegmentNode) current).parent).parent).parent;
            if (current.getNodeType() == 32) {
                return (ContainerNode) current;
            }
        }
        return null;
    }

    public static int computeLeftOffset(LayoutBlock layout) {
        if (layout.isFirst()) {
            BlockContainer container = (BlockContainer) layout.owner;
            int flags = ((ContainerFormat) container.format).flags;
            int left = 0;
            // The first block starts at 0 when flags are set and the settings suppress the offset.
            if (!(flags != 0 && container.getSettings().suppressOffset)) {
                int trailing = container.trailingCount;
                if (trailing != 0) {
                    int[] widths = ((SegmentNode) container.owner).getWidths();
                    // widths.length - trailing is the bound, so the last trailing widths are left
                    // out. With widths {10, 20, 30} and trailing 1 this gives 30.
                    left = sumRange(widths, 0, widths.length - trailing);
                }
            }
            return left;
        }
        // A later block starts where the previous one ends. The recursion walks back to the first
        // block, so its depth equals the block's place in the chain.
        LayoutBlock parent = (LayoutBlock) layout.previous;
        if (parent == null) {
            throw null;
        }
        int left = computeLeftOffset(parent);
        left += parent.getLength();
        return left;
    }

    public static void layoutNode(LineNode node, boolean style) {
        LayoutNode.beginUpdate(node);
        node.offset = computeLeftOffset(((LayoutBlock) node.owner));
        // With style set, the length is kept and dependent references are not updated; only the
        // offset is recomputed.
        if (!style) {
            node.length = (((LayoutBlock) node.owner).getLength());
        }
        node.invalidate(1073741823);
        // A right-aligned node ignores the computed offset, so that its right edge meets the frame
        // extent.
        if (node.isRightAligned()) {
            node.offset = (((BlockFrame) ((BlockContainer) ((LayoutBlock) node.owner).owner).frame).extent - node.getWidth());
        }
        if (!style) {
            updateLayoutDependencies(node);
        }
        // The simplified run is laid out again only when it stays in the same parent block, and it
        // is always laid out with style off.
        if ((((LayoutBlock) node.owner).getKind()!= 0 && ((LayoutBlock) node.owner).getKind()!= 1 && ((BlockFrame) node.getParentBlock()).isSplittable())) {
            LineNode run = simplifyRun(node);
            run.getParentBlock();
            node.getParentBlock();
            if ((BlockFrame) run.getParentBlock() == (BlockFrame) node.getParentBlock()) {
                layoutNode(run, false);
            }
        }
        if (!node.isCached()) {
            ((LayoutBlock) node.owner).isHidden();
        }
        if (((LayoutBlock) node.owner).isHidden()) {
            node.hide();
        }
        if (!node.isDetached()) {
            new Reflower().reflow(node, 1073741823, true, false);
        }
        node.layoutDone = (true);
        LayoutNode.endUpdate(node);
    }

    public static LineFormat limitSizeToBounds(LineFormat shape, RenderContext width, int size, double config) {
        // widthEmu / 12700 converts EMU to points. The larger of the measured and stored widths is
        // compared.
        double scale = Math.max(LineMetrics.measure(shape, width, size, false).widthEmu / 12700.0, shape.getWidth());
        // The limit is never below 1. With config 10 it is 4; with config 3 it is 1.
        double maxScale = Math.max(1.0, config * 0.5 - 1.0);
        if (scale > maxScale) {
            shape = shape.copy();
            shape.setWidth(maxScale);
        }
        return shape;
    }

    public static void addSignatureBlock(Builder builder, ParserOptions options, String sigId, String imageContent, String signedBy, byte[] fontData) {
        addHeaderBlock(builder, options, sigId, imageContent);
        FontInfo textFont = findUiFont(options, 8.25f);
        builder.add(new TextRun(textFont, Color2.FOREGROUND,
            Color2.BACKGROUND, MathUtil.packPoint(7.5f, 92.25f),
            truncateWithEllipsis(StringUtils.format( "Signed by: {0}",signedBy), textFont), 0.0f));
        PageBox image = ByteUtil.readImageSize(fontData);
        float imageHeight = image.height;
        float imageWidth = image.width;
        // The image is drawn 33.75 wide, keeping its aspect ratio: a 100 x 50 image gets 16.875.
        // Widths under 1 give size 0 rather than dividing by a tiny width.
        long height = imageWidth < 1.0f ? 0L : MathUtil.packSize((33.75f / imageWidth) * imageHeight,
                33.75f );
        builder.add(new ImageBlock(
                MathUtil.packPoint(30.75f, 18.75f),
                height,
                fontData));
    }

    public static void copyTreeWithRefs(ShapeContainer source, ShapeContainer staging) {
        // Two passes are needed. Every clone must be in remapping before remapReferences runs, so
        // that references to shapes later in the source also resolve to their clones.
        HashMap<ShapeNode, ShapeNode> remapping = new HashMap<>();
        ArrayList<ShapeNode> cloned = new ArrayList<>();
        ShapeIterator query = source.getShapes();
        if (query == null) {
            throw null;
        }
        ShapeIterator iterator = new ShapeIterator(query);
        iterator.reset();
        while (iterator.hasNext()) {
            ShapeNode item = (ShapeNode) iterator.next();
            ShapeNode clone = item.duplicate();
            cloned.add(clone);

            MathUtil.putEntry(remapping, item, clone);
        }
        ShapeAppender appender = new ShapeAppender(staging);
        iterator.reset();
        int index = 0;
        ShapeNode prev = null;
        int sequence = 0;
        while (iterator.hasNext()) {
            ShapeNode original = (ShapeNode) iterator.next();
            // cloned was filled in the same iteration order after reset, so index pairs each
            // original with its own clone.
            ShapeNode clone = cloned.get(index++);
            appender.insertAfter(prev, clone);
            clone.remapReferences(remapping, original);
            if (original instanceof TrackedShape) {
                String trackId = ((TrackedShape) original).getTrackId();
                ShapeNode existing = ((ShapeNode) original.getDocument().getTrackRegistry().get(trackId));
                // The clone takes over the track id when no shape holds it, when the original
                // holds it, or when the holder is no longer attached.
                if (existing == null || existing == original || !existing.isAttached()) {
                    original.getDocument().getTrackRegistry().put(trackId, clone, false);
                }
            }

            NumberedShape numberedShape;
            if ((numberedShape = (clone instanceof NumberedShape) ?
                    (NumberedShape) clone : null) != null) {
                // Numbering restarts at 1 on every call and counts only NumberedShape clones, in
                // source order.
                sequence++;
                numberedShape.sequenceNumber = sequence;
            }
            prev = clone;
        }
        appender.finish();
    }

    public static void writeOptionalBlock(String elemName, ChartElementData data, ExportContext ctx, boolean isLegacy) {
        // No data means nothing is written, not even an empty element.
        if (data == null) {
            return;
        }
        ctx.currentWriter.startElement(buildChartName(elemName, isLegacy));
        writeShapeProperties(data.shapeProperties, ctx, isLegacy, null);
        ExtensionWriter.write(getChartPrefix(isLegacy), null, data.extensions, ctx);
        buildChartName(elemName, isLegacy);
        ctx.currentWriter.endElement(false);
    }

    public static void markSubtree(LayoutNode node) {
        // Kind 64 nodes are skipped together with their whole subtree. Children are marked before
        // their parent.
        if (node.getNodeKind() == 64) {
            return;
        }
        CompositeNode container = (CompositeNode) (node instanceof CompositeNode ? node : null);

        if (container != null) {
            for (LayoutNode child = (container).firstChild; child != null; child = child.getNextSibling()) {
                markSubtree(child);
            }
        }
        node.setDirty(true);
    }

    public static void updateLayoutDependencies(LineNode node) {
        node.getTable();
        // Only kind 16 nodes update references, so inside this block lineIdx is always 0. pos is
        // the node's place in its prevInChain chain, counting itself: the third node gives 3.
        if (node.getNodeKind() == 16) {
            DependencyTable table = node.getTable();
            if (table == null) {
                throw null;
            }
            ArrayList<DocNode> deps = new ArrayList<>();

            int kind = node.getNodeKind();
            int lineIdx;
            if (kind != 1 && kind != 2) {
                if (kind != 16) {
                    lineIdx = Position.DEFAULT.line;
                } else {
                    lineIdx = 0;
                }
            } else {
                lineIdx = node.getParentComposite().getIndex() + 1;
            }
            int posKind = node.getNodeKind();
            int pos;
            // Position of the node inside its parent; falls back to the default column.
            found: {
                if (posKind != 1) {
                    if (posKind == 2) {
                        LayoutNode run = node.getParentComposite().firstChild;
                        pos = 1;
                        while (true) {
                            InlineNode inline = (InlineNode) run;
                            if (inline == node) {
                                break found;
                            }
                            pos++;
                            run = inline.getNextSibling();
                        }
                    }
                    if (posKind == 16) {
                        pos = 0;
                        LayoutNode current = node;
                        while (true) {
                            LayoutNode line = (LineNode) current;
                            if (line == null) {
                                break found;
                            }
                            pos++;
                            current = line.prevInChain;
                        }
                    }
                }
                pos = Position.DEFAULT.column;
            }
            for (DocNode ref : table.references) {
                int refType = ref.getNodeType();
                // A type 8 reference matches through its owner's owner; a type 32 reference
                // matches on the same owner.
                boolean parentMatch = refType != 8
                        ? refType == 32 && node.owner == ref.owner
                        : node.owner == ref.owner.owner;
                if (parentMatch) {
                    Position coord = ref.position;
                    int refLine = coord.line;
                    // A reference is invalidated when it sits at or after (lineIdx, pos) in
                    // line-then-column order. With pos 3, (0, 3) and (1, 0) are taken and (0, 2)
                    // is not.
                    if (refLine >= lineIdx && (refLine != lineIdx || coord.column >= pos)) {
                        deps.add(ref);
                    }
                }
            }

            if (deps.size() > 0) {
                table.invalidateAll(deps);
            }
        }

        // This drains the chain after node and exits only once nextInChain is null. Detached nodes
        // are removed from both their block and their owner list, and nextInChain is then read
        // again.
        while (true) {
            LayoutNode next = node.nextInChain;
            if ((LineNode) next == null) {
                return;
            }
            if (((LineNode) next).isDetached()) {
                node.nextInChain.getParentBlock().removeChild(
                        node.nextInChain, true);
                node.nextInChain.getOwnerList().remove(
                        node.nextInChain);
                continue;
            }
            if (!node.isDetached() && node.container.getNodeKind() == 8) {
                BlockFrame p = (BlockFrame) node.container;
                LayoutCache.reset(p);
                // A cursor still pointing at this node is cleared after the frame cache is reset.
                if (p.getCursor() != null
                        && p.getCursor().getNode()
                        == node) {
                    p.getCursor().clear();
                }
            }
            node.removeNext(true);
        }
    }

    public static int computeMaxOverlap(BlockFrame parent, boolean isOverlap) {
        LineNode previous = (LineNode) parent.firstChild;
        int y1 = 0;
        for (; previous != null && !previous.isTerminal(); previous = (LineNode) previous.getNextSibling()) {
            if (((LayoutBlock) previous.owner).getKind() == 3 && !((LayoutBlock) previous.owner).isHidden()) {
                Ref<LineNode> startRef = new Ref<>(null);
                Ref<LineNode> endRef = new Ref<>(null);
                splitNodeRange(previous, false, 0, startRef, endRef);
                LineNode node1 = (LineNode) startRef.value;
                LayoutNode node2 = (LineNode) endRef.value;
                node2.getParentBlock();
                node2.getParentBlock();
                node1.getParentBlock();
                int visibleSpan;
                if (isOverlap) {
                    visibleSpan = ((BlockFrame) node1.getParentBlock()).getOffsetY();
                    visibleSpan = node1.getLeading() + visibleSpan;
                } else {
                    visibleSpan = ((BlockFrame) node1.getParentBlock()).getOffsetY();
                    // A detached line contributes only its frame offset. Otherwise, when the first
                    // child is not kind 32, the span of that first frame is added; for kind 32 its
                    // height is added instead.
                    if (!node1.isDetached()) {
                        if (node1.firstChild.getNodeKind() != 32) {
                            BlockFrame child = (BlockFrame) node1.firstChild;
                            visibleSpan = child.getEnd() - child.getStart() + visibleSpan;
                        } else {
                            visibleSpan = node1.firstChild.getHeight() + visibleSpan;
                        }
                    }
                }
                int topDelta = parent.top - ((BlockFrame) node1.getParentBlock()).top;
                // The result is the largest bottom reached by a visible kind 3 line, relative to
                // the parent's top and offset. It starts at 0, so it is never negative.
                y1 = Math.max(y1, node1.getBottomOffset() + visibleSpan - topDelta - parent.getOffsetY());
            }
        }
        return y1;
    }

    public static void writePositionV(FloatingShape pt, Config writer, boolean isWrap, boolean isSimple) {
        writer.startElement("wp:positionV");

        writer.writeAttribute("relativeFrom", BlendMode.relativeFromName(pt.verticalRelativeFrom));
        String value;
        String key;
        // An alignment wins over offsets; 0 and -1 count as no alignment. Without one, a non-wrap
        // shape writes a percent offset, and otherwise an absolute offset in EMU (0 when unset).
        if (pt.verticalAlign != null && ((Integer) pt.verticalAlign) != 0 && ((Integer) pt.verticalAlign) != -1) {
            Integer align = (Integer) pt.verticalAlign != null ? (Integer) pt.verticalAlign : 0;
            value = BlendMode.verticalAlignments.nameOf(align);
            key = "wp:align";
            CommonUtils.writeValueElement(writer, key, value, false);

        } else if (!isWrap) {
            writePercentValue("wp14:pctPosVOffset", (Integer) pt.verticalPercentOffset, writer, isSimple);

        } else {
            Double position = (Double) pt.verticalOffset;
            value = NumberFormatter.formatLong(position != null ? GraphicsUtils.toEmu(position) : 0);
            key = "wp:posOffset";
            CommonUtils.writeValueElement(writer, key, value, false);
        }
        writer.endElement(false);
    }

    public static FillData buildGradientFill(FillSource fill, int type, boolean key) {
        // Pattern, shape and picture fills (types 1 to 3) that are unsupported yield an EmptyFill;
        // other types go ahead as usual.
        if (fill.isUnsupported() && (type == 3 || type == 2 || type == 1)) {
            return new EmptyFill();
        }
        switch (type) {
            case 1:
                return createPatternFill(fill, false);
            case 2:
                return createShapeData(fill);

            case 3:
                return readBlipFill(fill, key);

            case 0:
            case 9:
                return createSolidFill(fill, false);
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
                FillProperties interiorFill = fill.getFormat();
                int alpha = ((FillFormat) interiorFill).getGradient().getFocus();
                IntSortedMap
                        stops = new IntSortedMap<>();

                int minPos = (Integer) interiorFill.getProperty(0x182);
                int maxPos = (Integer) interiorFill.getProperty(0x184);
                boolean isClamp = fill.getFormat().isClamped();

                GradientSpread spread = new GradientSpread();
                FillFormat solidFill = (FillFormat) interiorFill;
                GradientInfo stops2 = solidFill.getGradient();

                boolean centered = (type == 5 || type == 6);
                boolean isRadial = (Boolean) interiorFill.getProperty(0x1BA);
                // The fill rotates with the shape only when it is not clamped and property 0x1BA
                // is set.
                spread.rotateWithShape = !(isClamp) && isRadial;


                ShadeMode colorOffset;
                // A RectShade is built for the centered types 5 and 6, or when the fill is not
                // clamped; type 7 always gets a LinearShade.
                if (type != 7 && (centered || !isClamp)) {

                    RectShade linearVectors = new RectShade();
                    Object angleObj = interiorFill.properties.find(0x19C);
                    // The operator | binds tighter than ?:, so mode is 2 when any of the three
                    // conditions holds, otherwise 0.
                    linearVectors.mode = (angleObj != null && !ParserOptionsFlags.matches(interiorFill) &&
                            ((Integer) angleObj)
                                    == 1073741835) | type == 5 | (isClamp)?
                            2 : 0;
                    linearVectors.focusRect = new InsetRect(
                            stops2.getFocusX(), stops2.getFocusY(),
                            (1.0-stops2.getFocusX()),
                            1.0-stops2.getFocusY());
                    colorOffset = linearVectors;
                } else {

                    LinearShade
                            radialVectors
                            = new LinearShade();
                    colorOffset = radialVectors;
                    ((LinearShade)colorOffset).scaled = (type == 7);
                }

                spread.shadeMode = colorOffset;

                spread.enabled = !(false);
                Color2 color1 = stops2.getStartColor();

                Color2 color2 = ColorResolver.resolve(stops2.getEndColor(),
                        solidFill);

                GradientInfo angleSource = solidFill.getGradient();

                boolean reverse = false;

                // A focus outside -100..100 is treated as 100, so everything below sees a value in
                // 1..100.
                alpha = (alpha < -100 || alpha > 100) ? 100 : alpha;

                // Each pass adds 100 and flips reverse. For example, -30 becomes 70 reversed, 0
                // becomes 100 reversed, and -100 takes two passes to end at 100 unreversed.
                while (alpha <= 0) {
                    alpha += 100;
                    reverse = !reverse;
                }
                // A negative, non-zero gradient angle flips the order again, but only for the
                // mirrored case (focus below 100).
                if (alpha < 100) {
                    if (angleSource.getAngle() < 0.0 &&
                            !MathUtils.isZero(angleSource.getAngle())) {
                        reverse = !reverse;
                    }
                }
                Object angleObj = interiorFill.properties.find(0x19C);
                // swap picks which of minPos and maxPos the opacity ramp starts from. An angle
                // property of 0 inverts it, and a second inversion applies when the options flags
                // do not match and the type is neither 5 nor 7.
                boolean swap;
                if (angleObj != null && ((Integer) angleObj)
                        == 0) {
                    swap = !reverse;
                } else {
                    swap = reverse;
                }
                if (!ParserOptionsFlags.matches(interiorFill)
                        && type != 5 && type != 7) {
                    swap = !swap;
                }

                GradientStopDef[] offsets = ((GradientStopDef[]) interiorFill.getProperty(0x197));

                Color2 color1_2, color2_2;if (reverse) {
                    color1_2 = color2;
                } else {
                    color1_2 = color1;
                }

                if (reverse) {
                    color2_2 = color1; } else color2_2 = color2;

                // With a focus below 100 the gradient is mirrored, so the end stop repeats the
                // start color and the other color sits at the focus.
                Color2 color3 = (alpha < 100) ? color1_2 : color2_2;

                // Stop positions are fixed point: 0x10000 stands for 1.0.
                stops.put(0x0, new GradientStop(0.0,
                        ColorValue.of(color1_2)));
                stops.put(0x010000,
                        new GradientStop(1.0,
                                ColorValue.of(color3)));

                int vectorPos    = 0x010000;
                // Focus 50 puts the middle stop at 0.5, key 32768.
                if (alpha < 100) {

                    double midPosition = alpha / 100.0;
                    vectorPos = MathUtils.round(midPosition * 65536.0);
                    stops.put((vectorPos),
                            new GradientStop(midPosition,
                                    ColorValue.of(color2_2)));
                }

                if (offsets != null) {

                    // In the mirrored case each defined stop is squeezed into 0..centerPos and
                    // then reflected onto the far side, stretched by (1 - high) / high. With focus
                    // 50 (centerPos 32768), a stop at 16384 lands at 8192, and its reflection at
                    // 24576 + 32768 = 57344.
                    double high = alpha / 100.0;
                    int centerPos = (int) FloatMath.roundHalfUp(high * 65536.0);
                    for (GradientStopDef stopDef : offsets) {
                        ColorValue color = ColorValue.of(stopDef.color);
                        if (alpha < 100) {
                            int position = ((int) FloatMath.roundHalfUp(
                                    stopDef.position *
                                            (high)));
                            if (reverse) {
                                position = centerPos - position;
                            }
                            int innerPosition = (int)
                                    FloatMath.roundHalfUp(((1 - high) *
                                            (centerPos - position)) /
                                            (high)) + centerPos;
                            // The reflection can round past the end key, so it is capped at
                            // 0x10000.
                            if (innerPosition > 65536) {
                                innerPosition = 0x10000;
                            }
                            GradientStop innerStop = new GradientStop(innerPosition / 65536.0,
                                    color);

                            stops.put((position),
                                    new GradientStop(position / 65536.0,
                                            color.duplicate()));
                            stops.put((innerPosition),
                                    innerStop);
                        } else {
                            int stopPos = stopDef.position;
                            if (reverse) {
                                // Without mirroring, reversing flips each stop across the whole
                                // range: 16384 becomes 49152.
                                stopPos = 65536 - stopPos;
                            }

                            stops.put((stopPos),
                                    (new GradientStop(stopPos / 65536.0, (color))));
                        }
                    }

                    // A clamped, mirrored gradient keeps only the first ten stops in key order.
                    if (isClamp && alpha < 100) {
                        int stopCount = stops.size;
                        if (stopCount > 10) {
                            for(int i = stopCount - 1; i > 9; --i) {
                                stops.removeAt(i);
                            }
                        }
                    }
                }

                ArrayList<GradientStop> absolute = new ArrayList<>();
                IntMap vectors
                        = new IntMap<>(0);
                double endPos = vectorPos / 65536.0;
                // pos1 is the running opacity ratio, starting at minPos or maxPos (0x10000 = fully
                // opaque) depending on swap.
                double pos1 = (swap ? maxPos : minPos) /
                        65536.0;
                int maxLen = -1;
                for (int index = 0; index < stops.size; index++) {
                    GradientStop current = (GradientStop) stops.valueAt(
                            index);
                    skip: {
                        // Once pos1 has reached the far end value, stops other than the middle one
                        // get no new ratio. When minPos differs from maxPos, they take a copy of a
                        // transform already recorded in vectors instead.
                        if (MathUtils.nearlyEqual(pos1,
                                (swap ? minPos : maxPos) / 65536.0)) {
                            Object midStop = stops.defaultValue;
                            int midIndex = stops.indexOfKey(vectorPos);
                            if (midIndex >= 0) {
                                midStop = stops.values[midIndex];
                            }
                            if (!MathUtil.areEqual(current, midStop)
                                    && maxPos != minPos) {
                                if (--maxLen >= 0 && vectors.indexOfKey(
                                        maxLen) >= 0) {
                                    ColorTransform prevCtrl =
                                            ((AlphaTransform) vectors.get(
                                                    maxLen));
                                    MathUtil.addTo((current.getColor().getTransforms()),
                                            (prevCtrl.copy()));
                                }
                                break skip;
                            }
                        }
                        // The ramp runs only when minPos and maxPos are not both 0x10000. Each
                        // stop gets the ratio in effect before pos1 advances. pos1 then moves by
                        // the full min-to-max delta, scaled by the gap to the next stop (capped at
                        // endPos) over the span from the first stop to endPos.
                        if ((swap ? maxPos : minPos) != 0x010000 || (swap ? minPos : maxPos) != 0x010000) {
                            double
                                    distanceToMax
                                    = endPos - ((GradientStop) stops.get(
                                    0)).position;

                            GradientStop stop = (GradientStop) stops.valueAt(index);
                            double stopPos =
                                    stop.position;
                            double range =
                                    index < stops.size - 1 ?
                                            ((GradientStop) stops.valueAt(
                                                    (index + 1))).position : stopPos;
                            if (range > endPos) {
                                range = endPos;
                            }
                            range = Math.abs(range - stopPos);
                            double delta = ((swap ? minPos : maxPos) - (swap ?
                                    maxPos : minPos)) / 65536.0;

                            double baseRatio = ((swap ? maxPos : minPos) == (swap ? minPos : maxPos)) ?
                                    (swap ? maxPos : minPos) / 65536.0 :
                                    pos1;
                            pos1 += MathUtils.isZero(range) ? 0.0 : delta * range / distanceToMax;

                            // Rounding can push pos1 just outside 0..1. It then snaps to the far
                            // end value.
                            if (pos1 < 0.0 && !MathUtils.isZero(pos1)
                                    || pos1 > 1.0 && !MathUtils.nearlyEqual(pos1, 1.0)) {
                                pos1 = (swap ? minPos : maxPos) / 65536.0;
                            }
                            // A ratio of about 1.0 is opaque, so no transform is added and vectors
                            // gets no entry for that index.
                            if (!MathUtils.nearlyEqual(baseRatio, 1.0)) {

                                ColorTransform ctrl = new AlphaTransform();
                                ctrl.value = (baseRatio);
                                MathUtil.addTo((stop.getColor().getTransforms()),
                                        (ctrl));
                                vectors.put(index, (ctrl),
                                        false);
                            }
                        }
                        maxLen = index;
                    }

                    absolute.add(current);
                }

                spread.stops =
                        (absolute);
                double angle_2 = stops2.getAngle();
                // Only angles beyond ±360 are reduced; 360 itself stays.
                if (!(Math.abs(angle_2) <=
                        360.0)) {
                    angle_2 = angle_2 % 360.0;
                }
                // Radial fills ignore the shape rotation.
                double effectiveAngle = isRadial ?
                        0 : interiorFill.getRotation();
                double baseAngle;
                // This maps the source angle to the output convention, with rotation 0. An angle
                // of 30 gives 60, and 120 gives -30, which is then replaced by 330. An angle of
                // -30 gives 60, which is replaced by 300. An angle of -120 gives -30, which is
                // replaced by 30.
                if (angle_2 > 0.0 || MathUtils.isZero((angle_2))) {
                    baseAngle = 90.0 - angle_2 - effectiveAngle;
                    if (baseAngle < 0.0 &&
                            !MathUtils.isZero(baseAngle)) {
                        baseAngle = 360.0 - (angle_2 - 90.0) - effectiveAngle;
                    }
                } else {
                    baseAngle = angle_2 + 90.0 - effectiveAngle;
                    if (baseAngle > 0.0 &&
                            !MathUtils.isZero((baseAngle))) {
                        baseAngle = 360.0 - (angle_2 + 90.0) -
                                effectiveAngle;
                    } else {
                        baseAngle = Math.abs((angle_2)) - 90.0 -
                                effectiveAngle;
                    }
                }

                double normalized = MathUtils.normalizeAngle(
                        (baseAngle));

                ShadeMode shadeMode = spread.getShadeMode();
                LinearShade radialVectors
                        = ((LinearShade)
                        (shadeMode instanceof LinearShade ? shadeMode : null));
                // Only a LinearShade carries an angle; a RectShade keeps its focus rectangle
                // instead.
                if (radialVectors != null) {
                    radialVectors.angle = (AngleConverter.toFixed(
                            normalized));
                }

                return spread;
            default:
                return new EmptyFill();
        }
    }
}
