package app.document;

import java.util.Iterator;
import app.util.CommonUtils;
import app.render.Bounds;
import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.PathNode;
import app.render.Settings;
import app.render.XmlWriter;
import app.render.IndexedNodeMap;

public final class XmlUtil {

    /**
     * Writes the chart element of a plot. With strict set, the view3D, floor and wall surfaces,
     * pivot formats, data table and chart-level flags are left out. The plot area instead gets a
     * plotAreaRegion and generic axis elements. Written children follow the order of the calls
     * below, so reordering them reorders the XML.
     */
    public static void writeChart(PlotModel plot, ExportContext context, boolean strict) {
        ChartXmlWriter currentWriter = context.currentWriter;
        currentWriter.startElement(buildChartName("chart", strict));
        ChartTitle title = plot.title;
        boolean isDeleted = plot.autoTitleDeleted;
        // Computed once with false and used for the extensions of transitional axes. The
        // chart-level and strict calls use their own prefixes.
        String prefix = getChartPrefix(false);
        writeTitle(title, context, isDeleted, strict, false);
        // The strict-mode prefix is reused for the plotAreaRegion and axis extensions, whatever
        // the strict argument is.
        String spChartPrefix = getChartPrefix(true);
        // This block runs only for transitional output and must stay between the title and the
        // plot area to keep the element order.
        if (!strict) {
            currentWriter.writeElement(buildChartName("autoTitleDeleted", strict), "val", plot.autoTitleDeleted);
            EntryHolder pivotFormats = plot.pivotFormats;
            if (pivotFormats != null) {
                ChartXmlWriter currentWriter2 = context.currentWriter;
                currentWriter2.startElement(buildChartName("pivotFmts", strict));
                Iterator pivotFmtIter = ((IndexedNodeMap) pivotFormats.entries.values()).iterator();
                while (pivotFmtIter.hasNext()) {
                    ParagraphFormat pivotFmt = (ParagraphFormat) pivotFmtIter.next();
                    currentWriter2.writeElement(CommonUtils.setFlagAndFormat("pivotFmt", strict, currentWriter2, "idx", strict), "val", pivotFmt.index);
                    // Missing shape, text and marker parts are replaced with fresh defaults and
                    // stored back on the pivot format. Exporting therefore changes the model, and
                    // a later export sees these objects instead of null.
                    if (pivotFmt.shapeProperties == null) {
                        pivotFmt.shapeProperties = new DocProps();
                    }
                    writeShapeProperties(pivotFmt.shapeProperties, context, strict, null);
                    if (pivotFmt.textProperties == null) {
                        pivotFmt.textProperties = new AxisModel();
                    }
                    writeTextProperties(pivotFmt.textProperties, context, strict);
                    if (pivotFmt.marker == null) {
                        // The default marker is built from the format's markerSource, not from an
                        // empty style.
                        pivotFmt.marker = new SeriesStyle(pivotFmt.markerSource);
                    }
                    writeMarkers(pivotFmt.marker, context, strict);
                    writeOutlineEffect(pivotFmt.outlineEffect, context, strict);
                    // The pivotFmt element opened through setFlagAndFormat has no endElement in
                    // this loop. dispatchNotify receives its name and writer, so it must stay the
                    // last write of each iteration; moving writes after it changes where they
                    // land.
                    CommonUtils.dispatchNotify(getChartPrefix(strict), null, pivotFmt.extensions, context, "pivotFmt", strict, currentWriter2, false);
                }
                buildChartName("pivotFmts", strict);
                currentWriter2.endElement(false);
            }
            View3D view3D = plot.view3D;
            if (view3D != null) {
                ChartXmlWriter currentWriter3 = context.currentWriter;
                currentWriter3.writeElement(CommonUtils.setFlagAndFormat("view3D", strict, currentWriter3, "rotX", strict), "val", view3D.rotationX);
                writeIfChanged(buildChartName("hPercent", strict), view3D.heightPercent, 100.0d, currentWriter3);
                // A 3D pie chart (type 8) gets rotY 0 unless the flag on the view is set
                int effectiveRotY = (plot.plotArea.getPrimaryChartGroup().getType() == 8 && !view3D.rotationYExplicit) ? 0 : view3D.rotationY;
                currentWriter3.writeElement(buildChartName("rotY", strict), "val", effectiveRotY);
                writeIfChanged(buildChartName("depthPercent", strict), view3D.depthPercent, 100.0d, currentWriter3);
                currentWriter3.writeElement(buildChartName("rAngAx", strict), "val", view3D.rightAngleAxes);
                writeIfChanged(buildChartName("perspective", strict), view3D.perspective, 30.0d, currentWriter3);
                CommonUtils.dispatchNotify(getChartPrefix(strict), null, view3D.extensions, context, "view3D", strict, currentWriter3, false);
            }
            writeSurface(buildChartName("floor", strict), plot.floor, context, strict);
            writeSurface(buildChartName("sideWall", strict), plot.sideWall, context, strict);
            writeSurface(buildChartName("backWall", strict), plot.backWall, context, strict);
        }
        ChartPlotArea plotArea = plot.plotArea;
        ChartXmlWriter plotAreaWriter = context.currentWriter;
        plotAreaWriter.startElement(buildChartName("plotArea", strict));
        if (strict) {
            ChartXmlWriter currentWriter5 = context.currentWriter;
            writeSurface(CommonUtils.setFlagAndFormat("plotAreaRegion", true, currentWriter5, "plotSurface", true), plotArea.plotSurface, context, true);
            // Strict output writes series only for the primary chart group. Any other chart groups
            // in plotArea.chartGroups are not written in this branch.
            writeSeries(plotArea.getPrimaryChartGroup(), context);
            CommonUtils.dispatchNotify(spChartPrefix, null, plotArea.regionExtensions, context, "plotAreaRegion", true, currentWriter5, false);
        } else {
            writeLayout(getChartPrefix(strict), plotArea.layout, context, strict);
            for (ChartGroup chart : plotArea.chartGroups) {
                int type = chart.getType();
                String chartName = null;
                switch (type) {
                    case 0:
                        chartName = "areaChart";
                        break;
                    case 1:
                        chartName = "area3DChart";
                        break;
                    case 2:
                        chartName = "lineChart";
                        break;
                    case 3:
                        chartName = "line3DChart";
                        break;
                    case 4:
                        chartName = "stockChart";
                        break;
                    case 5:
                        chartName = "radarChart";
                        break;
                    case 6:
                        chartName = "scatterChart";
                        break;
                    case 7:
                        chartName = "pieChart";
                        break;
                    case 8:
                        chartName = "pie3DChart";
                        break;
                    case 9:
                        chartName = "doughnutChart";
                        break;
                    case 10:
                        chartName = "barChart";
                        break;
                    case 11:
                        chartName = "bar3DChart";
                        break;
                    case 12:
                        chartName = "ofPieChart";
                        break;
                    case 13:
                        chartName = "surfaceChart";
                        break;
                    case 14:
                        chartName = "surface3DChart";
                        break;
                    case 15:
                        chartName = "bubbleChart";
                        break;
                }
                // Types outside 0 to 15 abort the export with an IllegalArgumentException.
                // Elements already started for this chart stay open on the writer.
                if (chartName == null) {
                    throw new IllegalArgumentException("Unexpected Dml chart type");
                }
                String chartName2 = buildChartName(chartName, strict);
                context.currentWriter.startElement(chartName2);
                ChartXmlWriter plotAreaWriter2 = context.currentWriter;
                CompatSettings settings = chart.getSettings();
                // Each setting slot becomes at most one child element, and only when the slot is
                // non-null. Slot numbers are read in output order, not numeric order, so a new
                // setting must be placed where its element belongs in the sequence.
                Object option = settings.get(15);
                if (option != null) {
                    // Enum-valued slots hold Integer codes that are turned into names. Any other
                    // boxed type here fails the cast.
                    plotAreaWriter2.writeElement(buildChartName("barDir", strict), "val", ChartEnums.barDir.nameOf(((Integer) option).intValue(), ""));
                }
                option = settings.get(28);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("ofPieType", strict), "val", ChartEnums.barOrPie.nameOf(((Integer) option).intValue(), ""));
                }
                option = settings.get(32);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("radarStyle", strict), "val", ChartEnums.radarStyle.nameOf(((Integer) option).intValue(), ""));
                }
                option = settings.get(33);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("scatterStyle", strict), "val", ChartEnums.lineStyle.nameOf(((Integer) option).intValue(), ""));
                }
                option = settings.get(35);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("wireframe", strict), "val", option);
                }
                option = settings.get(12);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("grouping", strict), "val", ChartEnums.grouping.nameOf(((Integer) option).intValue(), ""));
                }
                option = settings.get(14);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("varyColors", strict), "val", option);
                }
                option = settings.get(13);
                // Only the presence of slot 13 matters here. Its value is never read, and the
                // series are taken from the chart group itself.
                if (option != null) {
                    writeSeries(chart, context);
                }
                option = settings.get(3);
                if (option != null) {
                    DataLabels dLbls = (DataLabels) option;
                    writeDataLabels(dLbls, context, strict);
                }
                option = settings.get(4);
                // The drop-line show flag is unboxed for every chart group, even when no drop
                // lines are written. Slot 5 must therefore always hold a non-null Boolean. Slot 7
                // below follows the same rule.
                boolean dropLinesShowAsEnabled = ((Boolean) settings.getValue(5)).booleanValue();
                if (option != null) {
                    writeNamedSection(buildChartName("dropLines", strict), (DocProps) option, context, dropLinesShowAsEnabled, strict);
                }
                option = settings.get(6);
                boolean hiLowLinesShowAsEnabled = ((Boolean) settings.getValue(7)).booleanValue();
                if (option != null) {
                    writeNamedSection(buildChartName("hiLowLines", strict), (DocProps) option, context, hiLowLinesShowAsEnabled, strict);
                }
                option = settings.get(11);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("gapWidth", strict), "val", option);
                }
                option = settings.get(10);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("gapDepth", strict), "val", option);
                }
                option = settings.get(16);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("shape", strict), "val", ChartEnums.shapeType.nameOf(((Integer) option).intValue(), ""));
                }
                option = settings.get(17);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("overlap", strict), "val", option);
                }
                option = settings.get(31);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("splitType", strict), "val", ChartEnums.dLblMode.nameOf(((Integer) option).intValue(), ""));
                }
                option = settings.get(30);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("splitPos", strict), "val", option);
                }
                option = settings.get(27);
                if (option != null) {
                    int[] custSplit = (int[]) option;
                    // An empty custSplit array still writes an empty custSplit element.
                    plotAreaWriter2.startElement(buildChartName("custSplit", strict));
                    for (int point : custSplit) {
                        plotAreaWriter2.writeElement(buildChartName("secondPiePt", strict), "val", point);
                    }
                    buildChartName("custSplit", strict);
                    plotAreaWriter2.endElement(false);
                }
                option = settings.get(29);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("secondPieSize", strict), "val", option);
                }
                option = settings.get(8);
                if (option != null) {
                    // Unlike the drop and high-low line flags, the series-line flag in slot 9 is
                    // read only when series lines exist. It is passed on still boxed.
                    writeNamedSection(buildChartName("serLines", strict), (DocProps) option, context, (Boolean) settings.getValue(9), strict);
                }
                option = settings.get(18);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("bubble3D", strict), "val", option);
                }
                option = settings.get(19);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("bubbleScale", strict), "val", option);
                }
                option = settings.get(20);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("showNegBubbles", strict), "val", option);
                }
                option = settings.get(21);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("sizeRepresents", strict), "val", ChartEnums.sizeMode.nameOf(((Integer) option).intValue(), ""));
                }
                option = settings.get(22);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("firstSliceAng", strict), "val", option);
                }
                option = settings.get(23);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("holeSize", strict), "val", option);
                }
                Object upDownBars = settings.get(26);
                if (upDownBars != null) {
                    Bars bars = (Bars) upDownBars;
                    // A Bars object with neither up nor down bars shown produces no upDownBars
                    // element at all. Its gapWidth and extensions are then dropped as well.
                    boolean hasBars = bars.showUpBars || bars.showDownBars;
                    if (hasBars) {
                        context.currentWriter.startElement(buildChartName("upDownBars", strict));
                        context.currentWriter.writeElement(buildChartName("gapWidth", strict), "val", bars.gapWidth);
                        writeNamedSection(buildChartName("upBars", strict), bars.getUpBars(), context, bars.showUpBars, strict);
                        writeNamedSection(buildChartName("downBars", strict), bars.getDownBars(), context, bars.showDownBars, strict);
                        Notifier.dispatch(getChartPrefix(strict), null, bars.extensions, context);
                        XmlWriter writer = context.currentWriter;
                        buildChartName("upDownBars", strict);
                        writer.endElement(false);
                    }
                }
                option = settings.get(24);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("marker", strict), "val", option);
                }
                option = settings.get(25);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("smooth", strict), "val", option);
                }
                option = settings.get(34);
                if (option != null) {
                    ValueState bandFmts = (ValueState) option;
                    // An empty band format map writes no bandFmts element, even though slot 34 is
                    // set.
                    if (bandFmts.bandFormats.size() != 0) {
                        ChartXmlWriter currentWriter4 = context.currentWriter;
                        currentWriter4.startElement(buildChartName("bandFmts", strict));
                        Iterator bandFmtIter = ((IndexedNodeMap) bandFmts.bandFormats.values()).iterator();
                        while (bandFmtIter.hasNext()) {
                            SeriesEntry bandFmt = (SeriesEntry) bandFmtIter.next();
                            currentWriter4.writeElement(CommonUtils.setFlagAndFormat("bandFmt", strict, currentWriter4, "idx", strict), "val", bandFmt.index);
                            // Band formats get no default shape properties, unlike pivot formats
                            // above.
                            writeShapeProperties(bandFmt.shapeProperties, context, strict, null);
                            buildChartName("bandFmt", strict);
                            currentWriter4.endElement(false);
                        }
                        buildChartName("bandFmts", strict);
                        currentWriter4.endElement(false);
                    }
                }
                // Up to three axis ids are written from slots 0, 1 and 2 in that order, all under
                // the same axId element name. A null slot is skipped without shifting the others.
                Object axId = settings.get(0);
                if (axId != null) {
                    plotAreaWriter2.writeElement(buildChartName("axId", strict), "val", axId);
                }
                Object axId2 = settings.get(1);
                if (axId2 != null) {
                    plotAreaWriter2.writeElement(buildChartName("axId", strict), "val", axId2);
                }
                Object axId3 = settings.get(2);
                if (axId3 != null) {
                    plotAreaWriter2.writeElement(buildChartName("axId", strict), "val", axId3);
                }
                option = settings.get(36);
                if (option != null) {
                    Notifier.dispatch(getChartPrefix(strict), null, (Settings) option, context);
                }
                context.currentWriter.endElement(false);
            }
        }
        Iterator axisIter = ((IndexedNodeMap) plotArea.axes.values()).iterator();
        while (axisIter.hasNext()) {
            ChartAxis value = (ChartAxis) axisIter.next();
            if (strict) {
                ChartXmlWriter axisWriter = context.currentWriter;
                axisWriter.startElement(buildChartName("axis", true));
                axisWriter.writeIntAttribute("id", value.getId());
                if (value.isHidden()) {
                    // The attribute is written only when the axis is hidden, so its value is
                    // always "1". Visible axes carry no hidden attribute.
                    axisWriter.appendAttribute("hidden", value.isHidden() ? "1" : "0");
                }
                if (value.hasCategoryScaling()) {
                    axisWriter.startElement(buildChartName("catScaling", true));
                    writeSpacingAttr("gapWidth", value.getScaling().gapWidth, axisWriter);
                    buildChartName("catScaling", true);
                    axisWriter.endElement(false);
                } else {
                    axisWriter.startElement(buildChartName("valScaling", true));
                    // Max and min are emitted only when set on the scaling. A set value flagged
                    // auto is written as the literal "auto" rather than a number.
                    if (value.getScaling().maxValue != null) {
                        AutoValue maxValue = value.getScaling().getMax();
                        if (maxValue.isAuto) {
                            axisWriter.writeAttribute("max", "auto");
                        } else {
                            axisWriter.writeNumberAttribute("max", maxValue.value);
                        }
                    }
                    if (value.getScaling().minValue != null) {
                        AutoValue minValue = value.getScaling().getMin();
                        if (minValue.isAuto) {
                            axisWriter.writeAttribute("min", "auto");
                        } else {
                            axisWriter.writeNumberAttribute("min", minValue.value);
                        }
                    }
                    writeSpacingAttr("majorUnit", value.getStrictMajorUnit(), axisWriter);
                    writeSpacingAttr("minorUnit", value.getStrictMinorUnit(), axisWriter);
                    buildChartName("valScaling", true);
                    axisWriter.endElement(false);
                }
                writeDisplayUnits(value.getDisplayUnits(), context, true);
                writeAxis(value, context, true);
                CommonUtils.dispatchNotify(spChartPrefix, null, value.extensions, context, "axis", true, axisWriter, false);
            } else {
                ChartXmlWriter axisWriter;
                switch (value.axisType) {
                    case 0:
                        if (value.isDateAxis()) {
                            axisWriter = context.currentWriter;
                            axisWriter.startElement(buildChartName("dateAx", false));
                            writeAxis(value, context, false);
                            // The auto element is true only when getAutoMode() returns 0.
                            writeBooleanTag(buildChartName("auto", false), value.getAutoMode() == 0, axisWriter);
                            axisWriter.writeElement(buildChartName("lblOffset", false), "val", value.getLabelOffset());
                            axisWriter.writeElement(buildChartName("baseTimeUnit", false), "val", ChartEnums.timeUnitName(value.getBaseTimeUnit()));
                            if (!value.isMajorUnitAuto()) {
                                // Units are written only when not automatic. The round-trip string
                                // lets the double parse back to the same value.
                                axisWriter.writeElement(buildChartName("majorUnit", false), "val", NumberFormatter.toRoundTripString(value.getMajorUnit()));
                            }
                            axisWriter.writeElement(buildChartName("majorTimeUnit", false), "val", ChartEnums.timeUnitName(value.getMajorTimeUnit()));
                            if (!value.isMinorUnitAuto()) {
                                axisWriter.writeElement(buildChartName("minorUnit", false), "val", NumberFormatter.toRoundTripString(value.getMinorUnit()));
                            }
                            // The minor time unit comes straight from property 15, not from a
                            // getter like the other units.
                            axisWriter.writeElement(buildChartName("minorTimeUnit", false), "val", ChartEnums.timeUnitName(((Integer) value.properties.getValue(15)).intValue()));
                            CommonUtils.dispatchNotify(prefix, null, value.extensions, context, "dateAx", false, axisWriter, false);
                        } else {
                            axisWriter = context.currentWriter;
                            axisWriter.startElement(buildChartName("catAx", false));
                            writeAxis(value, context, false);
                            writeBooleanTag(buildChartName("auto", false), value.getAutoMode() == 0, axisWriter);
                            // Property 10 equal to 0 writes no lblAlgn element. Any other value is
                            // written by name.
                            if (((Integer) value.properties.getValue(10)).intValue() != 0) {
                                axisWriter.writeElement(buildChartName("lblAlgn", false), "val", ChartEnums.textAlign.nameOf(((Integer) value.properties.getValue(10)).intValue(), ""));
                            }
                            axisWriter.writeElement(buildChartName("lblOffset", false), "val", value.getLabelOffset());
                            if (!value.isTickLabelSkipAuto()) {
                                axisWriter.writeElement(buildChartName("tickLblSkip", false), "val", value.getTickLabelSkip());
                            }
                            if (!value.isTickMarkSkipAuto()) {
                                axisWriter.writeElement(buildChartName("tickMarkSkip", false), "val", value.getTickMarkSkip());
                            }
                            axisWriter.writeElement(buildChartName("noMultiLvlLbl", false), "val", ((Boolean) value.properties.getValue(20)).booleanValue());
                            CommonUtils.dispatchNotify(prefix, null, value.extensions, context, "catAx", false, axisWriter, false);
                        }
                        break;
                    case 1:
                        axisWriter = context.currentWriter;
                        axisWriter.startElement(buildChartName("serAx", false));
                        writeAxis(value, context, false);
                        if (!value.isTickLabelSkipAuto()) {
                            axisWriter.writeElement(buildChartName("tickLblSkip", false), "val", value.getTickLabelSkip());
                        }
                        if (!value.isTickMarkSkipAuto()) {
                            axisWriter.writeElement(buildChartName("tickMarkSkip", false), "val", value.getTickMarkSkip());
                        }
                        CommonUtils.dispatchNotify(prefix, null, value.extensions, context, "serAx", false, axisWriter, false);
                        break;
                    case 2:
                        axisWriter = context.currentWriter;
                        axisWriter.startElement(buildChartName("valAx", false));
                        writeAxis(value, context, false);
                        axisWriter.writeElement(buildChartName("crossBetween", false), "val", ChartEnums.crossBetween.nameOf(value.getCrossBetween(), ""));
                        if (!value.isMajorUnitAuto()) {
                            axisWriter.writeElement(buildChartName("majorUnit", false), "val", NumberFormatter.toRoundTripString(value.getMajorUnit()));
                        }
                        if (!value.isMinorUnitAuto()) {
                            axisWriter.writeElement(buildChartName("minorUnit", false), "val", NumberFormatter.toRoundTripString(value.getMinorUnit()));
                        }
                        writeDisplayUnits(value.getDisplayUnits(), context, false);
                        CommonUtils.dispatchNotify(prefix, null, value.extensions, context, "valAx", false, axisWriter, false);
                        break;
                    default:
                        // Axis types other than 0 (category or date), 1 (series) and 2 (value)
                        // abort the export.
                        throw new IllegalArgumentException("Unexpected axis type.");
                }
            }
        }
        // The data table exists only in transitional output and must follow the axes.
        if (!strict) {
            DataTable dataTable = plotArea.dataTable;
            if (dataTable != null) {
                ChartXmlWriter tableWriter = context.currentWriter;
                tableWriter.writeElement(CommonUtils.setFlagAndFormat("dTable", strict, tableWriter, "showHorzBorder", strict), "val", dataTable.showHorizontalBorder);
                tableWriter.writeElement(buildChartName("showVertBorder", strict), "val", dataTable.showVerticalBorder);
                tableWriter.writeElement(buildChartName("showOutline", strict), "val", dataTable.showOutline);
                tableWriter.writeElement(buildChartName("showKeys", strict), "val", dataTable.showKeys);
                writeShapeProperties(dataTable.getShapeProperties(), context, strict, null);
                writeTextProperties(dataTable.getTextProperties(), context, strict);
                buildChartName("dTable", strict);
                tableWriter.endElement(false);
            }
        }
        // Plot area shape properties and extensions close the plot area in both modes.
        // plotAreaWriter is the writer that was current when plotArea was opened.
        writeShapeProperties(plotArea.getShapeProperties(), context, strict, null);
        CommonUtils.dispatchNotify(getChartPrefix(strict), null, plotArea.extensions, context, "plotArea", strict, plotAreaWriter, false);
        Legend legend = plot.legend;
        // A legend whose position is 0 is treated as absent and writes nothing, including its
        // shape, text properties and extensions.
        if (legend != null && legend.position != 0) {
            ChartXmlWriter legendWriter = context.currentWriter;
            legendWriter.startElement(buildChartName("legend", strict));
            if (strict) {
                int position = legend.strictPosition;
                // Strict position and alignment attributes are omitted when the value is 1. The
                // overlay attribute is always written.
                if (position != 1) {
                    legendWriter.writeAttribute("pos", ChartEnums.legendPosition.nameOf(position, ""));
                }
                int alignment = legend.strictAlignment;
                if (alignment != 1) {
                    legendWriter.writeAttribute("align", ChartEnums.labelAnchor.nameOf(alignment, ""));
                }
                legendWriter.writeBooleanAttribute("overlay", legend.overlay);
            } else {
                legendWriter.writeElement(buildChartName("legendPos", strict), "val", ChartEnums.axPos.nameOf(legend.position, ""));
                Iterator entryIter = ((IndexedNodeMap) legend.legendEntries.entries.values()).iterator();
                while (entryIter.hasNext()) {
                    LegendEntry entry = (LegendEntry) entryIter.next();
                    // An entry is written only when it is deleted or carries text properties or extensions
                    boolean isVisible = false;
                    // Entries that are not deleted and have neither non-empty text properties nor
                    // extensions are dropped. Text properties that exist but report isEmpty()
                    // count as none.
                    if (!entry.deleted) {
                        AxisModel entryTextProperties = entry.textProperties;
                        if (entryTextProperties == null || entryTextProperties.isEmpty()) {
                            Settings<ExtensionEntry> entries = entry.extensions;
                            if (entries != null && entries.size() > 0) {
                                isVisible = true;
                            }
                        } else {
                            isVisible = true;
                        }
                    } else {
                        isVisible = true;
                    }
                    if (isVisible) {
                        ChartXmlWriter entryWriter = context.currentWriter;
                        entryWriter.writeElement(CommonUtils.setFlagAndFormat("legendEntry", strict, entryWriter, "idx", strict), "val", entry.index);
                        writeBooleanTag(buildChartName("delete", strict), entry.deleted, entryWriter);
                        writeTextProperties(entry.getTextProperties(), context, strict);
                        CommonUtils.dispatchNotify(getChartPrefix(strict), null, entry.extensions, context, "legendEntry", strict, entryWriter, false);
                    }
                }
                writeLayout(getChartPrefix(strict), legend.layout, context, strict);
                legendWriter.writeElement(buildChartName("overlay", strict), "val", legend.overlay);
            }
            writeShapeProperties(legend.getShapeProperties(), context, strict, null);
            writeTextProperties(legend.getTextProperties(), context, strict);
            CommonUtils.dispatchNotify(getChartPrefix(strict), null, legend.extensions, context, "legend", strict, legendWriter, false);
        }
        if (!strict) {
            // These chart-level flags go to the writer captured at the start, after the legend.
            // They are transitional only.
            writeBooleanTag(buildChartName("plotVisOnly", strict), plot.plotVisibleOnly, currentWriter);
            currentWriter.writeElement(buildChartName("dispBlanksAs", strict), "val", ChartEnums.blanksAs.nameOf(plot.displayBlanksAs, ""));
            currentWriter.writeElement(buildChartName("showDLblsOverMax", strict), "val", plot.showDataLabelsOverMax);
        }
        // Chart extensions are the last write for the chart element opened at the start of the
        // method.
        CommonUtils.dispatchNotify(getChartPrefix(strict), null, plot.extensions, context, "chart", strict, currentWriter, false);
    }

    /**
     * Builds a horizontal two-point path through the vertical middle of the bounds, in local
     * coordinates starting at x 0. The stroke comes from the given style after it is limited to
     * the bounds.
     */
    public static PathNode buildCenterLine(LineFormat style, ChartGroup chartElement, Bounds bounds, double skipTicks, ShapeBuilder shapeBuilder, int styleIndex) {
        float halfHeight = bounds.height / 2.0f;
        float right = bounds.width;
        // For bounds 200 wide and 40 high, the line runs from (0, 20) to (200, 20). Points are
        // packed into longs, the form fromLongs takes.
        long leftPoint = MathUtil.packPoint(0.0f, halfHeight);
        long rightPoint = MathUtil.packPoint(right, halfHeight);
        PathNode node = PathNode.fromLongs(new long[]{leftPoint, rightPoint}, false, false);
        // skipTicks and styleIndex go only to the style limiting and slot resolution. They do not
        // affect the geometry.
        LineFormat effectiveStyle = limitSizeToBounds(style, shapeBuilder, styleIndex, skipTicks);
        node.strokeStyle = ReportUtils.resolveSlotValue(effectiveStyle, chartElement, shapeBuilder, styleIndex);
        return node;
    }
}
