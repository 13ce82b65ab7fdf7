/*
 * Resolves chart styling through the engine's model. getLayout finds a style set by name, or
 * builds a default whose fill and line use theme index 0 and whose text fill uses index 1.
 * applyStyle copies the style id and the first fill and line runs onto a chart shape. Static
 * helpers turn image data into a blip-backed label shape or a looked-up data label with rewritten
 * properties, and compute a rotated rectangle's bounds.
 */
package app.document;

import app.util.CommonUtils;
import app.render.Bounds;
import app.render.NumberFormatter;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.HashMap;
import java.util.Map;

public final class StyleResolver2 {
    public Engine context;

    /**
     * True for a null buffer or for one whose runs are null or empty; applyStyle checks this
     * before reading runs[0].
     */
    public static boolean hasNoEntries(GlyphRunBuffer rATokenGroup) {
        if (rATokenGroup != null) {
            FormulaPart[] arrarAbstractToken = rATokenGroup.runs;
            if (arrarAbstractToken == null || arrarAbstractToken.length == 0) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * With no payload the result is null; otherwise the raw bytes go into a new blip on a
     * DataNode.
     */
    public static AbstractShape createLabel(ImageData imageData) {
        if (imageData.payload == null) {
            return null;
        }
        DataNode shapeObjDrawingMLDataLabel = new DataNode();
        shapeObjDrawingMLDataLabel.blip = new ShapeOptions();
        shapeObjDrawingMLDataLabel.getBlip().rawData = imageData.payload;
        return shapeObjDrawingMLDataLabel;
    }

    /**
     * Inline data and labels that DataLabelLookup cannot find both yield an empty ShapeData; a
     * found label with no children is returned untouched.
     */
    public static ShapeData buildDataLabel(ImageData imageData) {
        if (imageData.inline) {
            return new ShapeData();
        }
        ShapeData drawingMLDataLabel = DataLabelLookup.find(imageData.label);
        if (drawingMLDataLabel == null) {
            return new ShapeData();
        }
        ValuePair2[] arrdrawingMLDataLabelElements = imageData.children;
        if (arrdrawingMLDataLabelElements == null || arrdrawingMLDataLabelElements.length == 0) {
            return drawingMLDataLabel;
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        for (ValuePair2 drawingMLDataLabelElements : imageData.children) {
            int n;
            // Each child's count is a 1-based position among the label's property items; a
            // position of zero or beyond the item count gives an empty name, and that child is
            // skipped.
            String string = drawingMLDataLabelElements.count <= 0 || drawingMLDataLabelElements.count > drawingMLDataLabel.properties.items.size() ? "" : drawingMLDataLabel.properties.items.get(drawingMLDataLabelElements.count - 1).name;
            if (StringUtil.hasText(string)) {
                // first resolver that knows the name decides its kind
                n = 0;
                for (PropertyKindResolver iChartDrawingMLIdentifier : drawingMLDataLabel.extras) {
                    if ((n = iChartDrawingMLIdentifier.resolve(string)) == 0) continue;
                    break;
                }
            } else {
                n = 0;
            }
            if (!StringUtil.hasText(string)) continue;
            if (n == 0) {
                n = 2;
            }
            double ratio = drawingMLDataLabelElements.ratio;
            double converted = 0.0;
            // Kind 1 converts the ratio through Angle.fromMinutes, kind 2 multiplies it by 100000
            // (so 0.25 becomes 25000), and any other kind leaves 0.
            switch (n) {
                case 1: {
                    converted = Angle.fromMinutes(ratio).value;
                    break;
                }
                case 2: {
                    converted = ratio * 100000.0;
                }
            }
            // If two children resolve to the same name, the later one replaces the earlier entry
            // in the map.
            hashMap.put(string, StringUtils.format("val {0}", NumberFormatter.formatAdaptive(converted)));
        }
        for (Map.Entry entry : hashMap.entrySet()) {
            drawingMLDataLabel.properties.set((String)entry.getKey(), (String)entry.getValue(), false);
        }
        return drawingMLDataLabel;
    }

    /**
     * A missing named layout yields a fresh default that is not stored in the model, so every miss
     * builds a new one.
     */
    public final StyleSet getLayout(String string) {
        StyleSet chartDrawingMLSeriesItemCollection = this.context.model.layouts.find(string);
        if (chartDrawingMLSeriesItemCollection != null) {
            return chartDrawingMLSeriesItemCollection;
        }
        SchemeColor drawingMLFormulaToken = new SchemeColor();
        drawingMLFormulaToken.themeIndex = 0;
        SchemeColor drawingMLFormulaToken2 = new SchemeColor();
        drawingMLFormulaToken2.themeIndex = 1;
        StyleSet drawingMLSeriesItem2 = new StyleSet();
        drawingMLSeriesItem2.fill = new GlyphRunBuffer();
        drawingMLSeriesItem2.fill.maxRuns = 1;
        drawingMLSeriesItem2.fill.runs = new FormulaPart[]{drawingMLFormulaToken};
        drawingMLSeriesItem2.line = new GlyphRunBuffer();
        drawingMLSeriesItem2.line.maxRuns = 1;
        drawingMLSeriesItem2.line.runs = new FormulaPart[]{drawingMLFormulaToken};
        drawingMLSeriesItem2.textFill = new GlyphRunBuffer();
        drawingMLSeriesItem2.textFill.maxRuns = 1;
        drawingMLSeriesItem2.textFill.runs = new FormulaPart[]{drawingMLFormulaToken2};
        return drawingMLSeriesItem2;
    }

    /**
     * styleId is set only when a named style exists; the fill is applied only when the series kind
     * is not 0 and bl is false.
     */
    public final void applyStyle(ChartHost pAChartShape, String string, boolean bl) {
        StyleEntry drawingMLExpressionContext = this.context.model.styles.find(string);
        StyleSet drawingMLSeriesItem2 = this.getLayout(string);
        if (drawingMLExpressionContext != null) {
            pAChartShape.styleId = drawingMLExpressionContext.styleId;
        }
        boolean bl2 = pAChartShape.getSeries().getKind() == 0;
        if (!bl2 && !bl && !StyleResolver2.hasNoEntries(drawingMLSeriesItem2.fill)) {
            pAChartShape.fill = new ColorFill(drawingMLSeriesItem2.fill.runs[0]);
        }
        if (!StyleResolver2.hasNoEntries(drawingMLSeriesItem2.line)) {
            if (pAChartShape.getShape() == null) {
                pAChartShape.shape = new Shape();
            }
            pAChartShape.getShape().putProperty(9, new ColorFill(drawingMLSeriesItem2.line.runs[0]));
        }
    }

    public StyleResolver2(Engine engine) {
        this.context = engine;
    }

    /**
     * Half extents are taken across the short side. At an angle where cos or sin is 0, the
     * division gives Infinity rather than throwing, and the diagonal then exceeds the long side.
     */
    public static ArcGeometry2 computeRotatedBounds(Bounds rectangle, Angle angle) {
        double cos = Math.abs(Math.cos(angle.toRadians()));
        double sin = Math.abs(Math.sin(angle.toRadians()));
        double longSide = rectangle.width > rectangle.height ? (double)rectangle.width : (double)rectangle.height;
        double shortSide = rectangle.width > rectangle.height ? (double)rectangle.height : (double)rectangle.width;
        // Each extent is half the short side divided by cos or sin: a 100 by 60 rectangle at 45
        // degrees gives about 42.4 for each and a diagonal of 60, which is under the long side of
        // 100, so both are kept.
        double cosExtent = shortSide / 2.0 / cos;
        double sinExtent = shortSide / 2.0 / sin;
        double diagonal = Math.sqrt(cosExtent * cosExtent + sinExtent * sinExtent);
        // The fallback extents divide by cos squared minus sin squared and replace the first pair
        // only when the diagonal exceeds the long side.
        double denominator = cos * cos - sin * sin;
        double cosFallback = (shortSide * cos - longSide * sin) / denominator;
        double sinFallback = CommonUtils.solveLinear(shortSide, sin, cos * longSide, denominator);
        if (diagonal > longSide) {
            cosExtent = cosFallback;
        }
        if (diagonal > longSide) {
            sinExtent = sinFallback;
        }
        // For a wide rectangle the sin-based extent becomes the width and the cos-based one the
        // height; for a tall or square rectangle it is the reverse.
        double width = rectangle.width > rectangle.height ? sinExtent : cosExtent;
        double height = rectangle.width > rectangle.height ? cosExtent : sinExtent;
        ArcGeometry2 annotationRect = new ArcGeometry2();
        annotationRect.offsetX = CommonUtils.diffDivOffset(rectangle.width, width, 2.0, rectangle.x);
        annotationRect.offsetY = CommonUtils.diffDivOffset(rectangle.height, height, 2.0, rectangle.y);
        annotationRect.width = width;
        annotationRect.height = height;
        annotationRect.rotation = angle;
        return annotationRect;
    }
}
