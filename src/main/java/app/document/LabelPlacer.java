/*
 * Reserves space around a chart's plot area as axis labels are added, and reports the area left
 * over. Four offsets grow as labels are placed: addLabel reserves a fixed amount by label kind
 * when the chart is not expandable, then placeLabel adds the label's measured size. getBounds
 * turns the offsets into the remaining rectangle. measureLabel decides how much a trendline
 * label's extent counts, while layoutChildren and applyTextStyle give every text line one shared
 * default run style built from the theme.
 */
package app.document;

import app.render.Bounds;
import app.document.core.CoreUtils;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.BoundsCalculator;
import app.render.StringUtil;

import java.util.ArrayList;

public final class LabelPlacer {
    public RenderContext parentNode;
    public DrawingState context;
    public ChartModel chartElement;
    public ArrayList<LabelItem> labels = new ArrayList<LabelItem>();
    public LayoutBuilder3 textFormat = null;
    public DrawingObject style = null;
    public float bottomOffset = 0f;
    /**
     * Sets the left edge in getBounds and is mirrored into context.scale whenever it grows.
     */
    public float sideOffset = 0f;
    public float leftOffset = 0f;
    public float topOffset = 0f;
    /**
     * Gap added after each placed label, except at levels 0 and 4.
     */
    public float padding = CoreUtils.toEmu(1.5d);
    public TrendlineLayout element;

    public LabelPlacer(RenderContext parentNode, DrawingState context) {
        this.parentNode = parentNode;
        // Null when the parent's content isn't a ChartModel; every method that reaches
        // getChartModel needs it set.
        this.chartElement = parentNode.content instanceof ChartModel ? (ChartModel) parentNode.content : null;
        this.context = context;
    }

    public final PlotBuilder getChartModel() {
        return this.chartElement.chart.plotArea;
    }

    public final void layoutChildren(RenderContext node) {
        // node.content must be a GroupShape; nested groups are handled by recursion, and chart
        // hosts get the same style on their render context.
        applyTextStyle(((GroupShape) node.content).textShape);
        NodeList3 nodes = node.childNodes();
        ChildNodeIterator itor = new ChildNodeIterator(nodes);
        while (itor.hasNext()) {
            RenderContext child = (RenderContext)itor.next();
            if (child.content instanceof GroupShape) {
                layoutChildren(child);
            }
            if (child.content instanceof ChartHost) {
                applyTextStyle(((ChartHost) child.content).renderContext);
            }
        }
    }

    public final ArrayList<Axis> collectSeries(boolean comparisonLower) {
        ArrayList<Axis> lst = new ArrayList<Axis>();
        for (Axis lbl: getChartModel().axes.values()) {
            // Keeps axes whose reversed flag matches the argument. Suppressed ones are inserted at
            // the front, so they come first in reverse map order, followed by the rest in map
            // order.
            if (lbl.isReversed() == comparisonLower) {
                if (lbl.isSuppressed()) {
                    lst.add(0, lbl);
                } else {
                    lst.add(lbl);
                    lst.size();
                }
            }
        }
        return lst;
    }

    public final float getScale() {
        return context.pathBuilder.lineHeight;
    }

    public static float clampWidth(float clampWidth) {
        float baseClampWidth = CoreUtils.scaleByThousand(11);
        // Below the base width, the result tops the offset up to exactly that base, so an offset
        // of 0 adds the whole base; at or above the base, a fixed extra amount is added.
        return clampWidth < baseClampWidth? baseClampWidth - clampWidth : CoreUtils.toEmu(4.5);
    }

    public final float measureLabel(TrendlineLayout labels) {
        int refType;

        final boolean imageLabels = labels.isBarLike();
        // Bar-like labels without a font table are positioned and measured to choose a reference
        // type; other labels use their own type.
        if (imageLabels && (labels.chartData == null || !labels.chartData.fontTable)) {
            labels.positionLabels();

            // the packed size keeps the width in its low 32 bits
            final float width = Float.intBitsToFloat((int)labels.context.strokeWidth);
            final float height = MathUtil.unpackHeight(labels.context.strokeWidth);
            if (labels.geometry == null) {
                labels.geometry = new BoundsCalculator(false, false);
            }
            final Bounds bounds = labels.geometry.measure(labels.primary);

            // minLeftSpacing and extraRight are the bounds' bottom and the height left above its
            // top, as fractions of the canvas height; minTopSpacing and extraBottom are its right
            // edge and the width left after its left edge, as fractions of the width.
            float minLeftSpacing = (bounds.getBottom() - 0f) / height;
            float extraRight = (height + 0f - bounds.top) / height;
            float minTopSpacing = (bounds.getRight() - 0f) / width;
            float extraBottom = (width + 0f - bounds.left) / width;

            // The label's own type widens or narrows one fraction by the bounds' size relative to
            // the canvas.
            switch (labels.getType()) {
                case 1:
                    extraRight = Math.max(bounds.height / height, extraRight);
                    break;
                case 2:
                    minTopSpacing = Math.min(bounds.width / width, minTopSpacing);
                    break;
                case 3:
                case 5:
                    extraBottom = Math.max(bounds.width / width, extraBottom);
                    break;
                case 4:
                    minLeftSpacing = Math.min(bounds.height / height, minLeftSpacing);
                    break;
                default:
                    break;
            }

            int horizontalType;
            if (minLeftSpacing < extraRight) {
                horizontalType = 4;
            } else {
                horizontalType = 1;
            }

            if (minTopSpacing < extraBottom) {
                refType = 2;
            } else {
                refType = 3;
            }

            // Each axis picks its smaller fraction, and the axis whose pick is smaller wins. For
            // example, 0.2 and 0.7 give type 4, 0.5 and 0.3 give type 3, and since 0.2 is below
            // 0.3 the result is 4.
            if (Math.min(minLeftSpacing, extraRight) < Math.min(minTopSpacing, extraBottom)) {
                refType = horizontalType;
            }
        } else {
            refType = labels.getType();
        }

        // Types 1 and 4 share one orientation. The extent plus one line height, or 2.4 line
        // heights for large settings, is returned only when the chosen type has the label's own
        // orientation; otherwise nothing is reserved.
        boolean horizontal = labels.getType() == 4 || labels.getType() == 1;
        boolean refHorizontal = refType == 4 || refType == 1;
        if (horizontal == refHorizontal) {
            return labels.totalExtent +
                    getScale() * ((getChartModel().getSettings().isLarge()) ? 2.4f : 1.0f);
        } else {
            return 0.0f;
        }
    }

    public final void addLabel(Axis layout, boolean misc) {
        PlacedElement model;
        if (misc) {
            model = layout.getFirstChild();
        } else {
            model = layout;
        }

        if (model.isVisible()) {
            // Fixed reservations by kind apply only when the chart is not expandable; placeLabel
            // may add the label's own size afterwards in either case.
            if (!getChartModel().isExpandable()) {
                switch (model.getKind()) {
                    case 0:
                    case 4:
                        this.topOffset += CoreUtils.scaleByThousand(6);
                        break;
                    case 1:
                    case 5:
                        this.leftOffset += clampWidth(this.leftOffset);
                        break;
                    case 2:
                    case 6:
                        float additionalWidth = clampWidth(this.sideOffset);
                        this.sideOffset += additionalWidth;
                        // Growth on this side is mirrored into context.scale.
                        this.context.scale += additionalWidth;
                        break;
                    case 3:
                    case 7:
                        this.bottomOffset += clampWidth(this.bottomOffset);
                        break;
                }
            }

            LabelItem labelItem;
            if (misc) {
                // The aligner gets the bounds left after the fixed reservation but before this
                // label's own size is added.
                labelItem = new EdgeAligner(layout.getFirstChild(), this.context, this.getBounds());
            } else {
                labelItem = new PositionAligner(layout, this.context, this.getBounds());
            }

            this.placeLabel(labelItem);
            MathUtil.addItem(this.labels, labelItem);
        }
    }

    public final void placeLabel(LabelItem result) {
        // Only labels that are not fixed size and whose kind value is not finite take extra space;
        // the level picks the offset the same way as the kind does in addLabel.
        if (!result.isFixedSize() && !Double.isFinite(result.getKind())) {
            float wordWrapOffset;
            switch (result.getLevel()) {
                case 0:
                case 4:
                    // Levels 0 and 4 add the height without padding.
                    this.topOffset += result.getHeight();
                    return;
                case 1:
                case 5:
                    this.leftOffset += result.getHeight() + this.padding;
                    return;
                case 2:
                case 6:
                    wordWrapOffset = result.getWidth() + this.padding;
                    this.sideOffset += wordWrapOffset;
                    this.context.scale += wordWrapOffset;
                    return;
                case 3:
                case 7:
                    this.bottomOffset += result.getWidth() + this.padding;
                    return;
                default:
                    return;
            }
        }
    }

    public final void applyTextStyle(TextFrame textStyle) {
        if (textStyle != null) {
            for (Line line : textStyle.getBody().getLines()) {
                DrawingObject drawingStyle = line.getFormat().getRunFormat();
                // The style is built once, and the same instance is attached to every line, so a
                // later change to it reaches all of them.
                if (this.style == null) {
                    this.style = new DrawingObject();
                    this.style.setValue(22, new FontFormat());
                    this.style.getRightMargin().fontName = ((ThemePart) ((Settings2) this.context.transform).getTheme()).getMajorFont(131073);
                    // Falls back to a fixed font name when the theme gives no major font.
                    if (!StringUtil.hasText(this.style.getRightMargin().getFontName())) {
                        this.style.getRightMargin().fontName = "Calibri";
                    }

                    this.style.setValue(19, new ColorFill(((ThemePart) ((Settings2) this.context.transform).getTheme()).getColor(12)));
                }

                drawingStyle.setDrawingObject(this.style);
            }
        }
    }

    public final Bounds getBounds() {
        // Origin at sideOffset and topOffset. Width is the canvas width less sideOffset and
        // bottomOffset, and height the canvas height less topOffset and leftOffset, both floored
        // at zero; the canvas size is unpacked from strokeWidth as in measureLabel.
        return new Bounds(
                this.sideOffset,
                this.topOffset,
                Math.max(
                        Float.intBitsToFloat((int)this.context.strokeWidth) - (this.sideOffset + this.bottomOffset), 0.0F),
                Math.max(
                        MathUtil.unpackHeight(this.context.strokeWidth) - (this.topOffset + this.leftOffset), 0.0F));
    }
}
