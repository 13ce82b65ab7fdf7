/*
 * Lays out and times text box animations. The constructor collects the shape chain into shapeMap.
 * buildAnimation looks up a shape by PositionSource, lays it out under a temporary LayoutRequest,
 * sets layout times, computes the text extent and a duration, and packs the results into a
 * five-element array. renderFrame later unpacks that array, updates the ExtentBox's fill and size,
 * re-lays out parts when the width changed, and returns a cached frame builder. The fields active,
 * textExtent, zeroDuration and duration carry results from one method to the next.
 */
package app.document;

import app.render.Builder;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import java.util.ArrayList;
import java.util.HashMap;

public final class TextBoxAnimationBuilder implements Animator {
    /**
     * Installed on the host renderer while buildAnimation computes timing; the previous request is
     * restored afterwards.
     */
    public LayoutRequest state = new LayoutRequest();
    public HashMap<PositionSource, FloatBox> shapeMap = new HashMap<>();
    public float textExtent;
    public boolean hasChain;
    public boolean active;
    public boolean zeroDuration;
    public float duration;

    public TextBoxAnimationBuilder(FloatBox shape) {
        // The parent reference is refreshed before the chain is collected.
        if (shape.getStyleNode().getParentRef() != null) {
            shape.getStyleNode().getParentRef().refresh();
        }
        FloatBox.collect(shape, this.shapeMap);
        // A chain exists when the shape has either a next or a parent box.
        this.hasChain = shape.next != null || shape.parent != null;
    }

    public static int getZOrder(Container container) {
        int zOrder;
        // Containers of kind 2 take their z order from the owning column's axis layout; all others
        // use their index.
        if (container.getKind() != 2) {
            zOrder = container.getIndex();
        } else {
            zOrder = ((AxisLayout) ((ColumnLayout2) ((LayoutBox4) container).owner).layout).zOrder;
        }
        return zOrder;
    }

    public static Object packState(PositionSource source, FloatBox shape, LayoutState state, ExtentBox bounds, Container container) {
        // The shape is deactivated and the root of its parent chain is resolved before packing;
        // the element order must match the type checks in renderFrame.
        shape.setActive(false);
        FloatBox cur = shape;
        while (cur.parent != null) {
            cur = cur.parent;
        }
        cur.resolveLayout(false);
        return new Object[]{source, shape, state, bounds, container};
    }

    public final void computeTextExtent(ExtentBox bounds) {
        if (this.active) {
            int maxEnd = bounds.width;
            int lastEnd = Integer.MIN_VALUE;
            // The loop stops once an end reaches bounds.width. Example: with width 5000 and parts
            // ending at 3000 and then 6000, it stops after the second part, and the clamp to 5000
            // gives a textExtent of 5.0.
            for (Edge part = bounds.first; part != null && lastEnd < maxEnd; part = part.next()) {
                int end;
                switch (part.getKind()) {
                    case 8:
                        Container2 para = (Container2) part;
                        int beg = para.position;
                        if (part.getFormat().isEnabled()) {
                            LayoutRun run = (LayoutRun) para.parent;
                            int indented = beg - ((IndentMetrics) ((LayoutNode5) ((LayoutNode5) run.parentRun).owner).metrics).leftIndent;
                            end = ((LayoutMetrics) ((LayoutBlock) run.parent).metrics).padding + indented;
                        } else {
                            end = beg - ((BlockBox) para.box).inset;
                        }
                        break;
                    case 32:
                        Container4 pic = (Container4) part;
                        // A picture whose node height is not supported counts as full width, which
                        // also ends the loop.
                        if (!CodeRanges.isSupported(pic.getNode().getHeight())) {
                            end = maxEnd;
                        } else {
                            int offset = pic.offset;
                            // Subtracting min(0, offset) cancels a negative offset: a gap of 1000
                            // with offset -200 gives 1000, while offset 300 gives 1300.
                            int width = Container4.measureGap(pic) + offset - Math.min(0, pic.offset);
                            end = Math.max(0, ((InlineNode) pic.parent).getAdvance()) + width;
                        }
                        break;
                    default:
                        throw new IllegalStateException("Unexpected content part type in a text box.");
                }
                lastEnd = Math.max(lastEnd, end);
            }
            this.textExtent = ((float) Math.min(lastEnd, maxEnd)) / 1000.0f;
        }
    }

    public final float computeStartTime(Container container, PositionSource source) {
        // When inactive, the extent from the last computeTextExtent call is returned unchanged.
        if (!this.active) {
            return this.textExtent;
        }
        int extent;
        if (source.isActive()) {
            // For an active source, the extent is the column axis width minus both negative
            // margins; a section of type 1 uses the story itself as the column.
            StoryNode story = (StoryNode) container.parent.findAncestorOfType(2);
            ColumnLayout2 column = ((SectionNode) story.owner).getType() != 1
                    ? (ColumnLayout2) ((ColumnNode) container.getChild(1)).layout
                    : (ColumnLayout2) story;
            AxisLayout axis = (AxisLayout) column.layout;
            extent = axis.width - axis.negativeMin - axis.negativeMax;
        } else {
            // Otherwise the z order is taken from child 3 when the container is kind 16 with
            // enabled metrics, or from the container itself.
            boolean useChild = container.getKind() == 16
                    && ((LayoutMetrics) ((LayoutBlock) ((LayoutRun) ((LayoutNode5) ((BlockBox) container).cell).run).parent).metrics).enabled;
            extent = getZOrder(useChild ? (Container) container.getChild(3) : container);
        }
        float width = extent / 1000.0f;
        // Example: extent 12000 gives 12.0, and a scale of 4.5 leaves 7.5. A scale of 12 or more
        // clamps to 0, sets zeroDuration and returns 0.001, so the result is never zero.
        float startTime = width - source.getScale();
        if (startTime <= 0.0f) {
            width = 0.0f;
        } else {
            width = startTime;
        }
        this.zeroDuration = width == 0.0f;
        if (this.zeroDuration) {
            width = 1.0E-3f;
        }
        return width;
    }

    public final Builder renderFrame(Object opaque, long duration, float scale, Shading fill) {
        // opaque must be the exact array built by packState; anything else raises
        // IllegalArgumentException.
        if (opaque instanceof Object[]) {
            Object[] state = (Object[]) opaque;
            if (state.length == 5 && (state[0] instanceof PositionSource) && (state[1] instanceof FloatBox) && (state[2] instanceof LayoutState) && (state[3] instanceof ExtentBox) && (state[4] instanceof Container)) {
                ExtentBox bounds = (ExtentBox) state[3];
                bounds.fill = fill;
                PositionSource source = (PositionSource) state[0];
                // The low 32 bits of duration hold the width as float bits, and the height comes
                // from MathUtil.fixedToFloat of the whole value; widthChanged is true only when
                // the width differs and the source's end is 2.
                boolean widthChanged = GraphicsUtils.toThousandths(Float.intBitsToFloat((int) duration)) != bounds.width ? source.getEnd() == 2 : false;
                bounds.width = GraphicsUtils.toThousandths(Float.intBitsToFloat((int) duration));
                bounds.height = GraphicsUtils.toThousandths(MathUtil.fixedToFloat(duration));
                bounds.scale = GraphicsUtils.toThousandths(scale);
                // Parts are re-laid out only when the width actually changed for such a source.
                if (widthChanged) {
                    for (Edge part = bounds.first; part != null; part = part.next()) {
                        int offset;
                        int size;
                        switch (part.getKind()) {
                            case 8:
                                Container2 paragraph = (Container2) part;
                                // Stretched paragraphs recompute their offsets across the new
                                // width.
                                if (paragraph.isStretched()) {
                                    size = bounds.width;
                                    ((LayoutBlock) ((LayoutRun) paragraph.parent).parent).computeOffsets(0, size);
                                }
                                // size is reused as the flag value, 2 when flagged and 0
                                // otherwise; the text offset is recomputed only when it differs
                                // from the run style's flags.
                                size = paragraph.isFlagged() ? 2 : 0;
                                if (((LayoutStyle) ((LayoutRun) paragraph.parent).style).flags != size) {
                                    paragraph.textOffset = XmlUtil.computeTextOffset(paragraph);
                                }
                                break;
                            case 32:
                                Container4 picture = (Container4) part;
                                size = picture.isFlagged() ? 2 : 0;
                                if (ImageDecoder.getFlag(picture) != size) {
                                    offset = ContainerMetrics.computeOffset(picture);
                                    picture.offset = offset;
                                    picture.size = ContainerMetrics.computeSize(picture, bounds.width, offset);
                                    ImageDecoder.applyFlag(picture);
                                }
                                break;
                        }
                    }
                }
                // The frame is built once and kept on the bounds; later calls return that same
                // builder.
                if (bounds.cachedFrame == null) {
                    bounds.cachedFrame = MathUtil.buildFrame(bounds, true);
                }
                return (Builder) bounds.cachedFrame;
            }
        }
        throw new IllegalArgumentException("Invalid object\r\nParameter name: opaque");
    }

    public final Object buildAnimation(PositionSource source) {
        try {
            // A source with no collected shape yields null.
            FloatBox shape = GraphicsUtils.findMapValueOrNull(this.shapeMap, source);
            if (shape == null) {
                return null;
            }
            Container container = (Container) shape.getChild(19);
            LayoutState layout = shape.resolveLayout(false);
            FloatBox root = shape;
            while (root.parent != null) {
                root = root.parent;
            }
            // Without a shape layout, the root's layout is used; if that layout is dirty, the
            // state is packed immediately without timing.
            if (layout == null) {
                layout = root.resolveLayout(false);
                if (layout.dirty) {
                    return packState(source, shape, layout, shape.getTextExtent(), container);
                }
            }
            LayoutRequest saved = layout.snapshot();
            layout.host.renderer.state = this.state;
            long[] times;
            // A chained root gets one id per chain node and clears active; a single box gets one
            // time computed from computeStartTime and scaled by the given factor.
            if (root.next != null) {
                ArrayList keyList = new ArrayList<>();
                for (FloatBox node = root; node != null; node = node.next) {
                    keyList.add(node.getStyleNode());
                }
                PositionSource[] keys = new PositionSource[keyList.size()];
                for (int i = 0; i < keyList.size(); i++) {
                    keys[i] = (PositionSource) keyList.get(i);
                }
                times = XmlUtil.toLongIds(keys);
                this.active = false;
            } else {
                times = new long[]{MathUtil.scaleToLong(computeStartTime(container, source), 1.0737419E06F)};
            }
            layout.setTimes(times);
            computeTextExtent(shape.getTextExtent());
            Edge part = shape.getTextExtent().first;
            // The duration is the span from the earliest part start to the latest part end.
            // Example: parts spanning 1000 to 3000 and 2500 to 6000 give 5000, which is 5.0 after
            // dividing by 1000.
            int minTime = Integer.MAX_VALUE;
            int maxTime = Integer.MIN_VALUE;
            while (part != null) {
                minTime = Math.min(minTime, part.getStart());
                maxTime = Math.max(maxTime, part.getStart() + part.getLength());
                part = part.next();
            }
            this.duration = ((float) (maxTime - minTime)) / 1000.0f;
            // A zero start width from computeStartTime forces the duration to 0 and clears the
            // flag for the next call.
            boolean resetDuration = this.zeroDuration;
            if (resetDuration) {
                this.duration = 0.0f;
                this.zeroDuration = false;
            }
            this.duration = Math.abs(this.duration);
            layout.host.renderer.state = saved;
            return packState(source, shape, layout, shape.getTextExtent(), container);
        } catch (Exception e) {
            // Any exception is rethrown wrapped in a RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
