/*
 * Reads a chart part's XML into a ChartModel and hangs it in the document tree as a new ShapeNode.
 * parseChart is the entry point. It takes the relationship id from a chart element, opens the
 * referenced part, creates the node and model, and hands off to readChartSpace. readChartSpace
 * walks the chartSpace children by their position in TAGS and fills the model, building a
 * PlotModel for the chart element and a PlotBuilder that gathers the plot area's charts, axes,
 * series, layout and data table. All parsing goes through the DocxBodyReader's currentReader.
 * After the chart space is read, parseChart reads the parts related to the chart part and then
 * closes the chart part.
 */
package app.document;

import app.render.MathUtil;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.IndexedSet;
import app.render.Key;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Extends TagMapper, whose static reportUnknown and skipElement handle children the switches do
 * not name. Unexpected children are usually reported and then skipped, while the children of
 * Choice, Fallback and clrMapOvr, and the printSettings element, are skipped without a report.
 */
public final class ChartSpaceReader extends TagMapper
{
    /**
     * Every case label in this class is a position in this list, counted from 0: "id" is 0,
     * "style" is 9, "plotArea" is 43, "areaChart" to "bubbleChart" are 49 to 64, and "wireframe"
     * is 105. Inserting or removing a name shifts every later position and silently re-targets
     * every switch that uses them, so new names can only go at the end.
     */
    public static final Key TAGS = new Key("id", "chart", "date1904", "externalData", "lang",
            "pivotSource", "protection", "roundedCorners", "spPr", "style", "txPr", "userShapes", "AlternateContent",
            "clrMapOvr", "extLst", "printSettings", "chartData", "fmtOvrs", "data", "fmtOvr", "bg1", "tx1", "bg2",
            "tx2", "accent1", "accent2", "accent3", "accent4", "accent5", "accent6", "hlink", "folHlink", "autoUpdate",
            "numDim", "strDim", "Fallback", "Choice", "autoTitleDeleted", "backWall", "dispBlanksAs", "floor", "legend",
            "pivotFmts", "plotArea", "plotVisOnly", "showDLblsOverMax", "sideWall", "title", "view3D", "areaChart",
            "area3DChart", "lineChart", "line3DChart", "stockChart", "radarChart", "scatterChart", "pieChart",
            "pie3DChart", "doughnutChart", "barChart", "bar3DChart", "ofPieChart", "surfaceChart", "surface3DChart",
            "bubbleChart", "valAx", "catAx", "dateAx", "serAx", "layout", "dTable", "plotAreaRegion", "axis",
            "plotSurface", "series", "axId", "dLbls", "dropLines", "ser", "varyColors", "grouping", "gapDepth",
            "barDir", "gapWidth", "shape", "overlap", "serLines", "bubble3D", "bubbleScale", "showNegBubbles",
            "sizeRepresents", "firstSliceAng", "holeSize", "hiLowLines", "marker", "smooth", "upDownBars", "custSplit",
            "ofPieType", "secondPieSize", "splitPos", "splitType", "radarStyle", "scatterStyle", "bandFmts",
            "wireframe");
    /**
     * Set once by the constructor; readChartSpace reaches the current XML reader through this
     * field as reader.currentReader.
     */
    public DocxBodyReader reader;

    public ChartSpaceReader(DocxBodyReader paramDocxBodyReader)
    {
        this.reader = paramDocxBodyReader;
    }

    /**
     * Resolves the id relationship first as an embedded package and, only when that lookup returns
     * null, as an external link. autoUpdate is taken from the attribute, true when absent, and is
     * then overwritten by a child autoUpdate element if one follows.
     */
    public static void readExternalData(ChartModel paramChartModel, DocxBodyReader paramDocxBodyReader)
    {
        XmlReader localXmlAttributeReader = paramDocxBodyReader.currentReader;
        String str = localXmlAttributeReader.getAttribute("id", "");
        // A missing or empty id returns at once. embeddedPart, externalPart and autoUpdate keep
        // their previous values, and the remaining attributes and children are not read here.
        if (!StringUtil.isNotEmpty(str))
            return;
        paramChartModel.embeddedPart = paramDocxBodyReader.findEmbeddedPackage(str);
        if (paramChartModel.embeddedPart == null)
            paramChartModel.externalPart = paramDocxBodyReader.findExternalLink(str);
        paramChartModel.autoUpdate = localXmlAttributeReader.getBoolean("autoUpdate", true);
        localXmlAttributeReader.finishAttributes();
        // Children are read until the externalData element ends. Any child other than autoUpdate
        // (position 32) is reported and skipped, and a child autoUpdate without val counts as
        // true.
        while (localXmlAttributeReader.nextChild("externalData", 0))
        {
            switch (TAGS.indexOf(localXmlAttributeReader.getName()))
            {
            default:
                TagMapper.reportUnknown(localXmlAttributeReader);
                localXmlAttributeReader.skip();
                break;
            case 32:
                paramChartModel.autoUpdate = localXmlAttributeReader.getBoolean("val", true);
            }
        }
    }

    /**
     * Dispatches each chartSpace child by its TAGS position, in document order. A repeated
     * single-valued child such as style, lang or clrMapOvr overwrites the earlier value. fmtOvrs
     * and chartData add to collections the model already holds.
     */
    public static void readChartSpace(DocxBodyReader paramDocxBodyReader, ChartModel paramChartModel)
    {
        XmlReader localXmlAttributeReader = paramDocxBodyReader.currentReader;
        // The instance wraps paramDocxBodyReader itself, so
        // localChartSpaceReader.reader.currentReader and localXmlAttributeReader refer to the same
        // reader state throughout this method.
        ChartSpaceReader localChartSpaceReader = new ChartSpaceReader(paramDocxBodyReader);
        while (localXmlAttributeReader.nextChild("chartSpace", 0))
        {
            switch (TAGS.indexOf(localXmlAttributeReader.getName()))
            {
            default:
                TagMapper.reportUnknown(localXmlAttributeReader);
                localXmlAttributeReader.skip();
                break;
            // Choice and Fallback both look for a style child, but they store it differently. A
            // Choice style goes into choiceStyle exactly as read, including the default 0 when val
            // is absent. A Fallback style is range-checked before it replaces style.
            case 12:
                while (localChartSpaceReader.reader.currentReader.nextChild("AlternateContent", 0))
                {
                    switch (TAGS.indexOf(localChartSpaceReader.reader.currentReader.getName()))
                    {
                    default:
                        TagMapper.reportUnknown(localChartSpaceReader.reader.currentReader);
                        localChartSpaceReader.reader.currentReader.skip();
                        break;
                    case 36:
                        while (localChartSpaceReader.reader.currentReader.nextChild("Choice", 0))
                            switch (TAGS.indexOf(localChartSpaceReader.reader.currentReader.getName()))
                            {
                            default:
                                TagMapper.skipElement(localChartSpaceReader.reader.currentReader);
                                break;
                            case 9:
                                paramChartModel.choiceStyle = localChartSpaceReader.reader.currentReader.getIntAttribute("val", 0);
                            }
                        break;
                    case 35:
                        while (localChartSpaceReader.reader.currentReader.nextChild("Fallback", 0))
                            switch (TAGS.indexOf(localChartSpaceReader.reader.currentReader.getName()))
                            {
                            default:
                                TagMapper.skipElement(localChartSpaceReader.reader.currentReader);
                                break;
                            case 9:
                                int fallbackStyle = localChartSpaceReader.reader.currentReader.getIntAttribute("val", 0);
                                // throw null raises a NullPointerException, so a missing model is
                                // rejected before the style is stored.
                                if (paramChartModel == null)
                                    throw null;
                                // Only 1 to 48 is accepted. A val of 0 (also the default when the
                                // attribute is absent) or 49 leaves style unchanged, while 12 is
                                // stored.
                                if ((fallbackStyle > 0) && (fallbackStyle <= 48))
                                    paramChartModel.style = fallbackStyle;
                            }
                        break;
                    }
                }
                break;
            case 1:
                // The PlotModel is filled from the chart element's children and attached to
                // paramChartModel only after the element ends. Without a chart element, the
                // model's chart field is not set by this method.
                PlotModel localPlotModel = new PlotModel();
                while (localChartSpaceReader.reader.currentReader.nextChild("chart", 0))
                {
                    switch (TAGS.indexOf(localChartSpaceReader.reader.currentReader.getName()))
                    {
                    default:
                        TagMapper.reportUnknown(localChartSpaceReader.reader.currentReader);
                        localChartSpaceReader.reader.currentReader.skip();
                        break;
                    case 14:
                        localPlotModel.extensions = DrawingImporter.readDrawings(localChartSpaceReader.reader);
                        break;
                    case 37:
                        // Boolean flags here default to true when val is absent, so an element
                        // such as autoTitleDeleted with no val counts as set.
                        localPlotModel.autoTitleDeleted = localChartSpaceReader.reader.currentReader.getBoolean("val", true);
                        break;
                    case 38:
                        localPlotModel.backWall = ChartElementReader.readSeriesGroup(localChartSpaceReader.reader);
                        break;
                    case 39:
                        // An empty val reaches parse with 2 as its second argument.
                        localPlotModel.displayBlanksAs = ChartEnums.DISPLAY_BLANKS_AS.parse(localChartSpaceReader.reader.currentReader.getAttribute("val", ""), 2);
                        break;
                    case 40:
                        localPlotModel.floor = ChartElementReader.readSeriesGroup(localChartSpaceReader.reader);
                        break;
                    case 41:
                        localPlotModel.legend = ChartElementReader.readLegend(localChartSpaceReader.reader, localPlotModel);
                        break;
                    case 42:
                        localPlotModel.pivotFormats = ChartElementReader.readPivotFormats(localChartSpaceReader.reader);
                        break;
                    case 43:
                        // One PlotBuilder gathers everything in the plot area. It becomes
                        // localPlotModel.plotArea only after the whole plotArea element is read
                        // and the axis fix-ups below have run.
                        PlotBuilder localPlotBuilder = new PlotBuilder(localPlotModel);
                        // When the part is a chartex part (its content type), a scatter plot is added
                        // before any chart element inside plotArea is read.
                        if (StringUtils.matches(localChartSpaceReader.reader.currentReader.getContentType(), "application/vnd.ms-office.chartex+xml"))
                        {
                            Chart localScatterPlot = new ScatterChart();
                            localScatterPlot.document = localChartSpaceReader.reader.getDocument();
                            localPlotBuilder.addChart(localScatterPlot);
                        }
                        while (localChartSpaceReader.reader.currentReader.nextChild("plotArea", 0))
                            switch (TAGS.indexOf(localChartSpaceReader.reader.currentReader.getName()))
                            {
                            default:
                                TagMapper.reportUnknown(localChartSpaceReader.reader.currentReader);
                                localChartSpaceReader.reader.currentReader.skip();
                                break;
                            case 8:
                                // Shape properties are written into the object the builder already
                                // holds, not assigned as a new one.
                                ChartElementReader.readSpPr(localChartSpaceReader.reader, localPlotBuilder.getShapeProperties());
                                break;
                            case 14:
                                localPlotBuilder.extensions = DrawingImporter.readDrawings(localChartSpaceReader.reader);
                                break;
                            case 71:
                                // The region's target chart is fixed before its series are read.
                                // For a chartex part this is whatever getPrimaryChart returns once
                                // the scatter plot above has been added.
                                Chart localRegionChart = localPlotBuilder.getPrimaryChart();
                                // The IndexedSet is shared by all series in this region.
                                // SeriesReader records in it the index each series maps to, and
                                // the loop after the region uses that index.
                                IndexedSet localValueIndex = new IndexedSet();
                                while (localChartSpaceReader.reader.currentReader.nextChild("plotAreaRegion", 0))
                                    switch (TAGS.indexOf(localChartSpaceReader.reader.currentReader.getName()))
                                    {
                                    default:
                                        TagMapper.reportUnknown(localChartSpaceReader.reader.currentReader);
                                        localChartSpaceReader.reader.currentReader.skip();
                                        break;
                                    case 14:
                                        localPlotBuilder.regionExtensions = DrawingImporter.readDrawings(localChartSpaceReader.reader);
                                        break;
                                    case 73:
                                        localPlotBuilder.plotSurface = ChartElementReader.readSeriesGroup(localChartSpaceReader.reader);
                                        break;
                                    case 74:
                                        ArrayList<ChartSeries> localSeriesHolder = localRegionChart.getChildList();
                                        ChartSeries localChartSeries = SeriesReader.read(localChartSpaceReader.reader, localRegionChart, localValueIndex);
                                        // Region series are appended whether or not they have
                                        // points, unlike ser children of typed charts further
                                        // down.
                                        localSeriesHolder.add(localChartSeries);
                                        break;
                                    }
                                SeriesHolder localHolder = localRegionChart.getSeriesHolder();
                                // keyView is created on demand when it is still null, so the
                                // iteration below always has a view to walk.
                                if (localValueIndex.keyView == null)
                                    localValueIndex.keyView = localValueIndex.new KeyView(localValueIndex);
                                // link every region series to the holder entry at its recorded index
                                Iterator localIterator = localValueIndex.keyView.iterator();
                                while (localIterator.hasNext())
                                {
                                    ChartSeries localRegionSeries = (ChartSeries)localIterator.next();
                                    // For example, a series that SeriesReader recorded at index 2
                                    // gets entryAt(2) of the region chart's SeriesHolder.
                                    localRegionSeries.entry = localHolder.entryAt(localValueIndex.indexOf(localRegionSeries));
                                }
                                break;
                            case 65:
                            case 66:
                            case 67:
                            case 68:
                            case 72:
                                // All five axis elements (valAx, catAx, dateAx, serAx, axis) go
                                // through readAxis with the chart that is primary at this point.
                                // Axes left with no chart are assigned after the plot area ends.
                                localPlotBuilder.addAxis(AxisUtils.readAxis(localChartSpaceReader.reader, localPlotBuilder.getPrimaryChart()));
                                break;
                            case 49:
                            case 50:
                            case 51:
                            case 52:
                            case 53:
                            case 54:
                            case 55:
                            case 56:
                            case 57:
                            case 58:
                            case 59:
                            case 60:
                            case 61:
                            case 62:
                            case 63:
                            case 64:
                                // One branch reads all sixteen chart-type elements, areaChart (49)
                                // to bubbleChart (64). The element name is kept in str, selects
                                // the class to create below, and is passed to readChild to bound
                                // the child loop to this element.
                                Document2 localDocument = localChartSpaceReader.reader.getDocument();
                                String str = localChartSpaceReader.reader.currentReader.getName();
                                Chart localChart = null;
                                // This switch lists the same sixteen positions as the outer cases,
                                // so localChart is always assigned; its default is reached only if
                                // the two lists stop matching.
                                switch (TAGS.indexOf(str))
                                {
                                default:
                                    throw new IllegalArgumentException("Unexpected tag name");
                                case 49:
                                    localChart = new AreaChart();
                                    break;
                                case 50:
                                    localChart = new Area3DChart();
                                    break;
                                case 51:
                                    localChart = new ReferenceRecord();
                                    break;
                                case 52:
                                    localChart = new FieldNode2();
                                    break;
                                case 53:
                                    localChart = new StockChart();
                                    break;
                                case 54:
                                    localChart = new RadarChart();
                                    break;
                                case 55:
                                    localChart = new ScatterChart();
                                    break;
                                case 56:
                                    localChart = new PieChart();
                                    break;
                                case 57:
                                    localChart = new Pie3DChart();
                                    break;
                                case 58:
                                    localChart = new DoughnutChart();
                                    break;
                                case 59:
                                    localChart = new CategoryPlot();
                                    break;
                                case 60:
                                    localChart = new Bar3DChart();
                                    break;
                                case 61:
                                    localChart = new LineSpacingProperty();
                                    break;
                                case 62:
                                    localChart = new SurfaceChart();
                                    break;
                                case 63:
                                    localChart = new Surface3DChart();
                                    break;
                                case 64:
                                    localChart = new MaxValueLayer();
                                }
                                // The chart is tied to the document before its children are read
                                // and before it is handed to the builder.
                                localChart.document = localDocument;
                                while (localChartSpaceReader.reader.currentReader.readChild(str))
                                    switch (TAGS.indexOf(localChartSpaceReader.reader.currentReader.getName()))
                                    {
                                    default:
                                        TagMapper.reportUnknown(localChartSpaceReader.reader.currentReader);
                                        localChartSpaceReader.reader.currentReader.skip();
                                        break;
                                    case 14:
                                        // The numbers passed to getSettings().setProperty are property
                                        // slots of the chart, and each element always writes to
                                        // the same slot.
                                        localChart.getSettings().setProperty(36, DrawingImporter.readDrawings(localChartSpaceReader.reader));
                                        break;
                                    case 75:
                                        localChart.addAxisId(localChartSpaceReader.reader.currentReader.getIntAttribute("val", 0));
                                        break;
                                    case 81:
                                        // When val is absent, the defaults differ by element: 150
                                        // for gapDepth and gapWidth, 10 for holeSize, 75 for
                                        // secondPieSize, and 0 for overlap, bubbleScale and
                                        // firstSliceAng.
                                        localChart.getSettings().setProperty(10, Integer.valueOf(localChartSpaceReader.reader.currentReader.getIntAttribute("val", 150)));
                                        break;
                                    case 83:
                                        localChart.getSettings().setProperty(11, Integer.valueOf(localChartSpaceReader.reader.currentReader.getIntAttribute("val", 150)));
                                        break;
                                    case 80:
                                        // Enumerated settings get a per-element second argument to
                                        // parse or lookup: 0 for grouping, shape, sizeRepresents
                                        // and splitType, 1 for barDir and ofPieType, and 2 for
                                        // radarStyle and scatterStyle.
                                        localChart.getSettings().setProperty(12, ChartEnums.GROUPING.parse(localChartSpaceReader.reader.currentReader.getAttribute("val", ""), 0));
                                        break;
                                    case 82:
                                        // The value stored in slot 15 is read back as an Integer
                                        // by the bar re-orientation loop after the plot area.
                                        localChart.getSettings().setProperty(15, ChartEnums.BAR_DIRECTION.parse(localChartSpaceReader.reader.currentReader.getAttribute("val", ""), 1));
                                        break;
                                    case 84:
                                        localChart.getSettings().setProperty(16, ChartEnums.shapeType.lookup(localChartSpaceReader.reader.currentReader.getAttribute("val", ""), 0));
                                        break;
                                    case 85:
                                        localChart.getSettings().setProperty(17, Integer.valueOf(localChartSpaceReader.reader.currentReader.getIntAttribute("val", 0)));
                                        break;
                                    case 87:
                                        localChart.getSettings().setProperty(18, Boolean.valueOf(localChartSpaceReader.reader.currentReader.getBoolean("val", true)));
                                        break;
                                    case 88:
                                        localChart.getSettings().setProperty(19, Integer.valueOf(localChartSpaceReader.reader.currentReader.getIntAttribute("val", 0)));
                                        break;
                                    case 89:
                                        localChart.getSettings().setProperty(20, Boolean.valueOf(localChartSpaceReader.reader.currentReader.getBoolean("val", true)));
                                        break;
                                    case 90:
                                        localChart.getSettings().setProperty(21, ChartEnums.SIZE_REPRESENTS.parse(localChartSpaceReader.reader.currentReader.getAttribute("val", ""), 0));
                                        break;
                                    case 91:
                                        localChart.getSettings().setProperty(22, Integer.valueOf(localChartSpaceReader.reader.currentReader.getIntAttribute("val", 0)));
                                        break;
                                    case 92:
                                        localChart.getSettings().setProperty(23, Integer.valueOf(localChartSpaceReader.reader.currentReader.getIntAttribute("val", 10)));
                                        break;
                                    case 93:
                                        // Line elements set a flag slot and fill the DocProps
                                        // already held in a neighbouring slot: hiLowLines uses 7
                                        // and 6, dropLines 5 and 4, serLines 9 and 8. readLines
                                        // writes into that existing object, so the slot must
                                        // already hold a DocProps.
                                        localChart.getSettings().setProperty(7, Boolean.TRUE);
                                        ChartElementReader.readLines(localChartSpaceReader.reader, (DocProps)localChart.getSettings().getProperty(6));
                                        break;
                                    case 94:
                                        localChart.getSettings().setProperty(24, Boolean.valueOf(localChartSpaceReader.reader.currentReader.getBoolean("val", true)));
                                        break;
                                    case 98:
                                        localChart.getSettings().setProperty(28, ChartEnums.OF_PIE_TYPE.parse(localChartSpaceReader.reader.currentReader.getAttribute("val", ""), 1));
                                        break;
                                    case 99:
                                        // Stored autoboxed, so slot 29 holds an Integer like the
                                        // other integer settings.
                                        localChart.getSettings().setProperty(29, localChartSpaceReader.reader.currentReader.getIntAttribute("val", 75));
                                        break;
                                    case 104:
                                        ChartElementReader.readBandFormats(localChartSpaceReader.reader, (StyleStore)localChart.getSettings().getProperty(34));
                                        break;
                                    case 105:
                                        localChart.getSettings().setProperty(35, Boolean.valueOf(localChartSpaceReader.reader.currentReader.getBoolean("val", true)));
                                        break;
                                    case 101:
                                        localChart.getSettings().setProperty(31, ChartEnums.SPLIT_TYPE.parse(localChartSpaceReader.reader.currentReader.getAttribute("val", ""), 0));
                                        break;
                                    case 100:
                                        // splitPos is the only setting read as a double; it
                                        // becomes 0.0 when val is absent.
                                        localChart.getSettings().setProperty(30, Double.valueOf(localChartSpaceReader.reader.currentReader.readDouble("val", 0.0D)));
                                        break;
                                    case 102:
                                        localChart.getSettings().setProperty(32, ChartEnums.RADAR_STYLE.parse(localChartSpaceReader.reader.currentReader.getAttribute("val", ""), 2));
                                        break;
                                    case 103:
                                        localChart.getSettings().setProperty(33, ChartEnums.SCATTER_STYLE.parse(localChartSpaceReader.reader.currentReader.getAttribute("val", ""), 2));
                                        break;
                                    case 96:
                                        // A new UpDownBars is filled completely before it is
                                        // stored, so a second upDownBars element replaces the
                                        // first rather than merging into it.
                                        UpDownBars localUpDownBarsHolder = new UpDownBars();
                                        ChartElementReader.readUpDownBars(localChartSpaceReader.reader, localUpDownBarsHolder);
                                        localChart.getSettings().setProperty(26, localUpDownBarsHolder);
                                        break;
                                    case 78:
                                        // No IndexedSet is passed here, so series in a typed chart
                                        // are not index-linked the way region series are.
                                        ChartSeries localChartSeries1 = SeriesReader.read(localChartSpaceReader.reader, localChart, (IndexedSet)null);
                                        // A ser with no points is still read, which consumes its
                                        // element, but it is dropped. The chart's child list
                                        // therefore only gains series whose getPointCount is above
                                        // 0.
                                        if (localChartSeries1.getPointCount() > 0)
                                            localChart.getChildList().add(localChartSeries1);
                                        break;
                                    case 76:
                                        // Chart-wide data labels go into slot 3; a later dLbls
                                        // element replaces an earlier one.
                                        localChart.getSettings().setProperty(3, ChartElementReader.readSeriesBlock(localChartSpaceReader.reader, localChart, null));
                                        break;
                                    case 77:
                                        localChart.getSettings().setProperty(5, Boolean.TRUE);
                                        ChartElementReader.readLines(localChartSpaceReader.reader, (DocProps)localChart.getSettings().getProperty(4));
                                        break;
                                    case 79:
                                        localChart.getSettings().setProperty(14, localChartSpaceReader.reader.currentReader.getBoolean("val", true));
                                        break;
                                    case 86:
                                        localChart.getSettings().setProperty(9, Boolean.TRUE);
                                        ChartElementReader.readLines(localChartSpaceReader.reader, (DocProps)localChart.getSettings().getProperty(8));
                                        break;
                                    case 97:
                                        // custSplit is parsed from the XML reader directly rather
                                        // than from the body reader used by the other
                                        // ChartElementReader calls.
                                        localChart.getSettings().setProperty(27, ChartElementReader.readCustomSplit(localChartSpaceReader.reader.currentReader));
                                        break;
                                    case 95:
                                        localChart.getSettings().setProperty(25, Boolean.valueOf(localChartSpaceReader.reader.currentReader.getBoolean("val", true)));
                                        break;
                                    }
                                // The chart reaches the builder only after its element ends, with
                                // all settings and series in place.
                                localPlotBuilder.addChart(localChart);
                                break;
                            case 69:
                                // layout and dTable replace any earlier value on the builder.
                                localPlotBuilder.layout = ChartElementReader.readManualLayout(localChartSpaceReader.reader);
                                break;
                            case 70:
                                localPlotBuilder.dataTable = ChartElementReader.readDataTable(localChartSpaceReader.reader);
                            }
                        // axes without an owning chart belong to the primary chart
                        Iterator localAxisIterator = localPlotBuilder.axes.values().iterator();
                        while (localAxisIterator.hasNext())
                        {
                            Axis localAxis = (Axis)localAxisIterator.next();
                            // getPrimaryChart is asked per axis after every chart in the plot area
                            // has been added, so it can differ from the chart passed to readAxis
                            // earlier.
                            if (localAxis.chart == null)
                                localAxis.setChart(localPlotBuilder.getPrimaryChart());
                        }
                        // horizontal bar charts (bar direction 0) need their axes re-oriented
                        for (Chart localBarChart : localPlotBuilder.charts)
                        {
                            // For example, a chart whose isRange is true, with slot 15 holding 0,
                            // a non-vertical category axis and a vertical value axis, has its
                            // category axis set to position 1 and its value axis set to position
                            // 0. Each change is followed by updateOrientation on that axis.
                            if (localBarChart.isRange() && ((Integer)localBarChart.getSettings().getRawProperty(15)).intValue() == 0)
                            {
                                // This cast assumes every chart that reports isRange is an
                                // AxisChart.
                                AxisChart localTwoAxisChart = (AxisChart)localBarChart;
                                // Each axis is moved only if it is not already on the needed side:
                                // the category axis when it is not vertical, the value axis when
                                // it is vertical.
                                if (!localTwoAxisChart.getCategoryAxis().isVertical())
                                {
                                    localTwoAxisChart.getCategoryAxis().setPosition(1);
                                    AxisUtils.updateOrientation(localTwoAxisChart.getCategoryAxis());
                                }
                                if (localTwoAxisChart.getValueAxis().isVertical())
                                {
                                    localTwoAxisChart.getValueAxis().setPosition(0);
                                    AxisUtils.updateOrientation(localTwoAxisChart.getValueAxis());
                                }
                            }
                        }
                        localPlotModel.plotArea = localPlotBuilder;
                        break;
                    case 44:
                        localPlotModel.plotVisibleOnly = localChartSpaceReader.reader.currentReader.getBoolean("val", true);
                        break;
                    case 45:
                        localPlotModel.showDataLabelsOverMax = localChartSpaceReader.reader.currentReader.getBoolean("val", true);
                        break;
                    case 46:
                        localPlotModel.sideWall = ChartElementReader.readSeriesGroup(localChartSpaceReader.reader);
                        break;
                    case 47:
                        localPlotModel.title = ChartElementReader.readTitle(localPlotModel, localChartSpaceReader.reader);
                        break;
                    case 48:
                        localPlotModel.view3D = ChartElementReader.readView3D(localChartSpaceReader.reader);
                        break;
                    }
                }
                // paramChartModel is checked only here, after the whole chart element has been
                // read into the local PlotModel.
                if (paramChartModel == null)
                    throw null;
                // The link runs both ways: the plot model points back to its chart space, and the
                // chart space to the plot model.
                localPlotModel.chartSpace = paramChartModel;
                paramChartModel.chart = localPlotModel;
                break;
            case 13:
                // The colour map override is built from attributes only. Each of the twelve known
                // names goes to the field of the same name, and any other attribute falls through
                // the switch and is ignored without a report.
                ColorMapOverride localLayoutInfo = new ColorMapOverride();
                XmlReader localObject1 = paramDocxBodyReader.currentReader;
                while (((XmlReader)localObject1).nextAttribute())
                    switch (TAGS.indexOf(((XmlReader)localObject1).getName()))
                    {
                    case 20:
                        localLayoutInfo.bg1 = ((XmlReader)localObject1).getAttributeValue();
                        break;
                    case 21:
                        localLayoutInfo.tx1 = ((XmlReader)localObject1).getAttributeValue();
                        break;
                    case 22:
                        localLayoutInfo.bg2 = ((XmlReader)localObject1).getAttributeValue();
                        break;
                    case 23:
                        localLayoutInfo.tx2 = ((XmlReader)localObject1).getAttributeValue();
                        break;
                    case 24:
                        localLayoutInfo.accent1 = ((XmlReader)localObject1).getAttributeValue();
                        break;
                    case 25:
                        localLayoutInfo.accent2 = ((XmlReader)localObject1).getAttributeValue();
                        break;
                    case 26:
                        localLayoutInfo.accent3 = ((XmlReader)localObject1).getAttributeValue();
                        break;
                    case 27:
                        localLayoutInfo.accent4 = ((XmlReader)localObject1).getAttributeValue();
                        break;
                    case 28:
                        localLayoutInfo.accent5 = ((XmlReader)localObject1).getAttributeValue();
                        break;
                    case 29:
                        localLayoutInfo.accent6 = ((XmlReader)localObject1).getAttributeValue();
                        break;
                    case 30:
                        localLayoutInfo.hlink = ((XmlReader)localObject1).getAttributeValue();
                        break;
                    case 31:
                        localLayoutInfo.folHlink = ((XmlReader)localObject1).getAttributeValue();
                    }
                ((XmlReader)localObject1).finishAttributes();
                while (((XmlReader)localObject1).nextChild("clrMapOvr", 0))
                    TagMapper.skipElement((XmlReader)localObject1);
                // A later clrMapOvr replaces the earlier override as a whole, including fields the
                // later one does not set.
                paramChartModel.colorMapOverride = localLayoutInfo;
                break;
            case 11:
                // The id attribute is passed as read, or as an empty string when absent.
                EmbeddedObjects.read(paramDocxBodyReader, localXmlAttributeReader.getAttribute("id", ""));
                break;
            case 10:
                // Text properties are written into the object returned by getTextProperties rather
                // than stored as a new value.
                ChartElementReader.readTxPr(paramDocxBodyReader, paramChartModel.getTextProperties());
                break;
            case 9:
                // The same 1 to 48 range as the Fallback style applies here. When both a Fallback
                // style and a plain style appear, the one later in the document wins.
                int j = localXmlAttributeReader.getIntAttribute("val", 0);
                if (paramChartModel == null)
                    throw null;
                if ((j <= 0) || (j > 48))
                    break;
                paramChartModel.style = j;
                break;
            case 8:
                ChartElementReader.readSpPr(paramDocxBodyReader, paramChartModel.getShapeProperties());
                break;
            case 7:
                // Defaults to true when val is absent.
                paramChartModel.roundedCorners = localXmlAttributeReader.getBoolean("val", true);
                break;
            case 6:
                paramChartModel.protection = ChartElementReader.readProtection(localXmlAttributeReader);
                break;
            case 5:
                paramChartModel.pivotSource = ChartElementReader.readPivotSource(paramDocxBodyReader);
                break;
            case 4:
                // An absent val stores an empty string rather than null.
                paramChartModel.lang = localXmlAttributeReader.getAttribute("val", "");
                break;
            case 3:
                readExternalData(paramChartModel, paramDocxBodyReader);
                break;
            case 2:
                // The only flag in this method whose default for a missing val is false.
                paramChartModel.date1904 = localXmlAttributeReader.getBoolean("val", false);
                break;
            case 16:
                // currentReader is fetched again before attributes are finished; the child loop
                // below reads chartData's own children.
                localXmlAttributeReader = paramDocxBodyReader.currentReader;
                localXmlAttributeReader.finishAttributes();
                while (localXmlAttributeReader.nextChild("chartData", 0))
                {
                    switch (TAGS.indexOf(localXmlAttributeReader.getName()))
                    {
                    case 3:
                        readExternalData(paramChartModel, paramDocxBodyReader);
                        break;
                    case 18:
                        XmlReader localObject2 = paramDocxBodyReader.currentReader;
                        FieldList localFieldList = new FieldList();
                        // A data element without an id gets -1 as its key.
                        localFieldList.id = ((XmlReader)localObject2).getIntAttribute("id", -1);
                        while (((XmlReader)localObject2).nextChild("data", 0))
                            switch (TAGS.indexOf(((XmlReader)localObject2).getName()))
                            {
                            default:
                                TagMapper.reportUnknown((XmlReader)localObject2);
                                ((XmlReader)localObject2).skip();
                                break;
                            case 33:
                            case 34:
                                // numDim and strDim are handled the same way: each is read into
                                // its own NodeHolder and appended to the dimensions list in
                                // document order.
                                NodeHolder localNodeHolder = new NodeHolder();
                                localNodeHolder.value = ChartElementReader.readDimension(paramDocxBodyReader);
                                localFieldList.dimensions.add(localNodeHolder);
                                break;
                            case 14:
                                localFieldList.extList = DrawingImporter.readDrawings(paramDocxBodyReader);
                            }
                        // Each data entry is stored in the chart data's dataById map under its id.
                        MathUtil.put(paramChartModel.getChartData().dataById, localFieldList.id, localFieldList);
                        break;
                    case 14:
                        // chartData's own extList replaces any earlier one.
                        paramChartModel.getChartData().extList = DrawingImporter.readDrawings(paramDocxBodyReader);
                        break;
                    default:
                        TagMapper.reportUnknown(localXmlAttributeReader);
                        localXmlAttributeReader.skip();
                        break;
                    }
                }
                break;
            case 17:
                // Format overrides are appended to the model's existing list, so they accumulate
                // across several fmtOvrs elements.
                ArrayList localArrayList = paramChartModel.getFormatOverrides();
                localXmlAttributeReader = paramDocxBodyReader.currentReader;
                for (localXmlAttributeReader.finishAttributes(); localXmlAttributeReader.nextChild("fmtOvrs", 0);)
                {
                    switch (TAGS.indexOf(localXmlAttributeReader.getName()))
                    {
                    default:
                        TagMapper.reportUnknown(localXmlAttributeReader);
                        localXmlAttributeReader.skip();
                        break;
                    case 19:
                        localArrayList.add(ChartElementReader.readFormatOverride(paramDocxBodyReader));
                    }
                }
                break;
            case 14:
                // The chart space extList replaces any earlier value.
                paramChartModel.extList = DrawingImporter.readDrawings(paramDocxBodyReader);
                break;
            case 15:
                // printSettings is consumed without being reported, unlike the unknown tags in the
                // default branch.
                TagMapper.skipElement(localXmlAttributeReader);
            }
        }
    }

    /**
     * Returns null, with nothing opened or appended, when the current element is not named chart
     * or has no non-empty id. Otherwise it returns the new ShapeNode carrying the parsed
     * ChartModel.
     */
    public static ShapeNode parseChart(DocxBodyReader reader)
    {
        XmlReader2 localXmlAttributeReader = reader.currentReader;
        if (!"chart".equals(localXmlAttributeReader.getName()))
            return null;
        String str = null;
        // Every attribute is scanned and only those at TAGS position 0 ("id") are kept; if several
        // are seen, the last one wins.
        for (;localXmlAttributeReader.nextAttribute();)
        {
           if (TAGS.indexOf(localXmlAttributeReader.getName()) != 0)
                continue;
            str = localXmlAttributeReader.getAttributeValue();
        }
        if (!StringUtil.isNotEmpty(str))
            return null;
        // The chart part is opened before the node and model are built. It stays open while the
        // chart space and its colour style part are read, and is closed at the end.
        XmlReader localXmlReader = reader.openPart(str);
        // The new node is appended under the reader's current node and then becomes the current
        // node for everything read below.
        ShapeNode localObject2 = new ShapeNode(reader.getDocument(), (byte) 0);
        reader.currentNode.appendChild(localObject2);
        reader.currentNode = localObject2;
        // The model records the relationship id and whether the opened part has the chartex
        // content type, the same test readChartSpace applies when it reaches plotArea.
        ChartModel localChartModel = new ChartModel(str, StringUtils.matches(localXmlReader.getContentType(), "application/vnd.ms-office.chartex+xml"));
        localObject2.setChart(localChartModel);
        readChartSpace(reader, localChartModel);
        // The colour style part is read after the whole chart space has been consumed.
        localChartModel.tableStyle = ExtReader.read(reader);
        // strict comes from the reader's compatibility settings and is passed to each
        // RelationshipTypes lookup. Both related parts are found from the chart part's own name.
        boolean strict = reader.compat.isStrict();
        // A related part is read and closed only when openRelatedPart returns non-null; otherwise
        // chartStyle, or userShapes below, is left unset.
        if (reader.openRelatedPart(localXmlReader.partName, RelationshipTypes.get(52, strict)) != null)
        {
            localChartModel.chartStyle = ChartStyleReader.read(reader);
            reader.closePart();
        }
        if (reader.openRelatedPart(localXmlReader.partName, RelationshipTypes.get(39, strict)) != null)
        {
            localChartModel.userShapes = UserShapesReader.read(reader);
            reader.closePart();
        }
        reader.endPart(18);
        reader.closePart();
        return localObject2;
    }

}
