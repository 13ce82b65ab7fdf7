/*
 * Turns a DrawingML picture shape into a tree of drawing nodes. render builds the shape's geometry
 * group and asks renderDrawingML for the picture itself: an SVG extension, a decoded image, or an
 * image-filled path. needsFallback and applyCrop may swap such a path for a cropped image, and
 * splitDrawables places the picture between the geometry's fills and its strokes. Groups take the
 * two-level form made by wrapInGroup, which layoutChild later fits to the measured bounds.
 */
package app.document;

import app.util.CommonUtils;
import app.render.Builder;
import app.render.Bounds;
import app.render.ByteSink;
import app.render.ByteUtil;
import app.render.CanvasRenderer;
import app.render.Color2;
import app.render.EmptyBytes;
import app.render.FillStyle;
import app.render.GraphicsUtils;
import app.render.ImageEffect;
import app.render.ImageNode;
import app.render.MathUtil;
import app.render.Matrix2;
import app.render.PageBox;
import app.render.PaintFactory;
import app.render.PathNode;
import app.render.Paint2;
import app.render.StringUtils;
import app.render.Visitable;
import app.render.BrushSpec;
import app.render.UnitConverter;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Layout node for DrawingML pictures.
 */
public final class PictureRenderer extends ElementLayout implements Measurable2 {

    /**
     * The picture's data holder; its frame, style, blip fill, entries and parent all feed
     * rendering.
     */
    public DataHolder shape;



    /**
     * Renders the SVG extension of the picture into a group clipped to the shape bounds.
     */
    public final Visitable renderSvgExtension(RunProperties2 extension) {
        final Document2 pres = extension.payload.owner.getSlide();
        final byte[] data = extension.payload.getBytes();

        // The target box sits at the origin with the shape frame's size, so the result is in
        // shape-local coordinates.
        final Bounds shapeBox = new Bounds(MathUtil.packPoint(0.0f, 0.0f), shape.getFrame().getBounds().getSize());
        final ByteSink source = new ByteSink(data, true);
        final DrawRequest textContext;
        try {
            textContext = XmlUtil.newTextContext(source, pres).render(new PageSize(shapeBox.width, shapeBox.height), null);
        } finally {
            // The byte source is released even when parsing or rendering throws; the exception
            // still reaches renderDrawingML, which logs it and falls back.
            source.release();
        }

        final Builder content = (Builder)textContext.canvas;
        new UnitConverter().apply(content, 1, 12700);

        // The packed size holds the width as a float in its low 32 bits and the height in its high
        // bits; both go through toEmu, are repacked, then unpacked again below.
        final float width = Float.intBitsToFloat((int)textContext.packedSize);
        final float height = MathUtil.highFloat(textContext.packedSize);
        final long textSize = MathUtil.packSize(GraphicsUtils.toEmu(width), GraphicsUtils.toEmu(height));

        final CropInsets pageMetrics = getPageMetrics();
        final float textWidth = Float.intBitsToFloat((int)textSize);
        final float textHeight = MathUtil.highFloat(textSize);
        // visual bounds of the canvas
        final Bounds visualCanvas = Bounds.fromEdges(
            (float)(pageMetrics.left * (double)textWidth + 0.0),
            (float)(pageMetrics.top * (double)textHeight + 0.0),
            (float)CommonUtils.diffScaleOffset(1.0, pageMetrics.right, (double)textWidth, 0.0),
            (float)CommonUtils.diffScaleOffset(1.0, pageMetrics.bottom, (double)textHeight, 0.0));

        // The crop insets, scaled by the text width and height, pick the visible part of the
        // canvas; this transform maps that part onto the shape box, so cropped-away parts land
        // outside it.
        content.transform = Matrix2.mapping(visualCanvas, shapeBox);
        final Builder result = new Builder();
        result.clip = PaintFactory.forBounds(shapeBox);
        result.add(content);
        // The outer group clips to the shape box, hiding whatever the crop mapping pushed beyond
        // it.
        result.clipEnabled = true;

        return result;
    }



    /**
     * Wraps the image in a group with its own transform, inside an outer group carrying the clip.
     */
    public static Builder wrapInGroup(ImageNode element, PaintFactory colorFactory) {
        // The inner group gets a fresh transform and the outer one the clip; layoutChild relies on
        // this nesting, resizing the clip and aligning the inner transform.
        final Builder top = new Builder();
        top.add(element);
        top.transform = new Matrix2();
        final Builder wh = new Builder();
        wh.clip = colorFactory;
        wh.add(top);
        return wh;
    }


    /**
     * Replaces the content of the group with a single raster image of it.
     */
    public static void rasterizeGroup(Builder group, int crOffset, RenderRequest request) {
        // crOffset is where render inserted the picture, so only nodes after it, the stroke-only
        // originals left by splitDrawables, get the 0.99 scale; with -1 or 0 nothing is scaled.
        if (crOffset > 0) {
            // shrink the paths that follow the inserted node slightly
            for (int i = crOffset + 1; i < group.count(); i++) {
                if (group.get(i) instanceof PathNode) {
                    final PathNode pr = (PathNode)group.get(i);
                    if (pr.transform == null) {
                        pr.transform = new Matrix2();
                    }
                    final float SCALE = 0.99f;
                    pr.transform.scale(SCALE, SCALE, 1);
                }
            }
        }

        // The group as it stands is rendered to image bytes; the size read back from those bytes
        // becomes the image node's size.
        final byte[] imageData = GraphicsUtils.renderImageBytes(
            group, 96.0f,
            Color2.DEFAULT_BACKGROUND,
            12700,
            new CanvasRenderer(((Settings2)request.target).document.getResources()),
            Bounds.EMPTY);

        final PageBox imageBox = ByteUtil.readImageSize(imageData);
        final long size = MathUtil.packSize(
            GraphicsUtils.toEmu(imageBox.getWidth()),
            GraphicsUtils.toEmu(imageBox.getHeight()));
        final ImageNode image = new ImageNode(
            MathUtil.packPoint(0.0f, 0.0f),
            size,
            imageData);

        Builder imageGroup = new Builder();
        imageGroup.add(image);

        // The old children are dropped only after rendering, since rendering read them.
        group.children.clear();
        // the image sits inside two nested groups
        Builder outerGroup = new Builder();
        outerGroup.add(imageGroup);
        group.add(outerGroup);
    }

    /**
     * Whether the path has no visible fill and no stroke paint drawn together with a fill.
     */
    public static boolean isBlank(PathNode path) {
        // hasOnlyLine is false only when stroke and fill are both set and the stroke's paint is
        // non-empty.
        final boolean hasOnlyLine = !(path.strokeStyle != null &&
            path.fillStyle != null && !path.strokeStyle.fill.isEmpty());

        final boolean hasOnlyFill = (path.fillStyle == null) ||  path.fillStyle.isEmpty();

        // A path with a null fill and no stroke is blank; the same path with a non-empty fill is
        // not.
        return hasOnlyFill && hasOnlyLine;
    }


    /**
     * Splits every path into a stroke-less copy, moved to the front when visible, and the original
     * without fill, removed when blank. Returns the number of copies moved to the front.
     */
    public static int splitDrawables(Builder group) {
        // For each path, the copy keeps the fill and loses the stroke, while the original keeps
        // the stroke and gets an empty fill.
        final ArrayList<PathNode> lines = new ArrayList<PathNode>();
        final ArrayList<PathNode> emptied = new ArrayList<PathNode>();
        for (int di = 0; di < group.count(); di++) {
            final Visitable node = group.get(di);
            final PathNode path = node instanceof PathNode ? (PathNode)node : null;
            if (path != null) {
                final PathNode copy = path.cloneNode();
                copy.strokeStyle = null;
                path.fillStyle = FillStyle.empty();
                // The original is dropped when, with its fill emptied, it has no stroke with
                // non-empty paint; a fill-only path thus leaves just its copy, while one with a
                // painted stroke keeps the original for the outline.
                if (isBlank(path)) {
                    emptied.add(path);
                }

                // A copy is kept only when its fill is non-null and non-empty, so a stroke-only
                // path produces no copy.
                if (!isBlank(copy)) {
                    lines.add(copy);
                }
            }
        }

        // Removal waits until the loop ends, because removing inside it would shift the indices di
        // walks.
        for (PathNode remove : emptied) {
            group.removeAt(group.indexOf(remove));
        }
        // The returned count is the index just after the fill copies, where render inserts the
        // picture: above fills, below strokes.
        group.insertAll(0, lines);
        return lines.size();
    }

    /**
     * Creates a layout instance for a DrawingML picture.
     */
    public PictureRenderer(DataHolder container) {
        super(container);
        shape = container;
        item = container.getItem();
        style = shape.getStyle();
    }


    @Override
    public final Visitable render(RenderRequest request) {
        // The log exists only when the request has a target, which is then cast to Settings2.
        final Paint2 log = request.target != null ? ((Settings2)request.target).getLog() : null;

        // The frame stays pushed for the whole render and is popped in finally, on success and
        // failure alike.
        request.canvas.push(shape.getFrame());
        try {
            final RenderContext3 context = makeContext(request);
            context.clipped = true;

            final Builder group = GeometryBuilder.build(shape.getStyle(), context);
            Visitable paths = renderDrawingML(context, log);

            // an image fill of the path may be replaced with a cropped image
            if (needsFallback(paths)) {
                Visitable crop = applyCrop(context, (PathNode)paths);
                paths = crop;
            }

            int crOffset = -1;
            if (paths != null) {
                // Two paths that each have a fill and a painted stroke give crOffset 2, so the
                // group becomes fill, fill, picture, stroke, stroke.
                crOffset = splitDrawables(group);
                group.insert(crOffset, paths);
            }

            // With more than one node and needsExplicitText true, the group is flattened to one
            // image; crOffset stays -1 when there was no picture, which skips the path scaling.
            if (XmlUtil.needsExplicitText(item, null) && group.count() > 1) {
                rasterizeGroup(group, crOffset, request);
            }

            applyScope(request.canvas, group);

            return EffectComposer.compose(
                shape.getEntries(),
                group,
                request.target,
                buildOutline(shape, group, context),
                shape.getFlags());
        } catch (Exception e) {
            // An exception yields at most a log entry, and the empty group below is returned
            // instead of a thrown error.
            if (log != null) {
                log.log(
                    4, 2,
                    StringUtils.format("DrawingML picture rendering failed with exception:'{0}'", e.getMessage()));
            }
        } finally {
            request.canvas.pop();
        }

        return new Builder();
    }


    /**
     * Fits a single nested group and its clip to the measured layout bounds.
     */
    @Override
    public final void layoutChild(Visitable child, Canvas2 textEnv) {
        // Only the two-level form is adjusted, a group whose single child is a group; anything
        // else is left as is.
        if (!(child instanceof Builder)) {
            return;
        }

        final Builder group = (Builder)child;
        if (!(group.count() == 1  && group.get(0) instanceof Builder)) {
            return;
        }

        final PaintFactory colorFactory = group.clip;
        if (colorFactory != null) {
            // The clip is resized and the inner transform aligned, each to freshly measured
            // bounds.
            colorFactory.resize(measureLayout(textEnv, true));
        }

        final Builder inner = (Builder)group.get(0);
        if (inner.transform == null) {
            inner.transform = new Matrix2();
        }
        inner.transform.alignTo(measureLayout(textEnv, true), 1);
    }

    /**
     * Renders the picture from its SVG extension, its image data or its geometry.
     */
    public final Visitable renderDrawingML(RenderContext3 context, Paint2 log) {
        DataNode data = shape.blipFill;

        // The blip extension is looked up by this fixed key; when found it is tried first, and a
        // failure is logged before falling through to the image data.
        final RunProperties2 layoutObject = data.getBlip().hasExtensions() ? data.getBlip().extensions.find("{96DAC541-7B7A-43D3-8B79-37D633B846F1}") : null;
        if (layoutObject != null) {
            try {
                return renderSvgExtension(layoutObject);
            } catch (Exception e) {
                if (log != null) {
                    log.log(
                        4, 7,
                        StringUtils.format("SVG extension of DrawingML image rendering failed with exception:'{0}'", e.getMessage()));
                }
            }
        }

    	final ShapeOptions desc = data.getBlip();
    	// Raw bytes decide the format when present; otherwise the blip's data is used.
    	int format = EmptyBytes.hasData(desc.rawData) ? ByteUtil.detectFormat(desc.rawData) : ByteUtil.detectFormat(desc.getData());
        switch(format)
        {
        // For detected formats 2 and 3 the blip bytes become an image node of the frame's size
        // with the crop insets, returned without any geometry.
        case 2:
        case 3: {
            final byte[] imageData = data.getBlip().getData();
            final Bounds size = shape.getFrame().getBounds();
            final ImageNode inputImage = new ImageNode(
                MathUtil.packPoint(0.0f, 0.0f),
                size.getSize(),
                imageData,
                getPageMetrics());

            final ArrayList<Effect> hack = data.getBlip().getChildren();
            final TargetInfo planner = context.targetInfo;
            // Color transforms from the blip's children, resolved against the theme, each become a
            // TransformEffect; an empty result leaves the effects list untouched.
            final ArrayList<RenderedItem> colors = (ArrayList) XmlUtil.collectByKey(hack, planner.getTheme());

            if (colors.size() != 0) {
                int count = colors.size();
                if (inputImage.effects == null) {
                    inputImage.effects = new ArrayList<>(count);
                }
                Collection<ImageEffect> effects = inputImage.effects;
                for (RenderedItem t : colors)
                {
                    effects.add(new TransformEffect(t, planner.fillBuilder));
                }
            }

            final Visitable inputImageContainer = wrapInGroup(inputImage, PaintFactory.forBounds(inputImage.getBounds()));

            return inputImageContainer;
        }
        default:
            break;
        }

        final TargetInfo targetInfo = context.targetInfo;
        final ShapeData shapeData = shape.getStyle();
        // Other formats draw the shape geometry, resized to the context size, into a single path.
        shapeData.properties.resize(context.width, context.height);

        PathNode geometry = new PathNode();
        for (GraphicsState2 ctx : shapeData.shapes) {
            DmlPathRenderer geometryRenderer = new DmlPathRenderer(ctx);
            if (geometryRenderer.source.fillMode == 4) {
                continue; // sources with mode 4 are skipped
            }

            geometryRenderer.render(context, geometry);
        }

        // A path with no source data means nothing was drawn, so null is returned and render
        // inserts nothing.
        if (geometry.sourceData.getCount() == 0) {
            geometry = null;
        }

        PathNode result = geometry;
        if (geometry != null) {
            // The resolving flag is set only while the fill options are built and is restored
            // afterwards, even if building throws.
            final boolean prev = shape.blipFill.resolving;
            try {
                shape.blipFill.resolving = true;
                geometry.fillStyle = data.createOptions(targetInfo);
            } finally {
                shape.blipFill.resolving = prev;
            }
        }

        return result;

     }

    /**
     * Whether a path result should have its image fill replaced with a cropped image.
     */
    public final boolean needsFallback(final Visitable pathPart) {
        // Non-path results, such as image groups or null, never take the fallback.
        if (!(pathPart instanceof PathNode)) {
            return false;
        }

    	// Any of three cases asks for the crop: no entries, needsExplicitText true, or a style
    	// named "rect"; otherwise the path is kept.
    	if (shape.getEntries() == null || shape.getEntries().getCount() == 0) {
    		return true;
    	}

        final boolean SPECIFIC_TO_OSX_PATH = XmlUtil.needsExplicitText(item, null);
    	if (SPECIFIC_TO_OSX_PATH) {
    		return true;
    	}

    	final boolean BUGGY_WHEN_LOST = StringUtils.equalTo(shape.getStyle().getName(), "rect", 6);
    	if (BUGGY_WHEN_LOST) {
    		return true;
    	}

    	return false;
    }

    public final Visitable applyCrop(final RenderContext3 context, final PathNode geometry ) {
        // Only a fill of kind 2 that is a BrushSpec with mode 4 is replaced; any other fill
        // returns the path unchanged.
        if (geometry.fillStyle != null && geometry.fillStyle.kind == 2) {
            BrushSpec fill = (BrushSpec)geometry.fillStyle;
            if (fill.mode == 4) {
            	final TargetInfo info = context.targetInfo;
				final ImageNode inputImage = new ImageNode(
                    MathUtil.packPoint(0.0f, 0.0f),
                    info.bounds.getSize(),
                    fill.data,
                    getPageMetrics());

                inputImage.cropped = true;
                geometry.fillStyle = null;
                final String name = shape.getStyle().getName();
                // A "rect" shape gets no clip; other shapes are clipped by the path's own source
                // data.
                return wrapInGroup(inputImage, "rect".equals(name) ? null : geometry.sourceData);
            }
        }
        return geometry;
    }


    /**
     * Returns the crop insets of the parent shape node.
     */
    public final CropInsets getPageMetrics() {
        // The parent is cast to ShapeNode, so it must be one.
        return ((ShapeNode)shape.parent).getTextDetails().getCrop();
    }
}
