package app.office.document;

import app.document.Notifier;
import app.render.Bounds;
import app.render.ByteReader;
import app.office.document.common.ByteWriter;
import app.render.Color2;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.NumberFormatter;
import app.office.document.common.NumberSettings;
import app.render.StringUtils;
import app.office.document.common.XmlStreamWriter;
import java.util.ArrayList;

/**
 * Static export and layout helpers; the class holds no state.
 */
public final class XmlUtil {
    /**
     * Writes one series element per entry in chart setting 13; a missing or empty list writes
     * nothing. Within each case the order of calls is the output element order, so keep it when
     * adding elements.
     */
    public static void writeSeries(Chart chart, ExportContext context) {
        ArrayList<ChartSeries> seriesList = (ArrayList<ChartSeries>) chart.getSettings().get(13);
        if (seriesList == null || seriesList.size() == 0) return;
        
        switch (chart.getKind()) {
            case 0: case 1: {
                XmlWriter writer = context.currentWriter;
                for (ChartSeries series : seriesList) {
                    writer.startElement(buildChartName("ser", false));
                    writeSeriesData(series, context, false);
                    writePictureOptions(series.getProperties().getPictureOptions(), writer, false);
                    writeDataPoints(series, context, false);
                    if (series.hasDataLabels) writeDataLabels(series.getDataLabels(), context, false);
                    writeTrendlines(series.trendlines, context);
                    writeErrorBars(series.errorBars, context);
                    writeErrorBars(series.secondaryErrorBars, context);
                    writeShapeElement(buildChartName("cat", false), series.getCategories().source, context);
                    writeShapeElement(buildChartName("val", false), series.getValues().source, context);
                    finishSeries(series, context, false);
                }
                break;
            }
            case 2: case 3: case 4: {
                XmlWriter writer = context.currentWriter;
                for (ChartSeries series : seriesList) {
                    writer.startElement(buildChartName("ser", false));
                    writeSeriesData(series, context, false);
                    // The marker element is written only when property key 4 is present; cases 5
                    // and 6 always write it.
                    if (((PropertyBase) series.getProperties().values.keys).contains(4)) {
                        writeMarkers(series.getProperties().getMarker(), context, false);
                    }
                    writeDataPoints(series, context, false);
                    if (series.hasDataLabels) writeDataLabels(series.getDataLabels(), context, false);
                    writeTrendlines(series.trendlines, context);
                    writeErrorBars(series.errorBars, context);
                    writeErrorBars(series.secondaryErrorBars, context);
                    writeShapeElement(buildChartName("cat", false), series.getCategories().source, context);
                    writeShapeElement(buildChartName("val", false), series.getValues().source, context);
                    writer.writeElement(buildChartName("smooth", false), "val", series.smooth);
                    finishSeries(series, context, false);
                }
                break;
            }
            case 5: {
                XmlStreamWriter writer = context.currentWriter;
                for (ChartSeries series : seriesList) {
                    writer.startElement(buildChartName("ser", false));
                    writeSeriesData(series, context, false);
                    writeMarkers(series.getProperties().getMarker(), context, false);
                    writeDataPoints(series, context, false);
                    if (series.hasDataLabels) writeDataLabels(series.getDataLabels(), context, false);
                    // no trendlines / error bars here
                    writeShapeElement(buildChartName("cat", false), series.getCategories().source, context);
                    writeShapeElement(buildChartName("val", false), series.getValues().source, context);
                    finishSeries(series, context, false);
                }
                break;
            }
            case 6: {
                XmlWriter writer = context.currentWriter;
                for (ChartSeries series : seriesList) {
                    writer.startElement(buildChartName("ser", false));
                    writeSeriesData(series, context, false);
                    writeMarkers(series.getProperties().getMarker(), context, false);
                    writeDataPoints(series, context, false);
                    if (series.hasDataLabels) writeDataLabels(series.getDataLabels(), context, false);
                    writeTrendlines(series.trendlines, context);
                    writeErrorBars(series.errorBars, context);
                    writeErrorBars(series.secondaryErrorBars, context);
                    writeShapeElement(buildChartName("xVal", false), series.getCategories().source, context);
                    writeShapeElement(buildChartName("yVal", false), series.getValues().source, context);
                    writer.writeElement(buildChartName("smooth", false), "val", series.smooth);
                    finishSeries(series, context, false);
                }
                break;
            }
            case 7: case 8: case 9: case 12: {
                XmlWriter writer = context.currentWriter;
                for (ChartSeries series : seriesList) {
                    writer.startElement(buildChartName("ser", false));
                    writeSeriesData(series, context, false);
                    // -1 means no explosion value, so the element is left out.
                    if (series.getProperties().getExplosion() != -1) {
                        writer.writeElement(buildChartName("explosion", false), "val", series.getProperties().getExplosion());
                    }
                    writeDataPoints(series, context, false);
                    if (series.hasDataLabels) writeDataLabels(series.getDataLabels(), context, false);
                    writeShapeElement(buildChartName("cat", false), series.getCategories().source, context);
                    writeShapeElement(buildChartName("val", false), series.getValues().source, context);
                    finishSeries(series, context, false);
                }
                break;
            }
            case 10: case 11: {
                XmlWriter writer = context.currentWriter;
                for (ChartSeries series : seriesList) {
                    writer.startElement(buildChartName("ser", false));
                    writeSeriesData(series, context, false);
                    // Property value 2 must hold a Boolean; a missing value fails on unboxing.
                    writer.writeElement(buildChartName("invertIfNegative", false), "val",
                        ((Boolean) series.getProperties().values.getValue(2)).booleanValue());
                    writePictureOptions(series.getProperties().getPictureOptions(), writer, false);
                    writeDataPoints(series, context, false);
                    if (series.hasDataLabels) writeDataLabels(series.getDataLabels(), context, false);
                    writeTrendlines(series.trendlines, context);
                    writeErrorBars(series.errorBars, context);
                    writeErrorBars(series.secondaryErrorBars, context);
                    writeShapeElement(buildChartName("cat", false), series.getCategories().source, context);
                    writeShapeElement(buildChartName("val", false), series.getValues().source, context);
                    int shape = series.shape;
                    // Shape 6 and a shape equal to chart setting 16 are left out.
                    if (shape != 6 && shape != ((Integer) series.chart.getSettings().getValue(16)).intValue()) {
                        writer.writeElement(buildChartName("shape", false),
                            "val", ChartEnums.seriesShapes.getName(series.shape, ""));
                    }
                    finishSeries(series, context, false);
                }
                break;
            }
            case 13: case 14: {
                XmlStreamWriter writer = context.currentWriter;
                for (ChartSeries series : seriesList) {
                    writer.startElement(buildChartName("ser", false));
                    writeSeriesData(series, context, false);
                    writeShapeElement(buildChartName("cat", false), series.getCategories().source, context);
                    writeShapeElement(buildChartName("val", false), series.getValues().source, context);
                    finishSeries(series, context, false);
                }
                break;
            }
            case 15: {
                XmlWriter writer = context.currentWriter;
                for (ChartSeries series : seriesList) {
                    writer.startElement(buildChartName("ser", false));
                    writeSeriesData(series, context, false);
                    writer.writeElement(buildChartName("invertIfNegative", false), "val",
                        ((Boolean) series.getProperties().values.getValue(2)).booleanValue());
                    writeDataPoints(series, context, false);
                    if (series.hasDataLabels) writeDataLabels(series.getDataLabels(), context, false);
                    writeTrendlines(series.trendlines, context);
                    writeErrorBars(series.errorBars, context);
                    writeErrorBars(series.secondaryErrorBars, context);
                    writeShapeElement(buildChartName("xVal", false), series.getCategories().source, context);
                    writeShapeElement(buildChartName("yVal", false), series.getValues().source, context);
                    writeShapeElement(buildChartName("bubbleSize", false), series.getBubbleSizes().source, context);
                    // Property value 3 must hold a Boolean, as value 2 must above.
                    writer.writeElement(buildChartName("bubble3D", false), "val",
                        ((Boolean) series.getProperties().values.getValue(3)).booleanValue());
                    finishSeries(series, context, false);
                }
                break;
            }
            case 16: {
                XmlWriter writer = context.currentWriter;
                for (ChartSeries series : seriesList) {
                    // This branch writes the form built with buildChartName(..., true): attributes
                    // come first, then child elements.
                    writer.startElement(buildChartName("series", true));
                    int layoutId = series.layoutId;
                    writer.writeAttribute("layoutId", ChartEnums.layoutIds.getName(layoutId, ""));
                    boolean hidden = series.hidden;
                    // hidden is written only when true, so its value is always "1".
                    if (hidden) {
                        writer.writeRawAttribute("hidden", hidden ? "1" : "0");
                    }
                    ChartSeries owner = series.owner;
                    if (owner != null) {
                        // ownerIdx is the owner's position in this same list; an owner outside the
                        // list writes no attribute.
                        int idx = seriesList.indexOf(owner);
                        if (idx >= 0) {
                            writer.writeIntAttribute("ownerIdx", idx);
                        }
                    }
                    writer.writeAttribute("uniqueId", series.uniqueId);
                    int formatIndex = series.formatIndex;
                    // A negative formatIndex, dataId or axisId means absent and writes nothing.
                    if (formatIndex >= 0) {
                        writer.writeIntAttribute("formatIdx", formatIndex);
                    }
                    writeSeriesData(series, context, true);
                    ValueColors valueColors = series.valueColors;
                    // valueColors is written only when at least one of the three colors is set.
                    if (valueColors != null && !(valueColors.minColor == null && valueColors.midColor == null && valueColors.maxColor == null)) {
                        XmlStreamWriter writer1 = context.currentWriter;
                        writer1.startElement(buildChartName("valueColors", true));
                        writeColorElement("minColor", valueColors.minColor, context);
                        writeColorElement("midColor", valueColors.midColor, context);
                        writeColorElement("maxColor", valueColors.maxColor, context);
                        buildChartName("valueColors", true);
                        writer1.endElement(false);
                    }
                    writeDataPoints(series, context, true);
                    if (series.hasDataLabels) writeDataLabels(series.getDataLabels(), context, true);
                    if (series.dataId >= 0) {
                        writer.writeElement(buildChartName("dataId", true), "val", series.dataId);
                    }
                    PropertyBag2 bag = series.getLayoutProperties();
                    // layoutPr is written only when the layout bag has at least one key.
                    if (((PropertyBase) bag.keys).count() != 0) {
                        XmlWriter writer1 = context.currentWriter;
                        writer1.startElement(buildChartName("layoutPr", true));
                        Object parentLayout = bag.get(0);
                        if (parentLayout != null) writer1.writeElement(buildChartName("parentLabelLayout", true), "val", ChartEnums.parentLabelLayouts.getName((Integer) parentLayout, ""));
                        Object regionLayout = bag.get(1);
                        if (regionLayout != null) writer1.writeElement(buildChartName("regionLabelLayout", true), "val", ChartEnums.regionLabelLayouts.getName((Integer) regionLayout, ""));
                        writer1.writeElement(buildChartName("visibility", true),
                            "connectorLines", bag.get(2),
                            "meanLine", bag.get(3),
                            "meanMarker", bag.get(4),
                            "nonoutliers", bag.get(5),
                            "outliers", bag.get(6));
                        if (bag.get(7) != null) {
                            // aggregation is an empty element
                            writer1.writeEmptyElement(buildChartName("aggregation", true), null);
                        }
                        ValueState binning = (ValueState) bag.get(8);
                        if (binning != null && ((PropertyBase) binning.keys).count() != 0) {
                            XmlWriter writer2 = context.currentWriter;
                            writer2.startElement(buildChartName("binning", true));
                            Object intervalClosed = binning.get(2);
                            if (intervalClosed != null) writer2.writeAttribute("intervalClosed", ChartEnums.intervalClosedTypes.getName((Integer) intervalClosed, ""));
                            writeSpacingAttr("underflow", (BinBoundary) binning.get(3), writer2);
                            writeSpacingAttr("overflow", (BinBoundary) binning.get(4), writer2);
                            Object binSize = binning.get(0);
                            // binSize takes precedence, and binCount is written only when no size
                            // is set, so at most one appears.
                            if (binSize != null) {
                                writer2.writeElement(buildChartName("binSize", true), "val", binSize);
                            } else {
                                Object binCount = binning.get(1);
                                if (binCount != null) {
                                    writer2.writeElement(buildChartName("binCount", true), "val", binCount);
                                }
                            }
                            buildChartName("binning", true);
                            writer2.endElement(false);
                        }
                        Object quartile = bag.get(10);
                        if (quartile != null) writer1.writeElement(buildChartName("statistics", true), "quartileMethod", ChartEnums.quartileMethods.getName((Integer) quartile, ""));
                        ArrayList subtotals = (ArrayList<Integer>) bag.get(11);
                        if (subtotals != null && subtotals.size() != 0) {
                            writer1.startElement(buildChartName("subtotals", true));
                            // Each subtotal index becomes its own idx element, in list order.
                            for (int idx : (ArrayList<Integer>) subtotals) {
                                writer1.writeElement(buildChartName("idx", true), "val", idx);
                            }
                            buildChartName("subtotals", true);
                            writer1.endElement(false);
                        }
                        Notifier.writeExtensionListAndEnd(getChartPrefix(true), null,
                            (NumberSettings) bag.get(12), context, "layoutPr", true, writer1, false);
                    }
                    if (series.axisId >= 0) {
                        writer.writeElement(buildChartName("axisId", true), "val", series.axisId);
                    }
                    finishSeries(series, context, true);
                }
                break;
            }
            // Chart kinds outside 0 to 16 throw instead of being skipped.
            default: {
                throw new IllegalArgumentException("Unexpected Dml chart type");
            }
        }
    }

    /**
     * The point's x is the float whose bits are the low 32 bits of val; y comes from
     * MathUtil.getY. Both are formatted with 5 as the precision argument and written as cdr:x,
     * then cdr:y, inside the named element.
     */
    public static void writeCdrPoint(String name, long val, XmlWriter writer) {
        writer.startElement(name);
        String sX = NumberFormatter.formatDouble(Float.intBitsToFloat((int) val), 5);
        writer.startElement("cdr:x");
        writer.writeText(sX);
        writer.endElement(false);
        String sY = NumberFormatter.formatDouble(MathUtil.getY(val), 5);
        writer.startElement("cdr:y");
        writer.writeText(sY);
        writer.endElement(false);
        writer.endElement(false); // name
    }

    /**
     * Returns 1 to 4. The result depends on whether the floater wraps, whether the node counts as
     * a row (or is a vertical FloatBox), and whether it has a drawing effect. Throws for any node
     * type not tested below.
     */
    public static int getWrapType(Object node) {
        // Get floater properties from LayoutBlock, InlineNode, FloatBox, Container4 or Container2
        FloaterProperties layoutProps;
        // The type tests run in this order, so a node matching several types takes the first.
        LayoutBlock lbFloater = (LayoutBlock) ((LayoutBlock.class.isInstance(node)) ? node : null);
        if (lbFloater != null) {
            layoutProps = ((BlockProperties) lbFloater.properties).floater;
        } else {
            InlineNode treeNodeFloater = (InlineNode) ((InlineNode.class.isInstance(node)) ? node : null);
            if (treeNodeFloater != null) {
                layoutProps = ((CellProperties) treeNodeFloater.properties).getFloater(true);
            } else {
                FloatBox floatBoxFloater = (FloatBox) ((FloatBox.class.isInstance(node)) ? node : null);
                if (floatBoxFloater != null) {
                    layoutProps = floatBoxFloater.getShapeProperties().getFloater();
                } else {
                    Container4 drawingFloater = (Container4) ((Container4.class.isInstance(node)) ? node : null);
                    if (drawingFloater != null) {
                        layoutProps = ((CellProperties) ((InlineNode) drawingFloater.owner).properties).getFloater(true);
                    } else {
                        Container2 inlineFloater = (Container2) ((Container2.class.isInstance(node)) ? node : null);
                        if (inlineFloater != null) {
                            layoutProps = ((BlockProperties) ((LayoutBlock) ((LayoutRun) inlineFloater.owner).block).properties).floater;
                        } else {
                            throw new IllegalArgumentException("Cannot get floater properties from the specified reference object.\r\nParameter name: anchor");
                        }
                    }
                }
            }
        }
        boolean isRow;
        
        FloatBox surfaceFbFloater = (FloatBox) ((FloatBox.class.isInstance(node)) ? node : null);
        if (surfaceFbFloater != null) {
            // Layout is refreshed before isVertical is read, so the answer reflects current
            // geometry.
            surfaceFbFloater.updateLayout();
            isRow = surfaceFbFloater.isVertical();
        } else {
            ((ViewNode) node).ensureValid();
            LayoutBlock blockFloater = (LayoutBlock) ((LayoutBlock.class.isInstance(node)) ? node : null);
            // Only a LayoutBlock whose run's container has a parent of type 16 counts as a row;
            // other non-FloatBox nodes never do.
            isRow = blockFloater != null
                && ((Container2) ((LayoutRun) blockFloater.run).container).getParent().getType() == 16;
        }
        
        int wrapType;
        if (isRow) {
            // For a row the result is 4 when wrapped, else 2.
            wrapType = layoutProps.isWrapped() ? 4 : 2;
        } else {            
            // Elsewhere the result is 3 only when wrapped and without a drawing effect, else 1.
            if (layoutProps.isWrapped() && !hasDrawingEffect((ViewNode) node))
                wrapType = 3;
            else
                wrapType = 1;
        }
        return wrapType;
    }

    public static int getExtentOffset(LayoutRun textRun) {
        LayoutNode5 surfaceFlow = (LayoutNode5) textRun.flow;
        // A missing flow fails here with a plain NullPointerException before any offset is
        // computed.
        if (surfaceFlow == null) throw new NullPointerException();
        return computeLeftOffset(surfaceFlow) + surfaceFlow.getOffset();
    }

    /**
     * Measures width and height from the anchored position to the shape's far edges. Returns an
     * empty size when the picture has no ancestor of type 2.
     */
    public static DoubleSize getBoundingRect(RenderContext il, Picture picture) {
        ShapeNode treeNode = (ShapeNode) picture.getAncestor(2);
        if (treeNode == null) return new DoubleSize();
        
        BaseNode2 d = treeNode.getBounds();
        
        double left, right, top, bottom;
        // Anchors 1, 4 and 6 start at the context X alone. Anchors 5 and 7 start past the shape's
        // right edge. Any other anchor adds the shape's left offset.
        int sp = il.getHorizontalAnchor();
        switch (sp) {
            case 1: case 4:
                left = il.getX();
                break;
            case 5:
                left = il.getX() + (double) (d.getWidth() + d.getLeft());
                break;
            case 6:
                left = il.getX();
                break;
            case 7:
                left = il.getX() + (double) (d.getWidth() + d.getLeft());
                break;
            default:
                left = il.getX() + (double) d.getLeft();
                break;
        }
        // The vertical anchor follows the horizontal rule, using Y, height and top.
        int sq = il.getVerticalAnchor();
        switch (sq) {
            case 1: case 4:
                top = il.getY();
                break;
            case 5:
                top = il.getY() + (double) (d.getHeight() + d.getTop());
                break;
            case 6:
                top = il.getY();
                break;
            case 7:
                top = il.getY() + (double) (d.getHeight() + d.getTop());
                break;
            default:
                top = il.getY() + (double) d.getTop();
                break;
        }
        double sjin = d.getLeft() - left;
        // 1 mm in points
        final double THRESH = 2.834645669291339;
        // If the shape's left or top lies more than 1 mm past the anchored point, its own right
        // and bottom edges are used. Otherwise the far edges are rebuilt from width plus left and
        // height plus top.
        boolean flag = sjin > THRESH || (d.getTop() - top) > THRESH;
        if (flag) {
            right = d.getRight();
        } else {
            right = d.getWidth() + d.getLeft();
        }
        if (flag) {
            bottom = d.getBottom();
        } else {
            bottom = d.getHeight() + d.getTop();
        }
        double siz4 = right - left;
        double siz2 = bottom - top;
        // Each defined value in this list caps the width; undefined entries are skipped. With no
        // list the width is left as computed.
        DbItemList specialMarks = (DbItemList) treeNode.attributes.get(2380);
        if (specialMarks != null) {
            for (int i = 0; i < specialMarks.size(); i++) {
                double pointX = specialMarks.get(i).getValue();
                if (!MathUtils.isUndefined(pointX))
                    siz4 = Math.min(siz4, pointX);
            }
        }
        return new DoubleSize(siz4, siz2);
    }

    /**
     * Unpacks a 16-bit shading word. Bits 0-4 hold the foreground color index, bits 5-9 the
     * background index and bits 10-15 the pattern. For 0x0C21 this gives foreground 1, background
     * 1 and pattern 3. A null result gets a new Shading; otherwise the given one is filled and
     * returned.
     */
    public static Shading readStyleBits(ByteReader reader, Shading result) {
        if (result == null)
            result = new Shading();
        // The mask keeps only the low 16 bits, so the shifts below work on an unsigned value.
        int var = reader.readUInt16() & 0xFFFF;
        Color2 fColor = ColorTable.fromIndex(var & 0x001F);
        // checkWritable runs before each field store, so a read-only Shading fails before its
        // first field changes.
        result.checkWritable();
        result.foreColor = fColor;
        fColor = ColorTable.fromIndex((var & 0x03E0) >> 5);
        result.checkWritable();
        result.backColor = fColor;
        result.checkWritable();
        result.pattern = (var & 0xFC00) >> 10;
        return result;
    }

    /**
     * Packs the same layout that readStyleBits reads. Foreground 1, background 1 and pattern 3
     * give 1 | 32 | 3072 = 3105 (0x0C21).
     */
    public static void writeStyleBits(Shading shd, ByteWriter sw) {
        short value;
        // A pattern of 65535 is written as the all-ones word instead of being packed.
        if (shd.getPattern() != 65535) {
            value = (short) (ColorTable.toIndex(shd.getForeColor())
                | ColorTable.toIndex(shd.getBackColor()) << 5
                | shd.getPattern() << 10);
        }
        else {
            // The cast to short makes this -1, which has the same 16 bits, 0xFFFF.
            value = (short) 65535;
        }
        sw.writeInt16(value);
    }

    public static void writeBlur(LineStyle2 blur, ExportContext context) {
        XmlWriter writer = context.currentWriter;
        writer.startElement("a:blur");
        writer.writeNumberAttribute("rad", blur.radius);
        // grow is always written, as "1" or "0".
        writer.writeRawAttribute("grow", blur.grow ? "1" : "0");
        writer.endElement(false);
    }

    /**
     * Nothing is written for a null p3d, nor for a default one unless ignoreDefault is set.
     */
    public static void writeShape3D(String prefix, NumberingProps p3d, ExportContext context, boolean ignoreDefault) {
        if (p3d == null) return;
        if (ignoreDefault || !p3d.isDefault) {
            // The w14 prefix uses props3d as the element name; every other prefix uses sp3d.
            String elemName = StringUtils.format("{0}:{1}", prefix, "w14".equals(prefix) ? "props3d" : "sp3d");
            XmlWriter writer = context.currentWriter;
            writer.startElement(elemName);
            writer.writeOptionalAttribute(NamespaceUtil.qualify(prefix, "extrusionH"), p3d.extrusionHeight);
            writer.writeOptionalAttribute(NamespaceUtil.qualify(prefix, "contourW"), p3d.contourWidth);
            // The material attribute is left out when it equals warmMatte.
            writer.writeAttributeIfNotDefault(NamespaceUtil.qualify(prefix, "prstMaterial"),
                TextAlign.materials.getName(p3d.material, ""),
                "warmMatte");
            writer.writeOptionalAttribute(NamespaceUtil.qualify(prefix, "z"), p3d.z);
            writeGeometry(prefix, "bevelT", p3d.bevelTop, writer);
            writeGeometry(prefix, "bevelB", p3d.bevelBottom, writer);

            // The two color elements follow the bevels and are written only when set.
            Fill fill = p3d.extrusionColor;
            if (fill != null ) {
                String name = StringUtils.format("{0}:extrusionClr", prefix);
                context.currentWriter.startElement(name);
                writeColor(prefix, fill, context);
                context.currentWriter.endElement(false);
            }
            fill = p3d.contourColor;
            if (fill != null ) {
                String name = StringUtils.format("{0}:contourClr", prefix);
                context.currentWriter.startElement(name);
                writeColor(prefix, fill, context);
                context.currentWriter.endElement(false);
            }
            ExtensionWriter.write("a", null, p3d.extensions, context);
            writer.endElement(false);
        }
    }

    /**
     * Invalidates the host container four parent levels up. It returns early when the box has node
     * type 5121, when its parent is missing or not attached, or when the ancestor three levels up
     * is not laid out. A null host does nothing.
     */
    public static void flushPendingRender(BoxItem2 box) {
        if (box.getNodeType() == 5121)
            return;
        // The parent must be a Container4; a null parent returns before the cast.
        if (box.getParent() == null || !((Container4) box.getParent()).isAttached())
            return;
        if (!box.getParent().getParent().getParent().isLaidOut())
            return;

        Container container = (Container) box.getParent().getParent().getParent().getParent().host;
        if (container != null) {
            container.invalidate();
        }
    }


    /**
     * Each long packs one point: x is the float in its low 32 bits, and y comes from
     * MathUtil.getY.
     */
    public static Bounds getBoundingBox(long p0, long p1, long p2, long p3) {
        long[] ps = new long[] { p0, p1, p2, p3 };

        // leftmost point; ties broken by the smaller y
        long minPoint = ps[0];
        // Index 0 is compared with itself, which changes nothing because neither condition holds
        // for equal points.
        for (int i = 0; i < 4; i++) {
            long p = ps[i];
            if ((Float.intBitsToFloat((int)minPoint) > Float.intBitsToFloat((int)p)) ||
                (MathUtils.areEqual(Float.intBitsToFloat((int)minPoint), Float.intBitsToFloat((int)p)) &&
                    (MathUtil.getY(minPoint) > MathUtil.getY(p)))) {
                minPoint = p;
            }
        }

        // rightmost point; ties broken by the larger y
        long maxPoint = ps[0];
        for (int i = 0; i < 4; i++) {
            long p = ps[i];

            if ((Float.intBitsToFloat((int)maxPoint) < Float.intBitsToFloat((int)p)) ||
                ((MathUtils.areEqual(Float.intBitsToFloat((int)maxPoint), Float.intBitsToFloat((int)p))) &&
                    (MathUtil.getY(maxPoint) < MathUtil.getY(p)))) {
                maxPoint = p;
            }
        }

        // Width and height are differences between the two chosen points.
        float boundingWidth = Float.intBitsToFloat((int)maxPoint) - Float.intBitsToFloat((int)minPoint);
        float boundingHeight = MathUtil.getY(maxPoint) - MathUtil.getY(minPoint);

        return new Bounds(Float.intBitsToFloat((int)minPoint), MathUtil.getY(minPoint), boundingWidth, boundingHeight);
    }

    /**
     * Maps a processing kind to its handler. Kinds not listed return null, so callers must handle
     * null.
     */
    public static Command createElement(Slide slide, ProcessSettings settings) {
        switch (settings.getKind()) {
            case 10: return new BinaryFieldWriter(slide);
            case 11:
            case 20: case 21: case 22: case 23: case 24: case 25: case 26: case 27:
            case 40: case 41: case 42: case 44: case 45: case 46: case 47: case 48:
            case 70: case 71: case 72: case 73:
            case 100: case 101: case 102: case 103: case 104: case 105:
                return new NoOpStyleHandler(slide);
            case 30: return new GroupCounter(slide);
            case 31: return new SequenceCounter(slide);
            // For these kinds, settings must be an HtmlSaveOptions or the cast throws. Only mode 0
            // gets a Command; other modes get a NoOpStyleHandler.
            case 50: case 51: case 52: {
                if (((HtmlSaveOptions) settings).mode == 0) {
                    return new Command(slide, settings.getKind());
                }
                return new NoOpStyleHandler(slide);
            }
            case 60: case 61: return new NoOpStyleHandler(slide);
            default: return null;
        }
    }

    /**
     * Moves each node after the separator, up to but not including range.end, into the start's
     * container. Returns a node of type 17 or 18 found among them. With first set, it returns at
     * the first match and leaves later nodes in place. Otherwise it returns the last match, or
     * null when none is found.
     */
    public static RenderContext findShapeBetween(SelectionRange range, boolean first, BlockSource src) {
        DocumentNode item = range.separator.next;

        NodeContainer fieldFlow = range.start.getContainer();
        NodeContainer endFlow = range.end.getContainer();

        RenderContext result = null;
        // Start and end in different containers cannot be walked, so the field is reported and
        // nothing moves.
        if (fieldFlow != endFlow) {
            reportFormatted(src, 16777216, 17, "Invalid SHAPE field could not be parsed.");
            return null;
        }
        DocumentNode next;
        for (; item != range.end; item = next) {
            // take the successor first: moving the node relinks it
            next = item.next;
            range.start.getContainer().moveNode(item, range.start, false);
            if ((item.getNodeType() == 18) || (item.getNodeType() == 17)) {
                result = (RenderContext) item;
                if (first) return result;
            }
        }

        return result;
    }

}
