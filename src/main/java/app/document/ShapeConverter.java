/*
 * Converts one SVG shape element into a PathNode. buildShape first reads geometry, transform,
 * clip-path and marker references into a ShapeAttributes stored on the node, then builds subpaths
 * by tag name, then derives stroke and fill styles from the node's style properties. A fill URL
 * may point to a pattern, which is rendered to image bytes and wrapped in a BrushSpec, or to a
 * gradient built by GradientConverter; these paints are cached in context.paintCache by element id
 * and copied before per-shape changes. Linear gradients are then recast as stops along a rotated
 * bounding box, placed by a translate-and-rotate transform. buildPath reuses buildShape for a
 * node's last child, applyOpacity folds an opacity into solid, hatch, brush and linear gradient
 * fills, and parsePoints turns point lists into packed coordinate pairs.
 */
package app.document;

import app.render.Key;
import app.render.PathNode;
import app.render.Matrix2;
import app.render.Subpath;
import app.render.ArcSegment;
import app.render.Bounds;
import app.render.MathUtils;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.ImagePaint;
import app.render.Color2;
import app.render.FillStyle;
import app.render.TokenReader;
import app.render.BrushSpec;
import app.render.ByteSink;
import app.render.Visitable;
import app.render.Frame;
import app.render.Geometry;
import app.render.PaintFactory;
import app.render.Builder;
import app.render.GradientStop;
import app.render.PatternFill;
import app.render.PathGradient;
import app.render.BoundsUtil;
import app.render.BoundsCalculator;
import app.util.CommonUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Конвертер графических примитивов SVG-документа. Преобразует элементы path,
 * rect, circle, ellipse, line, polyline и polygon в узлы путей с обводкой и заливкой.
 */
public final class ShapeConverter {
    /**
     * Ключевые слова фигур и параметров обводки. Индекс слова используется
     * при выборе ветки обработки.
     */
    public static final Key KEYWORDS = new Key(
        "path",
        "rect",
        "circle",
        "ellipse",
        "line",
        "polyline",
        "polygon",
        "miter",
        "round",
        "bevel",
        "butt",
        "square"
    );

    /**
     * Принимает контекст и графический элемент SVG, конвертирует его в узел пути
     * @param context контекст конвертации
     * @param node элемент документа
     * @return узел пути или null, если фигуру не удается отобразить
     */
    public static PathNode buildShape(SvgContext context, SvgNode node) {
        // The whole conversion runs inside one try block, and any Throwable is rethrown unchanged
        // through sneakyThrow, so checked exceptions, such as those from pattern export, reach the
        // caller without being declared.
        try {
            // The fresh ShapeAttributes supplies the fallback value for each attribute read below.
            ShapeAttributes parsed = new ShapeAttributes();
            int i;
            // points
            parsed.points = SvgValues.getStringOrDefault(node, "points", parsed.points);
            // Both d and points are read for every tag, but only the path branch uses pathData and
            // only polyline and polygon use points.
            parsed.pathData = SvgValues.getStringOrDefault(node, "d", parsed.pathData);
            // x2 y2
            parsed.x2 = SvgValues.resolveUnitLength(context, node, "x2", parsed.x2);
            parsed.y2 = SvgValues.resolveUnitLength(context, node, "y2", parsed.y2);
            // x1 cx x y1 cy y
            parsed.x = SvgValues.resolveUnitLength(context, node, "x", parsed.x);
            parsed.x = SvgValues.resolveUnitLength(context, node, "cx", parsed.x);
            parsed.x = SvgValues.resolveUnitLength(context, node, "x1", parsed.x);
            parsed.y = SvgValues.resolveUnitLength(context, node, "y", parsed.y);
            parsed.y = SvgValues.resolveUnitLength(context, node, "cy", parsed.y);
            parsed.y = SvgValues.resolveUnitLength(context, node, "y1", parsed.y);
            // rx ry
            parsed.rx = SvgValues.resolveUnitLength(context, node, "rx", 0);
            parsed.ry = SvgValues.resolveUnitLength(context, node, "ry", 0);
            // Если один из явно заданных радиусов нулевой, углы не скругляются
            if (node.attributes.containsKey("rx") && node.attributes.containsKey("ry")
                && (MathUtils.isZero(parsed.rx) || MathUtils.isZero(parsed.ry))) {
                // This reset only happens when both attributes are written. With rx="4" alone, ry
                // stays 0 here, and the rect branch later copies 4 into it. With rx="4" ry="0",
                // both end at 0 and the rect is drawn without rounding.
                parsed.rx = 0;
                parsed.ry = 0;
            }
            // r
            if (StringUtil.hasText(node.getAttribute("r", null))) {
                // r overrides both radii, so a circle becomes an ellipse with rx equal to ry. The
                // current rx is passed as the fallback.
                float r = SvgValues.resolveUnitLength(context, node, "r", parsed.rx);
                parsed.rx = r;
                parsed.ry = r;
            }
            // transform
            parsed.transform = SvgValues.parseTransform(context, node, parsed.transform);
            // width height
            parsed.width = (float) SvgValues.resolveLength(context, node, "width", 0);
            parsed.height = (float) SvgValues.resolveLength(context, node, "height", 0);
            // clip path
            String clipPath = node.style.getUrl("clip-path");
            if (StringUtil.hasText(clipPath)) {
                // The clip path is looked up by its URL here but is only attached to the result at
                // the very end.
                parsed.clipPath = context.getClipPath(clipPath);
            }
            // markers
            String markerStart = node.style.getUrl("marker-start");
            if (StringUtil.hasText(markerStart)) {
                // Marker references are kept on the shape attributes. This method does not read
                // them again.
                parsed.markerStart = context.getMarker(markerStart);
            }
            String markerEnd = node.style.getUrl("marker-end");
            if (StringUtil.hasText(markerEnd)) {
                parsed.markerEnd = context.getMarker(markerEnd);
            }
            // сохраняем
            node.shape = parsed;
            // обработка фигуры
            ImagePaint strokeStyle;
            PathNode result = new PathNode();
            ShapeAttributes shape = node.shape;
            Matrix2 transform = shape.transform;
            // When no transform was parsed, the PathNode keeps whatever transform it was built
            // with.
            if (transform != null) {
                result.transform = transform;
            }
            // Построение геометрии по типу фигуры
            Subpath subpath;
            // The tag's index in KEYWORDS picks the geometry: 0 path, 1 rect, 2 circle, 3 ellipse,
            // 4 line, 5 polyline, 6 polygon. Any other index reaches the default branch.
            switch (KEYWORDS.indexOf(node.tagName)) {
                case 0: {
                    if (StringUtil.hasText(shape.pathData)) {
                        // The parser writes straight into result.sourceData. An empty or missing d
                        // leaves no subpaths, but the node still gets a stroke and fill and is
                        // returned.
                        PathParser parser = new PathParser(result.sourceData);
                        parser.parse(shape.pathData, context);
                    }
                    break;
                }
                case 1: {
                    // A rect with zero width or height yields null, with no stroke or fill built,
                    // so callers must handle a null result.
                    if (MathUtils.isZero(shape.height) || MathUtils.isZero(shape.width)) {
                        return null;
                    }
                    Bounds rect = new Bounds(shape.x, shape.y, shape.width, shape.height);
                    float rx = shape.rx;
                    float ry = shape.ry;
                    if (MathUtils.isZero(rx) && MathUtils.isZero(ry)) {
                        subpath = Subpath.rectangle(rect);
                    } else {
                        // If one radius is zero, it takes the other radius's value. For example,
                        // rx=6 with ry=0 gives a 6 by 6 corner.
                        if (MathUtils.isZero(rx)) {
                            rx = ry;
                        }
                        if (MathUtils.isZero(ry)) {
                            ry = rx;
                        }
                        // Each corner arc is drawn in a box twice the radii. For rect (0,0,100,50)
                        // with rx=10 and ry=5, the top-left box is (0,0,20,10) and the
                        // bottom-right box is (80,40,20,10).
                        float xx = rx * 2;
                        float yy = ry * 2;
                        // The start angles 180, 270, 0 and 90 each sweep 90 degrees. The arcs are
                        // added in order top-left, top-right, bottom-right, bottom-left, and the
                        // subpath is closed, so the straight edges come from joining consecutive
                        // arcs.
                        ArcSegment topLeft = new ArcSegment(new Bounds(rect.x, rect.y, xx, yy), 180, 90);
                        ArcSegment topRight = new ArcSegment(new Bounds(rect.right() - xx, rect.y, xx, yy), 270, 90);
                        ArcSegment bottomRight = new ArcSegment(
                            new Bounds(rect.right() - xx, rect.bottom() - yy, xx, yy), 0, 90);
                        ArcSegment bottomLeft = new ArcSegment(
                            new Bounds(rect.x, rect.bottom() - yy, xx, yy), 90, 90);
                        subpath = new Subpath();
                        subpath.add(topLeft);
                        subpath.add(topRight);
                        subpath.add(bottomRight);
                        subpath.add(bottomLeft);
                        subpath.closed = true;
                    }
                    // Only the rect branch assigns subpath before adding it, either as the plain
                    // rectangle or as the rounded outline.
                    MathUtil.add(result.sourceData.subpaths, subpath);
                    break;
                }
                case 2:
                case 3: {
                    subpath = new Subpath();
                    float rx = shape.rx;
                    float ry = shape.ry;
                    // The ellipse box is centred on (x, y). For cx=10, cy=20 and r=5, the box is
                    // (5,15,10,10), swept through a full 360 degrees.
                    subpath.add(new ArcSegment(new Bounds(shape.x - rx, shape.y - ry, rx * 2, ry * 2), 0, 360));
                    MathUtil.add(result.sourceData.subpaths, subpath);
                    break;
                }
                case 4: {
                    // The line runs from the chained x/y point, which holds x1 and y1, to (x2,
                    // y2), with each end packed into a long by MathUtil.pack.
                    MathUtil.add(result.sourceData.subpaths, Subpath.line(
                        MathUtil.pack(shape.x, shape.y),
                        MathUtil.pack(shape.x2, shape.y2)
                    ));
                    break;
                }
                case 5: {
                    // Polyline and polygon differ only in the last boolean passed to
                    // Subpath.polyline, and polyline adds its result through MathUtil.append
                    // instead of MathUtil.add.
                    MathUtil
                        .append(result.sourceData.subpaths, Subpath.polyline(parsePoints(shape.points), false, false));
                    break;
                }
                case 6: {
                    MathUtil.add(result.sourceData.subpaths, Subpath.polyline(parsePoints(shape.points), false, true));
                    break;
                }
                default: {
                    // An unrecognised tag only produces a warning. The method goes on to build
                    // stroke and fill for the empty geometry and still returns the node.
                    context.warn(
                        16777216,
                        StringUtils.format(
                            "'{0}' shape is unexpected and will be ignored",
                            node.tagName
                        )
                    );
                    break;
                }
            }
            // Обработка обводки
            if (!MathUtils.isZero(node.style.getNumber("stroke-width"))) {
                if (node.style.properties.find("stroke") != null) {
                    BorderStyle v = node.style.properties.find("stroke").value;
                    if (v != null && !v.sameAs(CssKeyword.NONE)) {
                        // The keyword transparent maps to Color2.TRANSPARENT. Otherwise the
                        // resolved color is used, and if it resolves to null the stroke is skipped
                        // entirely.
                        Color2 color = null;
                        if (v.sameAs(CssKeyword.TRANSPARENT)) {
                            color = Color2.TRANSPARENT;
                        } else {
                            color = node.style.getColor("stroke");
                        }
                        if (color != null || v.sameAs(CssKeyword.TRANSPARENT)) {
                            // The paint starts with width 1, which is overwritten just below.
                            // result.strokeStyle and the local strokeStyle refer to the same
                            // object, so later edits through either name change the same paint.
                            result.strokeStyle = (strokeStyle = new ImagePaint(color, 1));
                            double widthValue = node.style.getNumber("stroke-width");
                            // A width of zero or NaN falls back to one unit converted by
                            // GraphicsUtils.toPixels.
                            if (!MathUtils.isZero(widthValue) && !Double.isNaN(widthValue)) {
                                strokeStyle.width = (float) widthValue;
                            } else {
                                strokeStyle.width = (float) GraphicsUtils.toPixels(1);
                            }
                            String linecap = node.style.getString("stroke-linecap");
                            if (!StringUtils.isEmpty(linecap)) {
                                // Linecap is matched against KEYWORDS. bevel (9) changes nothing,
                                // butt (10) sets all three caps to 0, round (8) sets them to 2,
                                // and square (11) sets start and end to 1 with dashCap 0. Unknown
                                // values keep the ImagePaint defaults.
                                switch (KEYWORDS.indexOf(linecap)) {
                                    case 9: {
                                        break;
                                    }
                                    case 10: {
                                        strokeStyle.startCap = 0;
                                        strokeStyle.endCap = 0;
                                        strokeStyle.dashCap = 0;
                                        break;
                                    }
                                    case 8: {
                                        strokeStyle.startCap = 2;
                                        strokeStyle.endCap = 2;
                                        strokeStyle.dashCap = 2;
                                        break;
                                    }
                                    case 11: {
                                        strokeStyle.startCap = 1;
                                        strokeStyle.endCap = 1;
                                        strokeStyle.dashCap = 0;
                                        break;
                                    }
                                }
                            }
                            linecap = node.style.getString("stroke-linejoin");
                            if (!StringUtils.isEmpty(linecap)) {
                                // The join is mapped from the linejoin keyword: miter gives 0,
                                // round gives 2 and bevel gives 1. Other values leave lineJoin
                                // unchanged.
                                switch (KEYWORDS.indexOf(linecap)) {
                                    case 7: {
                                        strokeStyle.lineJoin = 0;
                                        break;
                                    }
                                    case 8: {
                                        strokeStyle.lineJoin = 2;
                                        break;
                                    }
                                    case 9: {
                                        strokeStyle.lineJoin = 1;
                                        break;
                                    }
                                }
                            }
                            StyleProperty dashArray = node.style.properties.find("stroke-dasharray");
                            // Dashing is skipped when the dash array is none or the single number
                            // 0.
                            if (dashArray != null
                                && !dashArray.target.is(CssKeyword.NONE)
                                && !dashArray.target.is(new NumberValue(0))) {
                                int length = dashArray.target.size();
                                float[] lengths = new float[length];
                                for (i = 0; i < dashArray.target.size(); ++i) {
                                    // Each dash term is converted to a plain number by
                                    // LengthUtil.toNumber.
                                    lengths[i] = (float) LengthUtil
                                        .toNumber(dashArray.target.terms.get(i));
                                }
                                if (length > 0) {
                                    // Длины штрихов задаются относительно толщины линии
                                    float strokeWidth = result.strokeStyle.width;
                                    for (i = 0; i < length; ++i) {
                                        lengths[i] /= strokeWidth;
                                    }
                                    result.strokeStyle.setDashPattern(lengths);
                                    // The dash offset is scaled the same way, so an offset of 3
                                    // with width 2 becomes 1.5. A NaN offset leaves dashOffset
                                    // unset, and the offset is only read when the array has
                                    // entries.
                                    double dashOffset = node.style.getNumber("stroke-dashoffset");
                                    if (!Double.isNaN(dashOffset)) {
                                        ImagePaint paint = result.strokeStyle;
                                        paint.dashOffset = (float) dashOffset / paint.width;
                                    }
                                }
                            }
                            // Patterns with dashStyle 5 get two extra adjustments here: the
                            // interval is made even in length, and it is compensated for the cap.
                            if (strokeStyle.dashStyle == 5) {
                                float[] interval = strokeStyle.dashPattern;
                                // Нечетный список длин повторяется дважды
                                if (interval != null && app.render.MathUtil.isOdd(interval.length)) {
                                    // An odd list such as [3, 1, 2] becomes [3, 1, 2, 3, 1, 2],
                                    // which keeps dash and gap roles alternating.
                                    float[] strokeInterval = new float[interval.length * 2];
                                    for (i = 0; i < interval.length; ++i) {
                                        strokeInterval[i] = interval[i];
                                        strokeInterval[interval.length + i] = interval[i];
                                    }
                                    interval = strokeInterval;
                                }
                                // Because && binds tighter than ||, this tests two pairs: dashCap
                                // 2 with startCap 2, as set by round, or dashCap 0 with startCap
                                // 1, as set by square.
                                if (strokeStyle.dashCap == 2
                                    && strokeStyle.startCap == 2
                                    || strokeStyle.dashCap == 0
                                    && strokeStyle.startCap == 1) {
                                    // Cloning keeps the loop from writing into the array that
                                    // strokeStyle.dashPattern still holds when no duplication took
                                    // place.
                                    interval = interval.clone();
                                    for (i = 0; i < interval.length; ++i) {
                                        // Even-index entries grow by 1 and odd-index entries
                                        // shrink by 1. For example, [2, 1] becomes [3, 0].
                                        if (app.render.MathUtil.isOdd(i)) {
                                            interval[i] -= 1.0F;
                                            continue;
                                        }
                                        interval[i] += 1.0F;
                                    }
                                }
                                strokeStyle.setDashPattern(interval);
                            }
                            // Stroke opacity is applied to the stroke paint's brush, not to the
                            // paint itself.
                            applyOpacity(result.strokeStyle.brush, SvgValues.resolveOpacity(node, "stroke-opacity"));
                        }
                    }
                }
            }
            // Обработка заливки
            if (!"line".equals(node.tagName)) {
                // evenodd maps to 0. Any other value, including a missing one, maps to 1.
                result.sourceData.fillRule = !"evenodd".equals(node.style.getString("fill-rule")) ? 1 : 0;
                if (node.style.properties.find("fill") == null) {
                    // With no fill property at all, the shape is filled black.
                    result.fillStyle = new TokenReader(Color2.BLACK);
                } else {
                    BorderStyle v = node.style.properties.find("fill").value;
                    // Both none and transparent leave result.fillStyle unassigned here, which also
                    // skips the fill opacity step.
                    if (!v.sameAs(CssKeyword.NONE)) {
                        if (!v.sameAs(CssKeyword.TRANSPARENT)) {
                            String fillValue = node.style.getUrl("fill");
                            if (StringUtil.hasText(fillValue)) {
                                // If the URL does not resolve to a node, no fill is assigned.
                                SvgNode ref = context.findNode(fillValue);
                                if (ref != null) {
                                    FillStyle fill = null;
                                    // A cached paint is reused only when the referenced node
                                    // carries gradient attributes. Otherwise the paint is rebuilt,
                                    // and the cache write afterwards keeps the first entry stored
                                    // for that id.
                                    if (ref.gradient != null && context.paintCache.containsKey(ref.getId())) {
                                        fill = context.paintCache.get(ref.getId());
                                    } else {
                                        // A PAINT_KEYWORDS index of 0 renders a pattern, and 1 or
                                        // 2 builds a gradient. Any other tag leaves fill null, so
                                        // no fill is assigned.
                                        switch (ElementConverter.PAINT_KEYWORDS.indexOf(ref.tagName)) {
                                            case 0: {
                                                // Дочерние элементы рисуются в изображение-образец
                                                Builder renderPath = context.beginGroup(false);
                                                for (SvgNode child : ref.getChildren()) {
                                                    ElementConverter.convert(context, child);
                                                }
                                                context.endGroup();
                                                // The rendered group is measured so the exported
                                                // image matches its size.
                                                BoundsCalculator painter = new BoundsCalculator(false, false);
                                                Bounds bounds = painter.measure(renderPath);
                                                ByteSink bos = new ByteSink(0);
                                                byte[] bytes;
                                                // The finally block closes the sink even when the
                                                // export throws.
                                                try {
                                                    ImageExporter.save(renderPath, bounds.getSize(), bos,
                                                        new ImageSettings(101), context.options, context.resources);
                                                    bytes = bos.toByteArray();
                                                } finally {
                                                    bos.close();
                                                }
                                                // The bounds are rebuilt from 0L and the measured
                                                // size. Only the size carries over into the scale
                                                // below.
                                                bounds = new Bounds(0L, bounds.getSize());
                                                float rectX = SvgValues.resolveUnitLength(context, ref, "x", 0);
                                                float rectY = SvgValues.resolveUnitLength(context, ref, "y", 0);
                                                float rectWidth = (float) SvgValues
                                                    .resolveLength(context, ref, "width", 0);
                                                float rectHeight = (float) SvgValues
                                                    .resolveLength(context, ref, "height", 0);
                                                // Only width and height are converted with
                                                // GraphicsUtils.toPixels. rectX and rectY are used
                                                // as resolved.
                                                float scaledWidth = (float) GraphicsUtils.toPixels(rectWidth);
                                                float scaledHeight = (float) GraphicsUtils.toPixels(rectHeight);
                                                BrushSpec brush = new BrushSpec(bytes, 0);
                                                // A transform is set only when both pattern sizes
                                                // are positive. Otherwise the brush is used with no
                                                // transform.
                                                if (rectWidth > 0 && rectHeight > 0) {
                                                    Matrix2 matrix = new Matrix2();
                                                    // The transform centres the image, scales it to the
                                                    // pattern size and moves it to the pattern's centre.
                                                    // For a 100x50 image at the origin and a 200x100
                                                    // pixel pattern at (10,20), it translates by
                                                    // (-50,-25), scales by 2, then translates by
                                                    // (110,70), so the image spans (10,20) to (210,120).
                                                    float scaleX = scaledWidth / bounds.width;
                                                    float scaleY = scaledHeight / bounds.height;
                                                    matrix.translate(
                                                        -(bounds.x + bounds.width / 2),
                                                        -(bounds.y + bounds.height / 2)
                                                    );
                                                    matrix.scale(scaleX, scaleY, 1);
                                                    matrix.translateWithOrder(
                                                        scaledWidth / 2 + rectX,
                                                        scaledHeight / 2 + rectY,
                                                        1
                                                    );
                                                    brush.transform = matrix;
                                                }
                                                fill = brush;
                                                break;
                                            }
                                            case 1:
                                            case 2: {
                                                fill = GradientConverter.convert(context, ref);
                                                break;
                                            }
                                        }
                                        // Each newly built paint is cached under the referenced id
                                        // unless an entry already exists.
                                        if (fill != null && !context.paintCache.containsKey(ref.getId())) {
                                            MathUtil.putValue(context.paintCache, ref.getId(), fill);
                                        }
                                    }
                                    if (fill != null) {
                                        // Kind 3 (Frame) and kind 4 (PathGradient) are refitted to
                                        // this shape. Any other kind is assigned as it is.
                                        switch (fill.kind) {
                                            case 3: {
                                                // The paint is copied so the cached instance stays
                                                // untouched, and fill now holds the copy that will
                                                // be assigned.
                                                Frame gradient = (Frame) fill.copy();
                                                fill = gradient;
                                                GradientAttributes attrs = ref.gradient;
                                                // When the node has a transform, the bounds are
                                                // measured through
                                                // CommonUtils.createBuilderFrom(result) instead of
                                                // the node itself.
                                                Visitable source = result.transform != null ? CommonUtils
                                                    .createBuilderFrom(result) : result;
                                                BoundsCalculator calculator = new BoundsCalculator(
                                                    false,
                                                    false
                                                );
                                                Bounds bounds = calculator.measure(source);
                                                boolean userSpace = attrs.userSpaceOnUse;
                                                // In user space, the box takes the viewport's size
                                                // and is anchored at the measured corner only where
                                                // it is negative. For bounds starting at (-5,10),
                                                // the box is (-5,0,viewportWidth,viewportHeight).
                                                if (userSpace) {
                                                    float x = bounds.x;
                                                    if (!(x < 0)) {
                                                        x = 0;
                                                    }
                                                    float y = bounds.y;
                                                    if (!(y < 0)) {
                                                        y = 0;
                                                    }
                                                    bounds = new Bounds(x, y, (float) context.root.viewportWidth,
                                                        (float) context.root.viewportHeight);
                                                }
                                                // Нормализация начальной точки
                                                float ax1 = attrs.x1Relative
                                                    ? bounds.width * attrs.x1
                                                    : attrs.x1;
                                                float ay1 = attrs.y1Relative
                                                    ? bounds.height * attrs.y1
                                                    : attrs.y1;
                                                // Нормализация конечной точки
                                                float ax2 = attrs.x2Relative
                                                    ? bounds.width * attrs.x2
                                                    : attrs.x2;
                                                float ay2 = attrs.y2Relative
                                                    ? bounds.height * attrs.y2
                                                    : attrs.y2;
                                                // Угол наклона градиента и направление обхода
                                                float dx = ax2 - ax1;
                                                float dy = ay2 - ay1;
                                                // l is used as the vector length: cos = dx / l here,
                                                // and dy / l is used when placing stops.
                                                float l = (float) CommonUtils.sqrtPow(dy, 2, Math.pow(dx, 2));
                                                float cos = dx / l;
                                                float alpha = Math.abs(cos);
                                                float angle = (float) (180 / Math.PI * Math.acos(alpha));
                                                boolean reverse = false;
                                                boolean seed = false;
                                                // The quadrant decides the flags. (0,0) to (100,100)
                                                // gives angle 45 with no flags set. (100,0) to
                                                // (0,100) has dx<0 and dy>0, giving -45 with both
                                                // reverse and seed. dx>0 with dy<0 negates the angle
                                                // and sets reverse only, and dx<=0 with dy<=0 sets
                                                // seed only.
                                                if (dx < 0 && dy > 0) {
                                                    angle *= -1;
                                                    reverse = true;
                                                    seed = true;
                                                } else if (dx <= 0 && dy <= 0) {
                                                    seed = true;
                                                } else if (dx > 0 && dy < 0) {
                                                    angle *= -1;
                                                    reverse = true;
                                                }
                                                // These bounds are used while the stops are computed
                                                // and are replaced by the rotated size afterwards.
                                                gradient.bounds = bounds;
                                                GradientStop[] pathList = gradient.stops;
                                                if (pathList.length != 0) {
                                                    // Stops measured from a corner start at (width, 0)
                                                    // when reversed, and at packed 0 otherwise.
                                                    long gradientStart = attrs.measuresFromCorner() && reverse
                                                        ? MathUtil.pack(bounds.width, 0)
                                                        : 0;
                                                    List<GradientStop> copiedPathList = new ArrayList<>();
                                                    // distance3, the width of the box rotated by angle,
                                                    // is the denominator for every recomputed stop
                                                    // position.
                                                    Bounds bounds3 = GraphicsUtils.rotateBounds(bounds, angle);
                                                    float distance3 = bounds3.width;
                                                    float desiredDistance = 0;
                                                    // In user space, desiredDistance is the start
                                                    // point's distance from the line through the rotated
                                                    // box's first and fourth corner points.
                                                    if (attrs.userSpaceOnUse) {
                                                        // Получаем граничные точки
                                                        long[] points = GraphicsUtils.cornerPoints(
                                                            bounds3,
                                                            angle
                                                        );
                                                        long tlPoint = points[0];
                                                        long brPoint = points[3];
                                                        long startPoint = MathUtil.pack(ax1, ay1);
                                                        // Float.intBitsToFloat((int) p) reads the low 32
                                                        // bits of a packed point, and the code pairs it with
                                                        // MathUtil.unpackY as that point's X component.
                                                        float ax = MathUtil.unpackY(tlPoint) - MathUtil.unpackY(brPoint);
                                                        float axX = Float.intBitsToFloat((int) startPoint) * ax;
                                                        ax = CommonUtils.subtractScaled(startPoint, Float.intBitsToFloat((int) tlPoint) - Float.intBitsToFloat((int) brPoint), axX);
                                                        ax += Float.intBitsToFloat((int) tlPoint) * MathUtil.unpackY(brPoint);
                                                        ax -= Float.intBitsToFloat((int) brPoint) * MathUtil.unpackY(tlPoint);
                                                        double pow = Math.pow(MathUtil.unpackY(tlPoint)
                                                            - MathUtil.unpackY(brPoint), 2);
                                                        float ay = (float) CommonUtils.sqrtPow(Float.intBitsToFloat((int) tlPoint)
                                                            - Float.intBitsToFloat((int) brPoint), 2, pow);
                                                        // The absolute numerator divided by the
                                                        // corner-to-corner length gives the perpendicular
                                                        // distance used to offset the stops.
                                                        desiredDistance = Math.abs(ax) / ay;
                                                    }
                                                    List<GradientStop> pathCopy = MathUtil.toArrayList(pathList);
                                                    // seed reverses the stop order before any positions
                                                    // are recomputed.
                                                    if (seed) {
                                                        Collections.reverse(pathCopy);
                                                    }
                                                    for (GradientStop cstop : pathCopy) {
                                                        GradientStop stop;
                                                        // Corner-measured gradients map each stop to a point
                                                        // on the vector and measure its distance from
                                                        // gradientStart. Other gradients offset the scaled
                                                        // position by desiredDistance.
                                                        if (attrs.measuresFromCorner()) {
                                                            stop = new GradientStop(cstop.color, cstop.position);
                                                            // Получаем расстояние
                                                            float iterDistance = stop.position;
                                                            if (reverse) {
                                                                iterDistance = 1 - iterDistance;
                                                            }
                                                            // For example, with position 0.5, l=100, cos=1, dy=0
                                                            // and ax1=ay1=0, the point is (50,0). Its distance
                                                            // from a zero start is 50, which divided by a
                                                            // distance3 of 200 gives 0.25.
                                                            iterDistance *= l;
                                                            // Получаем точку по расстоянию
                                                            long radialPoint = MathUtil.pack(iterDistance * cos + ax1, iterDistance * (dy / l) + ay1
                                                            );
                                                            // Получаем расстояние до точки старта
                                                            float subDistance = GraphicsUtils.distanceBetweenPoints(
                                                                gradientStart,
                                                                radialPoint
                                                            );
                                                            stop.position = subDistance / distance3;
                                                        } else {
                                                            stop = new GradientStop(cstop.color, cstop.position);
                                                            // Получаем расстояние
                                                            float iterDistance = stop.position * l;
                                                            // Получаем расстояние с учетом начальной точки
                                                            iterDistance = seed ? desiredDistance - iterDistance : iterDistance + desiredDistance;
                                                            stop.position = iterDistance / distance3;
                                                        }

                                                        // Negative positions are clamped to 0. Positions
                                                        // above 1 are only clamped on the last stop.
                                                        if (stop.position < 0) {
                                                            stop.position = 0;
                                                        }
                                                        copiedPathList.add(stop);
                                                        copiedPathList.size();
                                                    }
                                                    // The list is padded so it spans 0 to 1 using the
                                                    // end colors. Stops at 0.25 and 0.75 become 0, 0.25,
                                                    // 0.75 and 1.
                                                    if (copiedPathList.get(0).position > 0) {
                                                        copiedPathList.add(0, new GradientStop(copiedPathList.get(0).color, 0));
                                                    }
                                                    // getFromEnd with -1 is used as the last stop. An
                                                    // overshoot above 1 is clamped on that stop object
                                                    // in place.
                                                    GradientStop last = (GradientStop) CommonUtils.getFromEnd(copiedPathList, -1);
                                                    if (last.position < 1) {
                                                        copiedPathList.add(new GradientStop(last.color, 1));
                                                        copiedPathList.size();
                                                    } else if (last.position > 1) {
                                                        last.position = 1;
                                                    }
                                                    // The recomputed stops replace the copied gradient's
                                                    // array, leaving the cached gradient's stops as they
                                                    // were.
                                                    gradient.stops = copiedPathList.toArray(new GradientStop[0]);
                                                }
                                                // The gradient box keeps only the rotated size at
                                                // the origin. Its placement moves into the transform
                                                // built next.
                                                Bounds rotatedBounds = GraphicsUtils.rotateBounds(bounds, angle);
                                                gradient.bounds = new Bounds(0, 0, rotatedBounds.width, rotatedBounds.height);
                                                // The gradient's own transform is copied so the
                                                // shared GradientAttributes is not changed by the
                                                // translate and rotate.
                                                Matrix2 transform2 = attrs.transform != null ? attrs.transform.copy() : null;
                                                if (transform2 == null) {
                                                    transform2 = new Matrix2();
                                                }
                                                float posX = 0;
                                                float posY = 0;
                                                // Corner-measured gradients are anchored at the
                                                // top-right when reversed and the top-left
                                                // otherwise. Other gradients use the rotated box's
                                                // first corner point when reversed, and the top-left
                                                // otherwise.
                                                if (attrs.measuresFromCorner()) {
                                                    if (reverse) {
                                                        posX = bounds.x + bounds.width;
                                                    } else {
                                                        posX = bounds.x;
                                                    }
                                                    posY = bounds.y;
                                                    transform2.translate(posX, posY);
                                                } else {
                                                    if (reverse) {
                                                        Bounds bounds3 = GraphicsUtils.rotateBounds(
                                                            bounds,
                                                            angle
                                                        );
                                                        long[] points = GraphicsUtils.cornerPoints(
                                                            bounds3,
                                                            angle
                                                        );
                                                        posX = Float.intBitsToFloat((int) points[0]);
                                                        posY = MathUtil.unpackY(points[0]);
                                                        transform2.translate(posX, posY);
                                                    } else {
                                                        posX = bounds.x;
                                                        posY = bounds.y;
                                                        transform2.translate(posX, posY);
                                                    }
                                                }
                                                // The rotation comes after the anchoring
                                                // translation. An identity result is stored as a
                                                // null transform.
                                                transform2.rotate(angle);
                                                gradient.transform = null;
                                                if (!transform2.isIdentity()) {
                                                    gradient.transform = transform2;
                                                }
                                                break;
                                            }
                                            case 4: {
                                                // The path gradient is copied, and its path's bounds
                                                // are mapped onto this shape's measured bounds.
                                                fill = fill.copy();
                                                PathGradient pathGradient = (PathGradient) fill;
                                                Bounds dest = new BoundsCalculator(
                                                    false,
                                                    false
                                                )
                                                    .measure(result);
                                                Matrix2 mapping = Matrix2
                                                    .mapRect(BoundsUtil.of(pathGradient.path), dest);
                                                // The path and its center point are moved by the
                                                // same mapping, which keeps the center inside the
                                                // remapped outline.
                                                pathGradient.path.transform(mapping);
                                                pathGradient.centerPoint = mapping.transformPoint(pathGradient.centerPoint);
                                                Matrix2 transform2 = null;
                                                Matrix2 tmpFillPatternTransform = pathGradient
                                                    .getTransform();
                                                float scaleX = mapping.scaleX;
                                                float scaleY = mapping.scaleY;
                                                // A copy of the gradient's own transform is rescaled
                                                // using the mapping's scale factors. Without one,
                                                // the transform is set to null.
                                                if (tmpFillPatternTransform != null) {
                                                    transform2 = tmpFillPatternTransform
                                                        .copy();
                                                    transform2.scale(
                                                        scaleX,
                                                        scaleY,
                                                        1
                                                    );
                                                    transform2.scale((float) (1.0 / scaleX), (float) (1.0 / scaleY), 0);
                                                }
                                                pathGradient.transform = transform2;
                                                break;
                                            }
                                        }
                                        // Whichever branch ran, the possibly adjusted paint
                                        // becomes the node's fill.
                                        result.fillStyle = fill;
                                    }
                                }
                            } else {
                                Color2 color = node.style.getColor("fill");
                                // A missing or empty color falls back to black.
                                if (color == null || color.isEmpty()) {
                                    result.fillStyle = new TokenReader(Color2.BLACK);
                                } else {
                                    result.fillStyle = new TokenReader(color);
                                }
                            }
                        }
                    }
                }
            }
            // Fill opacity is applied only when some fill was assigned above.
            if (result.fillStyle != null) {
                applyOpacity(result.fillStyle, SvgValues.resolveOpacity(node, "fill-opacity"));
            }
            // The clip path resolved at the start is attached last.
            result.clipPath = shape.clipPath;
            return result;
        } catch (Throwable thrown) {
            // The throw keyword makes this catch branch end in the compiler's view, while
            // sneakyThrow rethrows the original Throwable unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Строит геометрию последнего дочернего элемента и применяет к ней
     * трансформацию узла.
     * @param context контекст конвертации
     * @param node элемент документа
     * @return геометрия пути
     */
    public static PaintFactory buildPath(SvgContext context, SvgNode node) {
        // The geometry comes from the node's last child, which is converted by the full
        // buildShape, so its stroke and fill are built as well.
        SvgNode pathTag = (SvgNode) CommonUtils.getFromEnd(node.children, -1);
        PathNode result = buildShape(context, pathTag);
        // The wrapper node's transform is parsed with the child's transform as the fallback, and
        // the result is baked into the child's geometry.
        Matrix2 transform = SvgValues.parseTransform(context, node, result.transform);
        if (transform != null) {
            result.sourceData.transform(transform);
        }
        // Only the geometry is returned. The styles built by buildShape are dropped.
        return result.sourceData;
    }

    /**
     * Применяет прозрачность к стилю заливки.
     * @param fill    стиль заливки (если null, ничего не происходит)
     * @param opacity прозрачность от 0 до 1; значения вне [0, 1) игнорируются
     */
    public static void applyOpacity(FillStyle fill, float opacity) {
        // Only opacities from 0 up to but not including 1 change anything. A null fill or any
        // other value leaves the fill as it is.
        if (fill != null && opacity >= 0 && opacity < 1) {
            // Kinds other than 0 to 3, such as the kind 4 path gradient, pass through unchanged.
            switch (fill.kind) {
                case 0: {
                    TokenReader solid = (TokenReader) fill;
                    // Alpha is opacity times 255, truncated, so 0.5 gives 127, combined with the
                    // existing color.
                    solid.color = new Color2((int) (opacity * 255), solid.color);
                    break;
                }
                case 1: {
                    PatternFill hatch = (PatternFill) fill;
                    hatch.foreColor = new Color2((int) (opacity * 255), hatch.foreColor);
                    hatch.backColor = new Color2((int) (opacity * 255), hatch.backColor);
                    break;
                }
                // An image brush keeps the opacity as a float instead of changing colors.
                case 2: {
                    BrushSpec brush = (BrushSpec) fill;
                    brush.opacity = opacity;
                    break;
                }
                // Only the gradient's start and end colors get the alpha. The stop colors are left
                // as they are.
                case 3: {
                    Frame gradient = (Frame) fill;
                    gradient.startColor = new Color2((int) (opacity * 255), gradient.startColor);
                    gradient.endColor = new Color2((int) (opacity * 255), gradient.endColor);
                    break;
                }
            }
        }
    }

    /**
     * Разбирает строку и возвращает упакованные пары координат
     * @return массив точек
     */
    public static long[] parsePoints(String s) {
        // The string is parsed into a flat list of floats, which is then read in x, y pairs.
        float[] data = FloatParser.parseFloats(s, true);
        // Integer division drops a trailing unpaired value, so "10 20 30" yields one point,
        // (10,20).
        long[] array = new long[data.length / 2];
        for (int i = 0; i < array.length; ++i) {
            array[i] = MathUtil.pack(data[2 * i], data[2 * i + 1]);
        }
        return array;
    }

    /** Пробрасывает исключение без объявления его в сигнатуре метода. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable escape undeclared. The RuntimeException
        // return type exists so callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
