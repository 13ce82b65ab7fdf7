/*
 * Turns chart XML into chart model objects. Each public static method starts on the element that
 * the shared XmlReader of a DocxBodyReader is positioned on, walks that element's attributes or
 * children, and fills either a new model object it returns or one the caller passes in. Local
 * names are turned into positions in elementNames, and every switch label is such a position. The
 * readers call one another for nested elements, with readSpPr, readTxPr, readManualLayout,
 * readTextBody and readChartSeries the most widely shared. Since the nested readers all work on
 * bodyReader.currentReader, each has to finish its element's content before control returns to the
 * caller's child loop. Several readers take attributes or text differently when the element is in
 * the namespace given by Namespaces.get(28, false).
 */
package app.document;

import app.render.IntList;
import app.render.Key;
import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.Settings;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.TextCompare;
import java.util.ArrayList;

/**
 * Every member shown is static, so the readers are called on the class without creating an
 * instance.
 */
public final class ChartElementReader extends TagMapper {
    /**
     * Lookup table of element and attribute local names. Every switch in this class compares
     * against a name's position here: for example, 14 is extLst, 18 is spPr, 25 is txPr and 27 is
     * idx. Inserting or reordering a name therefore changes which branch every later tag takes.
     * New names belong at the end, with new case labels matching their positions.
     */
    public static final Key elementNames = new Key("bodyPr", "lstStyle", "p", "blipFill", "gradFill", "grpFill", "noFill", "pattFill", "solidFill", "ln", "effectLst", "effectDag", "scene3d", "sp3d", "extLst", "custGeom", "xfrm", "prstGeom", "spPr", "pos", "align", "overlay", "layout", "legendEntry", "legendPos", "txPr", "delete", "idx", "pivotFmt", "dLbl", "marker", "depthPercent", "hPercent", "perspective", "rAngAx", "rotX", "rotY", "chartObject", "data", "formatting", "selection", "userInterface", "fmtId", "name", "downBars", "gapWidth", "upBars", "secondPiePt", "bandFmt", "showHorzBorder", "showKeys", "showOutline", "showVertBorder", "thickness", "pictureOptions", "tx", "formatCode", "sourceLinked", "logBase", "max", "min", "orientation", "majorUnit", "minorUnit", "builtInUnit", "custUnit", "dispUnitsLbl", "unitsLabel", "manualLayout", "h", "w", "x", "y", "hMode", "wMode", "xMode", "yMode", "layoutTarget", "rich", "v", "strRef", "txData", "f", "datalabelsRange", "uniqueId", "nf", "strCache", "dlblRangeCache", "numCache", "multiLvlStrCache", "lvl", "multiLvlStrRef", "strDim", "numDim", "numRef", "ptCount", "pt", "bubble3D", "explosion", "invertIfNegative", "applyToEnd", "applyToFront", "applyToSides", "pictureFormat", "pictureStackUnit", "size", "symbol", "dLblPos", "numFmt", "separator", "showBubbleSize", "showCatName", "showLeaderLines", "showLegendKey", "showPercent", "showSerName", "showVal", "leaderLines", "visibility", "dataLabel", "dataLabelHidden", "showDataLabelsRange", "xForSave", "errBarType", "errDir", "errValType", "minus", "plus", "noEndCap", "val", "strLit", "numLit", "backward", "dispEq", "dispRSqr", "forward", "intercept", "order", "period", "trendlineLbl", "trendlineType", "minColor", "midColor", "maxColor", "parentLabelLayout", "regionLabelLayout", "aggregation", "binning", "statistics", "subtotals", "geography", "connectorLines", "meanLine", "meanMarker", "nonoutliers", "outliers", "intervalClosed", "underflow", "overflow", "binSize", "binCount");

    /**
     * Collects each pivotFmt child of pivotFmts into the returned holder, keyed by its idx value.
     * A new ParagraphFormat is built for each pivotFmt from the document properties. Its marker,
     * text and shape objects are created only when first needed, so a repeated marker, txPr or
     * spPr child reads into the object the first one made. Any tag other than pivotFmt at the top
     * level is reported and skipped.
     */
    public static EntryHolder readPivotFmts(DocxBodyReader bodyReader) {
        EntryHolder holder = new EntryHolder();
        final XmlReader reader = bodyReader.currentReader;
        while (reader.nextChild("pivotFmts", 0)) {
            switch (elementNames.indexOf(reader.getLocalName())) {
                case 28:
                    final ParagraphFormat format = new ParagraphFormat(bodyReader.getDocument().getProperties());
                    // The inner loop reads bodyReader.currentReader again, the same field the
                    // outer loop took its reader from. It has to consume the whole pivotFmt
                    // subtree before the outer nextChild can move to the next sibling.
                    final XmlReader reader2 = bodyReader.currentReader;
                    while (reader2.nextChild("pivotFmt", 0)) {
                        switch (elementNames.indexOf(reader2.getLocalName())) {
                            case 30: {
                                if (format.marker == null) {
                                    format.marker = new SeriesStyle(format.chart);
                                }
                                readMarker(bodyReader, format.marker);
                                continue;
                            }
                            case 29: {
                                // No series properties or chart are known at this level, so the
                                // label is read with both parents null.
                                format.dataLabel = readDataLabels(bodyReader, null, null);
                                continue;
                            }
                            case 27: {
                                // The idx child supplies the key used when the format is stored
                                // after the loop; 0 is the fallback when val is missing.
                                format.formatId = reader2.getIntAttribute("val", 0);
                                continue;
                            }
                            case 18: {
                                if (format.shapeProperties == null) {
                                    format.shapeProperties = new DocProps();
                                }
                                readSpPr(bodyReader, format.shapeProperties);
                                continue;
                            }
                            case 25: {
                                if (format.textProperties == null) {
                                    format.textProperties = new AxisModel();
                                }
                                readTxPr(bodyReader, format.textProperties);
                                continue;
                            }
                            case 14: {
                                format.extensions = DrawingImporter.readDrawings(bodyReader);
                                continue;
                            }
                            default: {
                                TagMapper.reportUnexpectedTag(reader2);
                                reader2.skip();
                                continue;
                            }
                        }
                    }
                    // The put happens only after all children are read, because idx may come after
                    // spPr, txPr or the other children. A pivotFmt with no idx child keeps
                    // whatever formatId the new ParagraphFormat started with.
                    holder.formats.put(format.formatId, format, false);
                    continue;
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
        }
        return holder;
    }

    /**
     * Reads a numFmt-style element from its attributes only. formatCode goes through
     * setFormatCode, and sourceLinked is read as a boolean. Any other attribute is reported, and
     * the attribute loop moves past it. No child elements are read here; readDataLabelField and
     * the trendline label reader both use this for their numFmt children.
     */
    public static NumberFormatOptions readSeriesText(XmlReader2 xr) {
        NumberFormatOptions holder = new NumberFormatOptions();
        final XmlReader2 readerEx = xr;
        while (readerEx.nextAttribute()) {
            switch (ChartElementReader.elementNames.indexOf(readerEx.getLocalName())) {
                case 57: {
                    holder.sourceLinked = readerEx.getAttributeBoolean();
                    continue;
                }
                case 56: {
                    holder.setFormatCode(readerEx.getValue());
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(readerEx);
                    continue;
                }
            }
        }
        return holder;
    }

    // Returns null when neither a unit attribute nor any child element was read.
    public static DisplayUnits readNumberFormat(ChartPart context, DocxBodyReader bodyReader) {
        // readChild below is given the parent's own name, which is captured before the reader
        // moves into the children.
        final XmlReader reader = bodyReader.currentReader;
        DisplayUnits displayUnits = new DisplayUnits();
        final String currentTag = reader.getLocalName();
        // b stays true only while nothing has been read. A non-empty unit attribute clears it, and
        // so does any child at all, even an unexpected one that is reported and skipped.
        boolean b = true;
        // In the extended namespace the built-in unit can be given as a unit attribute on the
        // element itself. An empty or missing attribute leaves displayUnits untouched and does not
        // count as read.
        if (StringUtils.areEqual(reader.getNamespace(), Namespaces.get(28, false))) {
            final String o = reader.getAttribute("unit", "");
            if (StringUtil.hasText(o)) {
                displayUnits.setBuiltInUnit(ChartEnums.dispUnits.lookup(o, 9));
                b = false;
            }
        }
        while (reader.readChild(currentTag)) {
            b = false;
            switch (ChartElementReader.elementNames.indexOf(reader.getLocalName())) {
                // custUnit stores its factor, with 0.0 when val is missing, and sets unitType to 1
                // directly. builtInUnit instead goes through setBuiltInUnit.
                case 65: {
                    displayUnits.customUnit = reader.readDouble("val", 0.0);
                    displayUnits.unitType = 1;
                    continue;
                }
                case 64: {
                    // When val is missing, the name thousands is looked up instead of an empty
                    // string.
                    displayUnits.setBuiltInUnit(ChartEnums.dispUnits.lookup(reader.getAttribute("val", "thousands"), 9));
                    continue;
                }
                // dispUnitsLbl and unitsLabel are read the same way, into a Title bound to the
                // ChartPart passed in. A second label element replaces the first, because
                // displayUnits.label is assigned after each one.
                case 67:
                case 66: {
                    final XmlReader currentReader = bodyReader.currentReader;
                    final Title unitsLabel = new Title(context);
                    final String currentTag2 = currentReader.getLocalName();
                    while (currentReader.readChild(currentTag2)) {
                        switch (ChartElementReader.elementNames.indexOf(currentReader.getLocalName())) {
                            case 25: {
                                readTxPr(bodyReader, unitsLabel.getTextProperties());
                                continue;
                            }
                            case 18: {
                                readSpPr(bodyReader, unitsLabel.getShapeProperties());
                                continue;
                            }
                            case 55: {
                                unitsLabel.text = readTextBody(bodyReader);
                                continue;
                            }
                            case 22: {
                                unitsLabel.layout = readManualLayout(bodyReader);
                                continue;
                            }
                            case 14: {
                                unitsLabel.extensions = DrawingImporter.readDrawings(bodyReader);
                                continue;
                            }
                            default: {
                                TagMapper.reportUnexpectedTag(currentReader);
                                currentReader.skip();
                                continue;
                            }
                        }
                    }
                    displayUnits.label = unitsLabel;
                    continue;
                }
                case 14: {
                    displayUnits.extensions = DrawingImporter.readDrawings(bodyReader);
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
        }
        // Returning null lets the caller tell an empty dispUnits element apart from one that set
        // something.
        if (b) {
            return null;
        }
        return displayUnits;
    }

    /**
     * Reads a data-point element into a LabelData whose properties are addressed by slot. The
     * slots are 0 index, 1 explosion, 2 invertIfNegative, 3 bubble3D, 4 marker, 5 shape
     * properties, 6 picture options and 7 extensions. Each marker and spPr child gets a new
     * object, so the last one of each kind wins.
     */
    public static LabelData readSeriesData(DocxBodyReader bodyReader, Chart chart) {
        final XmlReader reader = bodyReader.currentReader;
        LabelData point = new LabelData(chart);
        final String currentTag = reader.getLocalName();
        // In the extended namespace the index comes from an idx attribute. A later idx child still
        // overwrites it, because both write slot 0.
        if (StringUtils.areEqual(reader.getNamespace(), Namespaces.get(28, false))) {
            point.properties.set(0, reader.getIntAttribute("idx", 0));
        }
        while (reader.readChild(currentTag)) {
            switch (ChartElementReader.elementNames.indexOf(reader.getLocalName())) {
                case 30: {
                    final SeriesStyle marker = new SeriesStyle(chart);
                    readMarker(bodyReader, marker);
                    point.properties.set(4, marker);
                    continue;
                }
                case 98: {
                    // explosion falls back to 0 when val is missing, while invertIfNegative and
                    // bubble3D below fall back to true.
                    point.properties.set(1, reader.getIntAttribute("val", 0));
                    continue;
                }
                case 18: {
                    final DocProps shapeProperties = new DocProps();
                    readSpPr(bodyReader, shapeProperties);
                    point.properties.set(5, shapeProperties);
                    continue;
                }
                case 99: {
                    point.properties.set(2, reader.getBoolean("val", true));
                    continue;
                }
                case 14: {
                    point.properties.set(7, DrawingImporter.readDrawings(bodyReader));
                    continue;
                }
                case 27: {
                    point.properties.set(0, reader.getIntAttribute("val", 0));
                    continue;
                }
                case 97: {
                    point.properties.set(3, reader.getBoolean("val", true));
                    continue;
                }
                case 54: {
                    point.properties.set(6, readPictureOptions(reader));
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
        }
        return point;
    }

    /**
     * Fills an existing collection from a cache element. formatCode text goes into entries,
     * ptCount into size, and each pt is added through readStrCacheEntry. The collection's capacity
     * decides how points are read: readStrCacheEntry treats 1 as text and any other value as
     * numeric.
     */
    public static void readCacheData(DocxBodyReader bodyReader, ItemCollection4 set) {
        final XmlReader reader = bodyReader.currentReader;
        final String currentTag = reader.getLocalName();
        while (reader.readChild(currentTag)) {
            switch (ChartElementReader.elementNames.indexOf(reader.getLocalName())) {
                case 56: {
                    set.entries = reader.readText();
                    continue;
                }
                case 96: {
                    set.addItem(readStrCacheEntry(reader, set.capacity));
                    continue;
                }
                case 14: {
                    set.extensions = DrawingImporter.readDrawings(bodyReader);
                    continue;
                }
                case 95: {
                    set.size = reader.getIntAttribute("val", 0);
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
        }
        // This pass runs only after every child is read, because the formatCode element may follow
        // the pt elements. For a numeric cache, each point without its own formatCode takes one
        // resolved from the shared entries text and gets formatIndex -1. For example, a pt with no
        // formatCode under a cache whose formatCode is 0.00 gets TextUtils2.resolveFormat of 0.00.
        // The cast holds when every item came from readStrCacheEntry with capacity 2.
        if (set.capacity == 2) {
            for (final Measure measure : set) {
                final DataPoint2 dataPoint2 = (DataPoint2) measure;
                if (!StringUtil.hasText(dataPoint2.formatCode)) {
                    dataPoint2.formatCode = TextUtils2.resolveFormat(set.entries);
                    dataPoint2.formatIndex = -1;
                }
            }
        }
    }

    /**
     * Reads an element whose only expected child is spPr, such as upBars, downBars or leaderLines.
     * It reads that spPr into the given properties. Any other child is reported and skipped.
     */
    public static void readSpPrBlock(DocxBodyReader bodyReader, DocProps shapeProperties) {
        final String currentTag = bodyReader.currentReader.getLocalName();
        while (bodyReader.currentReader.readChild(currentTag)) {
            switch (ChartElementReader.elementNames.indexOf(bodyReader.currentReader.getLocalName())) {
                case 18: {
                    readSpPr(bodyReader, shapeProperties);
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(bodyReader.currentReader);
                    bodyReader.currentReader.skip();
                    continue;
                }
            }
        }
    }

    /**
     * Collects the val of each secondPiePt child of custSplit into an int array, in document
     * order. A child without val adds 0 to the array.
     */
    public static int[] readCustSplits(XmlReader2 xr) {
        final IntList l = IntList.create();
        final XmlReader2 readerEx = xr;
        while (readerEx.nextChild("custSplit", 0)) {
            switch (ChartElementReader.elementNames.indexOf(readerEx.getLocalName())) {
                case 47: {
                    l.add(readerEx.getIntAttribute("val", 0));
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(readerEx);
                    readerEx.skip();
                    continue;
                }
            }
        }
        return l.toArray();
    }

    /**
     * Reads one dLbl or dataLabel element into a DataLabel. It is built with the given
     * series-level properties, which readSeriesBlock later reaches through the store's parent
     * link. In the extended namespace, idx and pos come as attributes and endAttributes closes the
     * attribute pass. In both forms each child is then passed to readDataLabelField, which stores
     * it in a fixed slot.
     */
    public static DataLabel readDataLabels(DocxBodyReader bodyReader, LabelProperties properties, Chart chart) {
        final XmlReader reader = bodyReader.currentReader;
        DataLabel w = new DataLabel(properties, chart);
        final String currentTag = reader.getLocalName();
        if (StringUtils.areEqual(reader.getNamespace(), Namespaces.get(28, false))) {
            while (reader.nextAttribute()) {
                switch (ChartElementReader.elementNames.indexOf(reader.getLocalName())) {
                    case 27: {
                        w.setIndex(reader.getAttributeInt());
                        continue;
                    }
                    case 19: {
                        w.properties.set(2, ChartEnums.parseDLblPos(reader.getAttributeValue()));
                        continue;
                    }
                    default: {
                        TagMapper.reportUnexpectedTag(reader);
                        continue;
                    }
                }
            }
            reader.endAttributes();
        }
        while (reader.readChild(currentTag)) {
            ChartElementReader.readDataLabelField(bodyReader, w.properties);
        }
        return w;
    }

    /**
     * Reads a dLbls-style element for one series into DataLabels, then tidies each point label
     * against the series-level settings. Series-level children are written into the shared
     * labelProperties through readDataLabelField. Each dLbl or dataLabel becomes a DataLabel
     * stored in pointsByIndex under its index, so a later label with the same index replaces the
     * earlier one. A null series is allowed; only the hasDataLabels flag is then skipped.
     */
    public static DataLabels readSeriesBlock(DocxBodyReader bodyReader, Chart chart, ChartSeries chartSeries) {
        final XmlReader reader = bodyReader.currentReader;
        DataLabels chartLabels = new DataLabels(chart, chartSeries);
        if (chartSeries != null) {
            chartSeries.hasDataLabels = true;
        }
        final LabelProperties labelProperties = chartLabels.properties;
        final String currentTag = reader.getLocalName();
        if (StringUtils.areEqual(reader.getNamespace(), Namespaces.get(28, false))) {
            final String o = reader.getAttribute("pos", "");
            if (StringUtil.hasText(o)) {
                labelProperties.set(2, ChartEnums.parseDLblPos(o));
            }
        }
        while (reader.readChild(currentTag)) {
            switch (ChartElementReader.elementNames.indexOf(reader.getLocalName())) {
                // Show flags, dLblPos, numFmt, separator, leaderLines and visibility are
                // series-level settings, handled by the shared slot table in readDataLabelField.
                case 111:
                case 112:
                case 113:
                case 114:
                case 115:
                case 116:
                case 117:
                case 118:
                case 107:
                case 108:
                case 109:
                case 110: {
                    readDataLabelField(bodyReader, labelProperties);
                    continue;
                }
                // txPr and delete go through the same slot table, as do spPr and extLst below.
                case 25:
                case 26: {
                    readDataLabelField(bodyReader, labelProperties);
                    continue;
                }
                case 18: {
                    readDataLabelField(bodyReader, labelProperties);
                    continue;
                }
                case 29: {
                    final DataLabel label = readDataLabels(bodyReader, labelProperties, chart);
                    chartLabels.pointsByIndex.set(label.getIndex(), label);
                    continue;
                }
                case 120: {
                    // dataLabelHidden hides one point. A non-negative idx sets slot 1, the same
                    // slot a delete child uses, on the label getLabel returns for that index. A
                    // missing idx reads as -1 and is ignored. The break ends the switch just as
                    // continue would, so the loop moves on to the next child.
                    final int p = reader.getIntAttribute("idx", -1);
                    if (p >= 0) {
                        chartLabels.getLabel(p).properties.set(1, Boolean.TRUE);
                        break;
                    }
                    break;
                }
                case 14: {
                    readDataLabelField(bodyReader, labelProperties);
                    continue;
                }
                case 119: {
                    final DataLabel label2 = readDataLabels(bodyReader, labelProperties, chart);
                    chartLabels.pointsByIndex.set(label2.getIndex(), label2);
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
        }
        // Documents above version 12 show these label parts by default.
        if (chartLabels.chart != null && chartLabels.chart.document != null && ((chartLabels.chart.document).versionInfo.getVersion() >> 16) > 12) {
            // In readDataLabelField, slots 7 to 12 are showBubbleSize, showCatName, showLegendKey,
            // showPercent, showSerName and showVal. The major version is the upper 16 bits, so a
            // versionInfo of 15 shifted left by 16 shifts back to 15 and passes the test.
            labelProperties.setDefault(9, Boolean.TRUE);
            labelProperties.setDefault(12, Boolean.TRUE);
            labelProperties.setDefault(8, Boolean.TRUE);
            labelProperties.setDefault(11, Boolean.TRUE);
            labelProperties.setDefault(10, Boolean.TRUE);
            labelProperties.setDefault(7, Boolean.TRUE);
        }
        // Each point label is handled in this order: the deletion check, then the number-format
        // default, then the removal of values that repeat the template. A deleted label skips the
        // later steps.
        for (final DataLabel label3 : chartLabels.pointsByIndex.values()) {
            // Slot 20 is set by an xForSave child in readDataLabelField. When it is true, the
            // label's stored values and its parent link are cleared and only its index is written
            // back. The point then holds no settings of its own and no longer reaches the
            // series-level ones through that link.
            final Object deleted = label3.properties.getValue(20);
            if ((deleted instanceof Boolean) && ((Boolean) deleted).booleanValue()) {
                final int index = label3.getIndex();
                final LabelProperties deletedProperties = label3.properties;
                ((PropertyBase) deletedProperties.store).values.clear();
                ((PropertyBase) deletedProperties.store).parent = null;
                label3.setIndex(index);
                continue;
            }
            // A point label that has its own spPr (slot 15) or txPr (slot 17) but no local numFmt
            // (slot 5) gets a new format with only sourceLinked set, but only when the series
            // level has a local numFmt.
            if (label3.properties.getLocal(5) == null && chartLabels.properties.getLocal(5) != null && (label3.properties.getLocal(15) != null || label3.properties.getLocal(17) != null)) {
                final NumberFormatOptions numberFormat = new NumberFormatOptions();
                numberFormat.sourceLinked = true;
                label3.properties.set(5, numberFormat);
            }
            // Uncustomized labels are left alone. So are labels where neither the point nor the
            // series shows the cell range.
            if (!label3.isCustomized()) {
                continue;
            }
            if (!chartLabels.isShowCellRange()) {
                if (!label3.isShowCellRange()) {
                    continue;
                }
            }
            final LabelProperties ownProperties = label3.properties;
            final int[] allLabelTypes = DataLabels.allLabelTypes;
            if (ownProperties == null) {
                throw null;
            }
            final int[] array2 = allLabelTypes;
            // Removes each local label-type value that equals the matching value in the template
            // reached through the parent link. Only true overrides stay local. A null on either
            // side leaves the slot alone. For example, a local TRUE under a template TRUE for the
            // same slot is removed, while a local FALSE under TRUE stays.
            for (int length2 = array2.length, n2 = 0; n2 < length2; ++n2) {
                final int labelType = array2[n2];
                final Object localValue = ownProperties.getLocal(labelType);
                if (localValue == null) {
                    continue;
                }
                final Object templateValue = ((PropertyBase) ((PropertyBase) ownProperties.store).parent.getType()).get(labelType);
                if (templateValue == null) {
                    continue;
                }
                if (!templateValue.equals(localValue)) {
                    continue;
                }
                ((PropertyBase) ownProperties.store).values.remove(labelType);
            }
            // When the point's cell-range setting matches the series one, slot 14
            // (showDataLabelsRange) is removed from the store behind the parent link. A point
            // without a parent is left as it is.
            if (label3.isShowCellRange() != chartLabels.isShowCellRange()) {
                continue;
            }
            final ChainedNode parent = ((PropertyBase) label3.properties.store).parent;
            if (parent == null) {
                continue;
            }
            ((PropertyBase) parent.getType()).values.remove(14);
        }
        return chartLabels;
    }

    /**
     * Reads a legend element into a SectionState tied to the plot model. In attribute form, pos,
     * align and overlay set depth, level and fontTable, and endAttributes closes that pass.
     * Children can then set the same fields again, so a child overrides an attribute read before
     * it. Each legendEntry becomes a SeriesEntry cached by index in the legend's styleMap.
     */
    public static SectionState readLegend(DocxBodyReader bodyReader, PlotModel parent) {
        final XmlReader reader = bodyReader.currentReader;
        SectionState legend = new SectionState(parent);
        while (reader.nextAttribute()) {
            switch (elementNames.indexOf(reader.getLocalName())) {
                case 19: {
                    legend.depth = ChartEnums.legendPosition.lookup(reader.getAttributeValue(), 1);
                    continue;
                }
                case 20: {
                    legend.level = ChartEnums.labelAnchor.lookup(reader.getAttributeValue(), 1);
                    continue;
                }
                case 21: {
                    legend.fontTable = reader.getAttributeBoolean();
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    continue;
                }
            }
        }
        reader.endAttributes();
        while (reader.nextChild("legend", 0)) {
            switch (elementNames.indexOf(reader.getLocalName())) {
                case 25: {
                    readTxPr(bodyReader, legend.getNumbering());
                    continue;
                }
                case 18: {
                    readSpPr(bodyReader, legend.getParaFormat());
                    continue;
                }
                case 24: {
                    // legendPos is looked up in the ChartEnums.axPos table, and the result is
                    // stored in columnCount. An empty string is looked up when val is missing.
                    legend.columnCount = ChartEnums.axPos.lookup(reader.getAttribute("val", ""), 3);
                    continue;
                }
                case 14: {
                    legend.listOverrides = DrawingImporter.readDrawings(bodyReader);
                    continue;
                }
                case 21: {
                    legend.fontTable = reader.getBoolean("val", true);
                    continue;
                }
                case 22: {
                    legend.tableInfo = readManualLayout(bodyReader);
                    continue;
                }
                case 23: {
                    // Every legendEntry gets its own SeriesEntry. An entry without an idx child
                    // keeps index 0, so several such entries share key 0 in the cache.
                    final SeriesEntry entry = new SeriesEntry();
                    final XmlReader reader2 = bodyReader.currentReader;
                    while (reader2.nextChild("legendEntry", 0)) {
                        switch (elementNames.indexOf(reader2.getLocalName())) {
                            case 27: {
                                entry.index = reader2.getIntAttribute("val", 0);
                                continue;
                            }
                            case 25: {
                                readTxPr(bodyReader, entry.getTextProperties());
                                continue;
                            }
                            case 26: {
                                entry.deleted = reader2.getBoolean("val", true);
                                continue;
                            }
                            case 14: {
                                entry.extensions = DrawingImporter.readDrawings(bodyReader);
                                continue;
                            }
                            default: {
                                TagMapper.reportUnexpectedTag(reader2);
                                reader2.skip();
                                continue;
                            }
                        }
                    }
                    final ItemCollection styleMap = legend.styleMap;
                    styleMap.cache.put(entry.index, entry, false);
                    // The owner is set after the put, from the map's own owner, so each entry
                    // links to the same owner as the rest of the styleMap.
                    entry.owner = styleMap.owner;
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
        }
        return legend;
    }

    /**
     * Reads a title element bound to the given ChartPart. The attribute-form pos, align and
     * overlay are read first, and an overlay child later overwrites the attribute value. Each spPr
     * child replaces shapeProperties with a new DocProps, so only the last one is kept. txPr
     * children read into whatever getTextProperties returns.
     */
    public static Title readTitle(ChartPart backing, DocxBodyReader bodyReader) {
        final XmlReader reader = bodyReader.currentReader;
        Title title = new Title(backing);
        while (reader.nextAttribute()) {
            switch (elementNames.indexOf(reader.getLocalName())) {
                case 19: {
                    title.position = ChartEnums.legendPosition.lookup(reader.getAttributeValue(), 1);
                    continue;
                }
                case 20: {
                    title.alignment = ChartEnums.labelAnchor.lookup(reader.getAttributeValue(), 1);
                    continue;
                }
                case 21: {
                    title.overlay = reader.getAttributeBoolean();
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    continue;
                }
            }
        }
        reader.endAttributes();
        while (reader.nextChild("title", 0)) {
            switch (elementNames.indexOf(reader.getLocalName())) {
                case 21: {
                    title.overlay = reader.getBoolean("val", true);
                    continue;
                }
                case 14: {
                    title.extensions = DrawingImporter.readDrawings(bodyReader);
                    continue;
                }
                case 22: {
                    title.layout = readManualLayout(bodyReader);
                    continue;
                }
                case 55: {
                    title.text = readTextBody(bodyReader);
                    continue;
                }
                case 18: {
                    title.shapeProperties = new DocProps();
                    readSpPr(bodyReader, title.getShapeProperties());
                    continue;
                }
                case 25: {
                    readTxPr(bodyReader, title.getTextProperties());
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
        }
        return title;
    }

    /**
     * Reads one pt element into a point at its idx, which is 0 when the attribute is absent. With
     * entries 1 the text is kept as a LabelTick. Otherwise it is parsed as a double into a
     * DataPoint2 that keeps the formatCode attribute.
     */
    public static Measure readStrCacheEntry(XmlReader2 xr, int entries) {
        String formatCode = null;
        int index = 0;
        final boolean extended = StringUtils.areEqual(xr.getNamespace(), Namespaces.get(28, false));
        final XmlReader2 readerEx = xr;
        while (readerEx.nextAttribute()) {
            switch (ChartElementReader.elementNames.indexOf(readerEx.getLocalName())) {
                case 27: {
                    index = readerEx.getAttributeInt();
                    continue;
                }
                case 56: {
                    formatCode = readerEx.getValue();
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(readerEx);
                    continue;
                }
            }
        }
        readerEx.endAttributes();
        String text;
        // In the extended form the value is the element's own text. In the plain form it sits in v
        // children, and only the last v is kept. When there is no v child, text stays null.
        if (extended) {
            text = readerEx.readText();
        } else {
            String lastValue = null;
            final XmlReader2 ptReader = readerEx;
            while (ptReader.nextChild("pt", 0)) {
                switch (ChartElementReader.elementNames.indexOf(ptReader.getLocalName())) {
                    case 79: {
                        lastValue = ptReader.readText();
                        continue;
                    }
                    default: {
                        TagMapper.reportUnexpectedTag(ptReader);
                        ptReader.skip();
                        continue;
                    }
                }
            }
            text = lastValue;
        }
        if (entries == 1) {
            return new LabelTick(index, text);
        }
        final double parseDouble = NumberFormatter.parseDouble(text);
        return new DataPoint2(index, parseDouble, formatCode);
    }

    /**
     * Maps the children chartObject, data, formatting, selection and userInterface onto the bold,
     * italic, underline, strike and hidden fields of ParseOptions, in that order. Each falls back
     * to true when val is missing. Its break statements end the switch, and the loop then goes on
     * to the next child, just as continue does elsewhere.
     */
    public static ParseOptions readProtection(XmlReader2 xr) {
        ParseOptions protection = new ParseOptions();
        while (xr.nextChild("protection", 0)) {
            switch (elementNames.indexOf(xr.getLocalName())) {
                case 37:
                    protection.bold = xr.getBoolean("val", true);
                    break;
                case 38:
                    protection.italic = xr.getBoolean("val", true);
                    break;
                case 39:
                    protection.underline = xr.getBoolean("val", true);
                    break;
                case 40:
                    protection.strike = xr.getBoolean("val", true);
                    break;
                case 41:
                    protection.hidden = xr.getBoolean("val", true);
                    break;
                default:
                    TagMapper.reportUnexpectedTag(xr);
                    xr.skip();
                    break;
            }
        }
        return protection;
    }

    /**
     * Reads attributes only. A gapWidth attribute is parsed by readBoundValue into
     * scaling.gapWidth, so the word auto is accepted there. Every other attribute is reported, and
     * endAttributes closes the pass.
     */
    public static void readAxisValues(XmlReader2 xr, AxisScaling scaling) {
        while (xr.nextAttribute()) {
            switch (elementNames.indexOf(xr.getLocalName())) {
                case 45:
                    readBoundValue(xr, scaling.gapWidth);
                    break;
                default:
                    TagMapper.reportUnexpectedTag(xr);
                    break;
            }
        }
        xr.endAttributes();
    }

    /**
     * Reads one lvl element of a multi-level cache into cells shared by all levels. Each pt is
     * looked up in the collection by its index, created the first time that index is seen, and
     * then given its value at level n. Numeric reads create ValuePoint cells holding numbers, and
     * text reads create IndexRange cells holding labels.
     */
    public static void readLevelCache(XmlReader2 xr, ItemCollection4 set, boolean numeric) {
        // n stays -1 outside the extended namespace, so plain-namespace levels all write with
        // level -1.
        int n = -1;
        // In the extended namespace the level attributes are kept in the collection's extras.
        if (StringUtils.areEqual(xr.getNamespace(), Namespaces.get(28, false))) {
            final LevelInfo levelInfo = new LevelInfo();
            final XmlReader2 attributeReader = xr;
            while (attributeReader.nextAttribute()) {
                switch (ChartElementReader.elementNames.indexOf(attributeReader.getLocalName())) {
                    case 95: {
                        levelInfo.count = attributeReader.getAttributeInt();
                        continue;
                    }
                    case 56: {
                        levelInfo.formatCode = attributeReader.getValue();
                        continue;
                    }
                    case 43: {
                        levelInfo.name = attributeReader.getValue();
                        continue;
                    }
                    default: {
                        TagMapper.reportUnexpectedTag(attributeReader);
                        continue;
                    }
                }
            }
            MathUtil.appendTo(set.getExtras(), levelInfo);
            // n is the position of the LevelInfo just added. For example, for the second lvl
            // element read into the same collection, extras holds two entries and n is 1.
            n = set.getExtras().size() - 1;
        }
        // endAttributes runs in both namespaces, including when the attributes were not walked
        // above.
        xr.endAttributes();
        while (xr.nextChild("lvl", 0)) {
            switch (elementNames.indexOf(xr.getLocalName())) {
                case 96: {
                    // A capacity of 2 gives a numeric DataPoint2 and 1 gives a LabelTick, matching
                    // the kind of cell created below. start is the pt's idx, and 0 when idx is
                    // absent.
                    final Measure dataPoint2 = readStrCacheEntry(xr, numeric ? 2 : 1);
                    ValueCell valueCell = (ValueCell) set.get(dataPoint2.start);
                    final Object value;
                    if (numeric) {
                        if (valueCell == null) {
                            valueCell = new ValuePoint(dataPoint2.start, set.getExtras());
                            set.addItem(valueCell);
                        }
                        value = dataPoint2.value();
                    } else {
                        if (valueCell == null) {
                            valueCell = new IndexRange(dataPoint2.start);
                            set.addItem(valueCell);
                        }
                        value = dataPoint2.label();
                    }
                    valueCell.setValue(value, n);
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(xr);
                    xr.skip();
                    continue;
                }
            }
        }
    }

    /**
     * Reads a formula element. The dir attribute is looked up in the seriesDir table, with an
     * empty string when missing, and the element text becomes the formula.
     */
    public static void readDirAttr(XmlReader2 xr, RunProperties rp) {
        rp.direction = ChartEnums.seriesDir.lookup(xr.getAttribute("dir", ""), 0);
        rp.formula = xr.readText();
    }

    /**
     * Reads the current attribute as either the word auto or a number. auto marks the value as
     * pending and not exact, and leaves its number as it was. Any other text is parsed with
     * NumberFormatter and passed to setValue.
     */
    public static void readBoundValue(XmlReader2 xr, ValueState value) {
        final String e = xr.getValue();
        if ("auto".equals(e)) {
            value.pending = true;
            value.exact = false;
        } else {
            value.setValue(NumberFormatter.parseDouble(e));
        }
    }

    /**
     * Reads scaling children into an existing AxisScaling. max and min are wrapped in new
     * StyleNames objects, with 0.0 when val is missing. orientation looks up the name minMax when
     * val is missing.
     */
    public static void readScaling(DocxBodyReader bodyReader, AxisScaling scaling) {
        final XmlReader reader = bodyReader.currentReader;
        while (reader.nextChild("scaling", 0)) {
            switch (elementNames.indexOf(reader.getLocalName())) {
                case 58: {
                    // NaN is the fallback for a missing val. This lets the NaN check leave logBase
                    // and scaleType unchanged in that case, while any number switches scaleType to
                    // 1.
                    final double s = reader.readDouble("val", Double.NaN);
                    if (!Double.isNaN(s)) {
                        scaling.logBase = s;
                        scaling.scaleType = 1;
                        break;
                    }
                    break;
                }
                case 59: {
                    scaling.setMax(new StyleNames(reader.readDouble("val", 0.0)));
                    break;
                }
                case 60: {
                    scaling.setMin(new StyleNames(reader.readDouble("val", 0.0)));
                    break;
                }
                case 61: {
                    scaling.orientation = ChartEnums.orientation.lookup(reader.getAttribute("val", "minMax"), 1);
                    break;
                }
                case 14: {
                    scaling.extensions = DrawingImporter.readDrawings(bodyReader);
                    break;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    break;
                }
            }
        }
    }

    /**
     * Writes marker children into slots of the SeriesStyle: 0 symbol, looked up from none when val
     * is missing; 1 size, 7 when missing; 2 a new DocProps per spPr; 3 extensions. A repeated
     * child overwrites its slot.
     */
    public static void readMarker(DocxBodyReader bodyReader, SeriesStyle style) {
        final XmlReader reader = bodyReader.currentReader;
        while (reader.nextChild("marker", 0)) {
            switch (elementNames.indexOf(reader.getLocalName())) {
                case 106: {
                    style.properties.set(0, ChartEnums.markerSymbol.lookup(reader.getAttribute("val", "none"), 0));
                    continue;
                }
                case 105: {
                    style.properties.set(1, reader.getIntAttribute("val", 7));
                    continue;
                }
                case 18: {
                    final DocProps shapeProperties = new DocProps();
                    readSpPr(bodyReader, shapeProperties);
                    style.properties.set(2, shapeProperties);
                    continue;
                }
                case 14: {
                    style.properties.set(3, DrawingImporter.readDrawings(bodyReader));
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
        }
    }

    /**
     * defined is set before any child is read, so an empty upDownBars element still counts as
     * present. upBars and downBars set their own flags and then leave the switch to reach
     * readSpPrBlock. That call reads the bar's spPr into the DocProps picked in the switch.
     * gapWidth and extLst use continue and never reach that call.
     */
    public static void readUpDownBars(DocxBodyReader bodyReader, UpDownBars bars) {
        bars.defined = true;
        final XmlReader reader = bodyReader.currentReader;
        while (reader.nextChild("upDownBars", 0)) {
            // p and docProps are reset on every pass. docProps is only non-null in the two bar
            // cases, the only ones that fall through to readSpPrBlock.
            int p = 0;
            DocProps docProps = null;
            switch (elementNames.indexOf(reader.getLocalName())) {
                case 46: {
                    bars.hasUpBars = true;
                    docProps = bars.getUpBars();
                    break;
                }
                case 45: {
                    // gapWidth is kept only from 0 to 500, with 150 when val is missing. For
                    // example, 600 is dropped and the earlier gapWidth stays.
                    p = reader.getIntAttribute("val", 150);
                    if (p < 0 || p > 500) {
                        continue;
                    }
                    bars.gapWidth = p;
                    continue;
                }
                case 14: {
                    bars.extensions = DrawingImporter.readDrawings(bodyReader);
                    continue;
                }
                case 44: {
                    bars.hasDownBars = true;
                    docProps = bars.getDownBars();
                    break;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
            readSpPrBlock(bodyReader, docProps);
        }
    }

    /**
     * Fills an AxisModel from a txPr element. Each bodyPr installs a fresh PropertySet before
     * reading, so a second bodyPr starts over. lstStyle is created once, and later lstStyle
     * children read into it. Each p becomes a new Line added to the paragraphs in document order.
     */
    public static void readTxPr(DocxBodyReader bodyReader, AxisModel axisModel) {
        while (bodyReader.currentReader.nextChild("txPr", 0)) {
            switch (elementNames.indexOf(bodyReader.currentReader.getLocalName())) {
                case 0: {
                    axisModel.bodyProperties = new PropertySet();
                    TextBodyParser.readBodyProperties(bodyReader, axisModel.getPropertySet(), bodyReader.nestingState);
                    continue;
                }
                case 1: {
                    if (axisModel.listStyle == null) {
                        axisModel.listStyle = new ListStyle();
                    }
                    TextBodyParser.readListStyle(bodyReader, axisModel.listStyle);
                    continue;
                }
                case 2: {
                    final Line paragraph = new Line();
                    // The default paragraph properties are copied in before the paragraph is
                    // parsed, so values the paragraph gives itself are written after the defaults.
                    paragraph.getFormat().copyFrom(AxisModel.DEFAULT_PARAGRAPH_PROPERTIES);
                    MathUtil.appendTo(axisModel.paragraphs, paragraph);
                    TextBodyParser.readParagraph(paragraph, bodyReader);
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(bodyReader.currentReader);
                    bodyReader.currentReader.skip();
                    continue;
                }
            }
        }
    }

    /**
     * Reads spPr children into an existing DocProps. The six fill elements from blipFill to
     * solidFill all go to runProps through FillParser2, so the last fill read wins. effectLst and
     * effectDag share sectionProps and differ only in the last flag passed to EffectParser.
     * custGeom, xfrm and prstGeom appear in elementNames but have no case here, so they are
     * reported and skipped.
     */
    public static void readSpPr(DocxBodyReader bodyReader, DocProps shapeProperties) {
        final NestingState nestingState = bodyReader.nestingState;
        while (bodyReader.currentReader.nextChild("spPr", 0)) {
            switch (elementNames.indexOf(bodyReader.currentReader.getLocalName())) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8: {
                    shapeProperties.runProps = FillParser2.readFill(bodyReader);
                    continue;
                }
                case 9: {
                    shapeProperties.frameProps = LineParser.readLine(bodyReader);
                    continue;
                }
                case 10: {
                    shapeProperties.sectionProps = EffectParser.readEffects(bodyReader, false, false);
                    continue;
                }
                case 11: {
                    shapeProperties.sectionProps = EffectParser.readEffects(bodyReader, false, true);
                    continue;
                }
                case 12: {
                    shapeProperties.borderProps = Scene3DParser.readScene(bodyReader, nestingState);
                    continue;
                }
                case 13: {
                    shapeProperties.numberingProps = Scene3DParser.readShape3D(bodyReader, nestingState);
                    continue;
                }
                case 14: {
                    shapeProperties.items = DrawingImporter.readDrawings(bodyReader);
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(bodyReader.currentReader);
                    bodyReader.currentReader.skip();
                    continue;
                }
            }
        }
    }

    /**
     * Reads layoutPr children into a PropertyBase by slot. Cases that end in break leave a value
     * in o and a slot in n, and both go into the single set after the switch: 0 parentLabelLayout,
     * 1 regionLabelLayout, 7 aggregation as TRUE, 10 statistics, 11 subtotals and 12 extensions.
     * visibility and binning store their own results and use continue, which skips that set.
     * geography has no case and is reported and skipped.
     */
    public static void readLayoutPr(DocxBodyReader bodyReader, PropertyBase propertyBag2) {
        final XmlReader reader = bodyReader.currentReader;
        while (reader.nextChild("layoutPr", 0)) {
            Object o = null;
            int n = 0;
            switch (ChartElementReader.elementNames.indexOf(reader.getLocalName())) {
                case 118: {
                    // visibility has only attributes. connectorLines, meanLine, meanMarker,
                    // nonoutliers and outliers map to slots 2 to 6 as booleans. Other attributes
                    // are reported and not stored.
                    while (reader.nextAttribute()) {
                        int index;
                        switch (ChartElementReader.elementNames.indexOf(reader.getLocalName())) {
                            case 151:
                                index = 2;
                                break;
                            case 152:
                                index = 3;
                                break;
                            case 153:
                                index = 4;
                                break;
                            case 154:
                                index = 5;
                                break;
                            case 155:
                                index = 6;
                                break;
                            default:
                                TagMapper.reportUnexpectedTag(reader);
                                continue;
                        }
                        propertyBag2.set(index, reader.getAttributeBoolean());
                    }
                    reader.endAttributes();
                    continue;
                }
                case 145: {
                    o = ChartEnums.overlayMode.lookup(reader.getAttribute("val", ""), 0);
                    n = 1;
                    break;
                }
                case 146: {
                    o = Boolean.TRUE;
                    n = 7;
                    break;
                }
                case 147: {
                    final BinningOptions binning = new BinningOptions();
                    // intervalClosed is looked up in the sideAlign table and goes into binning
                    // slot 2. underflow and overflow are read by readBoundValue into the
                    // ValueState already held at slots 3 and 4. The cast relies on BinningOptions
                    // holding ValueState objects there from the start.
                    while (reader.nextAttribute()) {
                        int index;
                        switch (ChartElementReader.elementNames.indexOf(reader.getLocalName())) {
                            case 156: {
                                binning.set(2, ChartEnums.sideAlign.lookup(reader.getAttributeValue(), 0));
                                continue;
                            }
                            case 157:
                                index = 3;
                                break;
                            case 158:
                                index = 4;
                                break;
                            default: {
                                TagMapper.reportUnexpectedTag(reader);
                                continue;
                            }
                        }
                        readBoundValue(reader, (ValueState) binning.get(index));
                    }
                    reader.endAttributes();
                    // After the attributes, binSize (1.0 when val is missing) and binCount (6 when
                    // missing) children fill slots 0 and 1. A later child of either kind replaces
                    // the earlier value.
                    while (reader.nextChild("binning", 0)) {
                        switch (ChartElementReader.elementNames.indexOf(reader.getLocalName())) {
                            case 159: {
                                binning.set(0, reader.readDouble("val", 1.0));
                                continue;
                            }
                            case 160: {
                                binning.set(1, reader.getIntAttribute("val", 6));
                                continue;
                            }
                            default: {
                                TagMapper.reportUnexpectedTag(reader);
                                reader.skip();
                                continue;
                            }
                        }
                    }
                    propertyBag2.set(8, binning);
                    continue;
                }
                case 148: {
                    // statistics is read from its quartileMethod attribute rather than from val.
                    o = ChartEnums.rangeBound.lookup(reader.getAttribute("quartileMethod", ""), 0);
                    n = 10;
                    break;
                }
                case 149: {
                    // subtotals becomes a list of its children's idx values, in document order,
                    // with 0 for a child missing val. A subtotals element with no children stores
                    // an empty list in slot 11.
                    final ArrayList list = new ArrayList();
                    while (reader.nextChild("subtotals", 0)) {
                        switch (ChartElementReader.elementNames.indexOf(reader.getLocalName())) {
                            case 27: {
                                list.add(Integer.valueOf(reader.getIntAttribute("val", 0)));
                                list.size();
                                continue;
                            }
                            default: {
                                TagMapper.reportUnexpectedTag(reader);
                                reader.skip();
                                continue;
                            }
                        }
                    }
                    o = list;
                    n = 11;
                    break;
                }
                case 14: {
                    o = DrawingImporter.readDrawings(bodyReader);
                    n = 12;
                    break;
                }
                case 144: {
                    o = ChartEnums.overlapVisibility.lookup(reader.getAttribute("val", ""), 0);
                    n = 0;
                    break;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
            propertyBag2.set(n, o);
        }
    }

    /**
     * Reads an element whose child is either a reference or a literal, such as the plus and minus
     * children of errBars, and stores the result in holder.node. A later child replaces an earlier
     * one. References go through readChartSeries. strLit and numLit build a literal ChartDataRef
     * over a new collection with capacity 1 (text) or 2 (numbers), and readCacheData then fills
     * holder.getSettings().
     */
    public static void readSeriesChoice(DocxBodyReader bodyReader, NodeHolder holder) {
        final XmlReader xmlReader = bodyReader.currentReader;
        final String m = xmlReader.getLocalName();
        while (xmlReader.readChild(m)) {
            switch (ChartElementReader.elementNames.indexOf(xmlReader.getLocalName())) {
                case 80:
                case 83:
                case 91:
                case 94: {
                    holder.node = readChartSeries(bodyReader);
                    continue;
                }
                case 130: {
                    final ItemCollection4 set = new ItemCollection4(1);
                    holder.node = new ChartDataRef(set);
                    readCacheData(bodyReader, holder.getSettings());
                    continue;
                }
                case 131: {
                    final ItemCollection4 set2 = new ItemCollection4(2);
                    holder.node = new ChartDataRef(set2);
                    readCacheData(bodyReader, holder.getSettings());
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(xmlReader);
                    xmlReader.skip();
                    continue;
                }
            }
        }
    }

    /**
     * Handles only the single child the reader is on, without looping, and writes it into a fixed
     * slot of the LabelProperties; callers loop over children and pass each one here. The slots
     * are 1 delete, 2 dLblPos, 3 idx, 4 layout, 5 numFmt, 6 separator, 7 to 13 the show flags, 14
     * showDataLabelsRange, 15 spPr, 16 tx, 17 txPr, 18 leaderLines, 19 extLst and 20 xForSave.
     * Boolean flags fall back to true when val is missing.
     */
    public static void readDataLabelField(DocxBodyReader bodyReader, LabelProperties properties) {
        final XmlReader reader = bodyReader.currentReader;
        switch (ChartElementReader.elementNames.indexOf(reader.getLocalName())) {
            case 121: {
                properties.set(14, reader.getBoolean("val", true));
                return;
            }
            case 122: {
                properties.set(20, reader.getBoolean("val", true));
                return;
            }
            case 109: {
                properties.set(6, reader.readText());
                return;
            }
            case 108: {
                properties.set(5, ChartElementReader.readSeriesText(reader));
                return;
            }
            case 110: {
                properties.set(7, reader.getBoolean("val", true));
                return;
            }
            case 111: {
                properties.set(8, reader.getBoolean("val", true));
                return;
            }
            case 112: {
                properties.set(13, reader.getBoolean("val", true));
                return;
            }
            case 113: {
                properties.set(9, reader.getBoolean("val", true));
                return;
            }
            case 114: {
                properties.set(10, reader.getBoolean("val", true));
                return;
            }
            case 115: {
                properties.set(11, reader.getBoolean("val", true));
                return;
            }
            case 116: {
                properties.set(12, reader.getBoolean("val", true));
                return;
            }
            case 117: {
                final DocProps leaderLines = new DocProps();
                readSpPrBlock(bodyReader, leaderLines);
                properties.set(18, leaderLines);
                return;
            }
            case 55: {
                properties.set(16, readTextBody(bodyReader));
                return;
            }
            case 25: {
                final AxisModel textProperties = new AxisModel();
                readTxPr(bodyReader, textProperties);
                properties.set(17, textProperties);
                return;
            }
            case 27: {
                properties.set(3, reader.getIntAttribute("val", 0));
                return;
            }
            case 118: {
                // visibility sets three show flags from its attributes at once. seriesName goes to
                // slot 11 and categoryName to slot 8, both false when absent. value goes to slot
                // 12 and is true when absent. So a visibility element with no attributes shows
                // values only.
                properties.set(11, reader.getBoolean("seriesName", false));
                properties.set(8, reader.getBoolean("categoryName", false));
                properties.set(12, reader.getBoolean("value", true));
                return;
            }
            case 26: {
                properties.set(1, reader.getBoolean("val", true));
                return;
            }
            case 107: {
                // dLblPos falls back to the name center when val is missing.
                properties.set(2, ChartEnums.parseDLblPos(reader.getAttribute("val", "center")));
                return;
            }
            case 14: {
                properties.set(19, DrawingImporter.readDrawings(bodyReader));
                return;
            }
            case 22: {
                properties.set(4, ChartElementReader.readManualLayout(bodyReader));
                return;
            }
            case 18: {
                final DocProps shapeProperties = new DocProps();
                readSpPr(bodyReader, shapeProperties);
                properties.set(15, shapeProperties);
                return;
            }
            default: {
                TagMapper.reportUnexpectedTag(reader);
                reader.skip();
            }
        }
    }

    /**
     * Reads bandFmts. Each bandFmt child becomes a StyleEntry built from its idx (0 when absent)
     * and its spPr, and is cached in bandFormats under that idx. The entry is built after the
     * inner loop, so idx may come after spPr. Repeated spPr children read into the same DocProps.
     */
    public static void readBandFormats(DocxBodyReader bodyReader, StyleStore bandFormats) {
        final XmlReader reader = bodyReader.currentReader;
        while (reader.nextChild("bandFmts", 0)) {
            if (ChartElementReader.elementNames.indexOf(reader.getLocalName()) != 48) {
                TagMapper.reportUnexpectedTag(reader);
                reader.skip();
            } else {
                final XmlReader reader2 = bodyReader.currentReader;
                final DocProps shapeProperties = new DocProps();
                int p = 0;
                while (reader2.nextChild("bandFmt", 0)) {
                    switch (elementNames.indexOf(reader2.getLocalName())) {
                        case 27: {
                            p = reader2.getIntAttribute("val", 0);
                            continue;
                        }
                        case 18: {
                            readSpPr(bodyReader, shapeProperties);
                            continue;
                        }
                        default: {
                            TagMapper.reportUnexpectedTag(reader2);
                            reader2.skip();
                            continue;
                        }
                    }
                }
                final StyleEntry bandFormat = new StyleEntry(p, shapeProperties);
                bandFormats.cache.put(p, bandFormat, false);
            }
        }
    }

    /**
     * Stores the element's type attribute, parsed by parseTickMark, in option slot n and any
     * extLst child in slot n2. The caller picks both slots, so the same reader can fill different
     * pairs of options. The type is stored before the children are read, even when the attribute
     * is missing.
     */
    public static void readStringOption(DocxBodyReader bodyReader, AxisOptions options, int n, int n2) {
        final XmlReader xmlReader = bodyReader.currentReader;
        final String m = xmlReader.getLocalName();
        final Integer tickMark = ChartEnums.parseTickMark(xmlReader.getAttribute("type", ""));
        ((PropertyBase) options.store).set(n, tickMark);
        while (xmlReader.readChild(m)) {
            switch (ChartElementReader.elementNames.indexOf(xmlReader.getLocalName())) {
                case 14: {
                    final Settings<RunProperties2> drawings = DrawingImporter.readDrawings(bodyReader);
                    ((PropertyBase) options.store).set(n2, drawings);
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(xmlReader);
                    xmlReader.skip();
                    continue;
                }
            }
        }
    }

    /**
     * minColor, midColor and maxColor children go to first, second and third, read by ColorParser3
     * with the body reader's nesting state. A color that is absent leaves its field as the
     * Transform constructor set it.
     */
    public static Transform readValueColors(DocxBodyReader bodyReader) {
        final XmlReader reader = bodyReader.currentReader;
        Transform colors = new Transform();
        while (reader.nextChild("valueColors", 0)) {
            switch (elementNames.indexOf(reader.getLocalName())) {
                case 141: {
                    colors.first = ColorParser3.readColor(reader, bodyReader.nestingState);
                    continue;
                }
                case 142: {
                    colors.second = ColorParser3.readColor(reader, bodyReader.nestingState);
                    continue;
                }
                case 143: {
                    colors.third = ColorParser3.readColor(reader, bodyReader.nestingState);
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
        }
        return colors;
    }

    public static PropsHolder readFmtOverride(DocxBodyReader bodyReader) {
        final XmlReader reader = bodyReader.currentReader;
        PropsHolder override = new PropsHolder();
        // idx is read as an attribute before the child loop, with 0 when absent. Each spPr child
        // gets a new DocProps, so only the last spPr is kept.
        override.index = reader.getIntAttribute("idx", 0);
        while (reader.nextChild("fmtOvr", 0)) {
            switch (elementNames.indexOf(reader.getLocalName())) {
                case 18: {
                    readSpPr(bodyReader, override.shapeProperties = new DocProps());
                    continue;
                }
                case 14: {
                    override.extensions = DrawingImporter.readDrawings(bodyReader);
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
        }
        return override;
    }

    /**
     * Reads trendline children into slots of the Trendline: 0 backward, 1 dispEq, 2 dispRSqr, 3
     * forward, 4 intercept, 5 name, 6 order, 7 period, 9 label bundle, 10 type and 11 extensions.
     * spPr goes into the object getLabel returns rather than into a slot.
     */
    public static Trendline readTrendline(DocxBodyReader bodyReader) {
        final XmlReader reader = bodyReader.currentReader;
        Trendline trendline = new Trendline();
        while (reader.nextChild("trendline", 0)) {
            switch (elementNames.indexOf(reader.getLocalName())) {
                case 137: {
                    final int p = reader.getIntAttribute("val", 0);
                    // order is kept only from 2 to 6, and period only from 2 to 255. For example,
                    // an order of 7 or a missing val, which reads as 0, leaves slot 6 unset.
                    if (p >= 2 && p <= 6) {
                        trendline.properties.set(6, p);
                        break;
                    }
                    break;
                }
                case 138: {
                    final int period = reader.getIntAttribute("val", 0);
                    if (period >= 2 && period <= 255) {
                        trendline.properties.set(7, period);
                        break;
                    }
                    break;
                }
                case 136: {
                    final double s = reader.readDouble("val", 0.0);
                    trendline.properties.set(4, s);
                    continue;
                }
                case 135: {
                    final double s2 = reader.readDouble("val", 0.0);
                    trendline.properties.set(3, s2);
                    continue;
                }
                case 134: {
                    final boolean r = reader.getBoolean("val", true);
                    trendline.properties.set(2, r);
                    continue;
                }
                case 133: {
                    final boolean r2 = reader.getBoolean("val", true);
                    trendline.properties.set(1, r2);
                    continue;
                }
                case 132: {
                    final double s3 = reader.readDouble("val", 0.0);
                    trendline.properties.set(0, s3);
                    continue;
                }
                case 43: {
                    final String f = reader.readText();
                    trendline.properties.set(5, f);
                    continue;
                }
                case 139: {
                    // A trendlineLbl becomes a PropertyBundle in slot 9. tx goes into numbering,
                    // txPr into frameProps, spPr into indent, layout into layout, numFmt into
                    // spacing, and extLst into extensions. The txPr and spPr objects are created
                    // on first use and reused by later children of the same kind.
                    final PropertyBundle bundle = new PropertyBundle();
                    final XmlReader xmlReader = bodyReader.currentReader;
                    while (xmlReader.nextChild("trendlineLbl", 0)) {
                        switch (elementNames.indexOf(xmlReader.getLocalName())) {
                            case 55: {
                                bundle.numbering = readTextBody(bodyReader);
                                continue;
                            }
                            case 25: {
                                if (bundle.frameProps == null) {
                                    bundle.frameProps = new AxisModel();
                                }
                                readTxPr(bodyReader, bundle.frameProps);
                                continue;
                            }
                            case 18: {
                                if (bundle.indent == null) {
                                    bundle.indent = new DocProps();
                                }
                                readSpPr(bodyReader, bundle.indent);
                                continue;
                            }
                            case 14: {
                                bundle.extensions = DrawingImporter.readDrawings(bodyReader);
                                continue;
                            }
                            case 22: {
                                bundle.layout = readManualLayout(bodyReader);
                                continue;
                            }
                            case 108: {
                                bundle.spacing = readSeriesText(xmlReader);
                                continue;
                            }
                            default: {
                                TagMapper.reportUnexpectedTag(xmlReader);
                                xmlReader.skip();
                                continue;
                            }
                        }
                    }
                    trendline.properties.set(9, bundle);
                    continue;
                }
                case 140: {
                    final int b = ChartEnums.trendlineType.lookup(reader.getAttribute("val", ""), 1);
                    trendline.properties.set(10, b);
                    continue;
                }
                case 14: {
                    final Settings<RunProperties2> drawings = DrawingImporter.readDrawings(bodyReader);
                    trendline.properties.set(11, drawings);
                    continue;
                }
                case 18: {
                    readSpPr(bodyReader, trendline.getLabel());
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
        }
        return trendline;
    }

    /**
     * Reads errBars into a BandIndicator. plus and minus fill the source holders of the upper and
     * lower deviations through readSeriesChoice. errDir, errValType and errBarType go through
     * their lookup tables into priceSource, bandMode and period. noEndCap sets enabled, true when
     * val is missing. val gives multiplier, 0.0 when missing. spPr goes into getAnnotations.
     */
    public static BandIndicator readErrBars(DocxBodyReader bodyReader) {
        final XmlReader reader = bodyReader.currentReader;
        BandIndicator bandIndicator = new BandIndicator();
        while (reader.nextChild("errBars", 0)) {
            switch (elementNames.indexOf(reader.getLocalName())) {
                case 127: {
                    readSeriesChoice(bodyReader, bandIndicator.getUpperDeviations().source);
                    continue;
                }
                case 126: {
                    readSeriesChoice(bodyReader, bandIndicator.getLowerDeviations().source);
                    continue;
                }
                case 124: {
                    bandIndicator.priceSource = ChartEnums.errDir.lookup(reader.getAttribute("val", ""), 0);
                    continue;
                }
                case 125: {
                    bandIndicator.bandMode = ChartEnums.errValType.lookup(reader.getAttribute("val", ""), 1);
                    continue;
                }
                case 128: {
                    bandIndicator.enabled = reader.getBoolean("val", true);
                    continue;
                }
                case 123: {
                    bandIndicator.period = ChartEnums.errBarType.lookup(reader.getAttribute("val", ""), 0);
                    continue;
                }
                case 129: {
                    bandIndicator.multiplier = reader.readDouble("val", 0.0);
                    continue;
                }
                case 18: {
                    readSpPr(bodyReader, bandIndicator.getAnnotations());
                    continue;
                }
                case 14: {
                    bandIndicator.extensions = DrawingImporter.readDrawings(bodyReader);
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
        }
        return bandIndicator;
    }

    public static LabelProperties readExtDataLabels(DocxBodyReader bodyReader) {
        final XmlReader reader = bodyReader.currentReader;
        // The properties are created with a null first argument and the document, and every child
        // of the ext element is read into them as a data-label field.
        final LabelProperties properties = new LabelProperties(null, bodyReader.getDocument());
        while (reader.nextChild("ext", 0)) {
            readDataLabelField(bodyReader, properties);
        }
        return properties;
    }

    /**
     * Reads a reference element (strRef, numRef, multiLvlStrRef, strDim, numDim or
     * datalabelsRange) into a ChartDataRef. Its kind is fixed by the tag before any child is read.
     * The type attribute is looked up in the dataLabelField table, with an empty string when
     * missing.
     */
    public static ChartDataRef readChartSeries(DocxBodyReader bodyReader) {
        final XmlReader reader = bodyReader.currentReader;
        final String currentTag = reader.getLocalName();
        int n = 0;
        // The kind passed to ChartDataRef is 1 for strRef and datalabelsRange, 2 for numRef, 3 for
        // multiLvlStrRef and strDim, 4 for numDim, and 0 for any other tag.
        switch (elementNames.indexOf(currentTag)) {
            case 80:
            case 83: {
                n = 1;
                break;
            }
            case 94: {
                n = 2;
                break;
            }
            case 91:
            case 92: {
                n = 3;
                break;
            }
            case 93: {
                n = 4;
                break;
            }
        }
        final ChartDataRef section = new ChartDataRef(n);
        section.type = ChartEnums.dataLabelField.lookup(reader.getAttribute("type", ""), 0);
        while (reader.readChild(currentTag)) {
            switch (elementNames.indexOf(reader.getLocalName())) {
                // strCache, dlblRangeCache and numCache all fill the same section.cache, which was
                // created with the kind chosen from the outer tag.
                case 88:
                case 87:
                case 86: {
                    readCacheData(bodyReader, section.cache);
                    continue;
                }
                case 82: {
                    readDirAttr(reader, section.getFormula());
                    continue;
                }
                case 85: {
                    // The nf formula object is created only when an nf child appears, and is
                    // reused for later ones. The f formula goes into whatever getFormula returns.
                    if (section.formatFormula == null) {
                        section.formatFormula = new RunProperties();
                    }
                    readDirAttr(reader, section.formatFormula);
                    continue;
                }
                case 14: {
                    section.extensions = DrawingImporter.readDrawings(bodyReader);
                    continue;
                }
                case 90: {
                    // An lvl directly under the reference is numeric only when the outer tag is
                    // numDim. Under multiLvlStrCache it is always read as text.
                    readLevelCache(reader, section.cache, "numDim".equals(currentTag));
                    continue;
                }
                case 89: {
                    final ItemCollection4 d = section.cache;
                    final XmlReader reader2 = bodyReader.currentReader;
                    // multiLvlStrCache adds each lvl as one level of text over the shared cells.
                    // ptCount sets the size, and extLst goes to the cache's extensions.
                    while (reader2.nextChild("multiLvlStrCache", 0)) {
                        switch (elementNames.indexOf(reader2.getLocalName())) {
                            case 90: {
                                readLevelCache(reader2, d, false);
                                continue;
                            }
                            case 14: {
                                d.extensions = DrawingImporter.readDrawings(bodyReader);
                                continue;
                            }
                            case 95: {
                                d.size = reader2.getIntAttribute("val", 0);
                                continue;
                            }
                            default: {
                                TagMapper.reportUnexpectedTag(reader2);
                                reader2.skip();
                                continue;
                            }
                        }
                    }
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
        }
        return section;
    }

    /**
     * Returns the last non-empty uniqueId val among the ext children, or TextCompare.EMPTY when
     * there is none. An empty val keeps the earlier result.
     */
    public static TextCompare readExtUri(DocxBodyReader bodyReader) {
        final XmlReader reader = bodyReader.currentReader;
        TextCompare value = TextCompare.EMPTY;
        while (reader.nextChild("ext", 0)) {
            switch (elementNames.indexOf(reader.getLocalName())) {
                case 84: {
                    final String o = reader.getAttribute("val", "");
                    if ("".equals(o)) {
                        continue;
                    }
                    value = new TextCompare(o);
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
        }
        return value;
    }

    /**
     * Returns the datalabelsRange reference found in an ext element, the last one if there are
     * several, or null when there is none.
     */
    public static ChartDataRef readSeriesExt(DocxBodyReader bodyReader) {
        final XmlReader reader = bodyReader.currentReader;
        ChartDataRef value = null;
        while (reader.nextChild("ext", 0)) {
            switch (elementNames.indexOf(reader.getLocalName())) {
                case 83: {
                    value = readChartSeries(bodyReader);
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
        }
        return value;
    }

    /**
     * Reads a tx element into a Paragraph3. position records the last form read: 0 after a formula
     * inside txData, and 1 after rich text. strRef fills section, v text goes through reset, and
     * extLst fills extensions.
     */
    public static Paragraph3 readTextBody(DocxBodyReader bodyReader) {
        final XmlReader reader = bodyReader.currentReader;
        Paragraph3 paragraph = new Paragraph3();
        while (reader.nextChild("tx", 0)) {
            switch (elementNames.indexOf(reader.getLocalName())) {
                case 81: {
                    final XmlReader currentReader = bodyReader.currentReader;
                    while (currentReader.nextChild("txData", 0)) {
                        switch (elementNames.indexOf(currentReader.getLocalName())) {
                            case 82: {
                                // Each f inside txData gets a new RunProperties, so only the last
                                // formula is kept.
                                paragraph.props = new RunProperties();
                                paragraph.position = 0;
                                readDirAttr(currentReader, paragraph.props);
                                continue;
                            }
                            case 79: {
                                paragraph.reset(currentReader.readText());
                                continue;
                            }
                            default: {
                                TagMapper.reportUnexpectedTag(currentReader);
                                currentReader.skip();
                                continue;
                            }
                        }
                    }
                    continue;
                }
                case 80: {
                    paragraph.section = readChartSeries(bodyReader);
                    continue;
                }
                case 78: {
                    // A new LineList is attached before TextBodyParser reads the rich content into
                    // it.
                    final LineList lines = new LineList();
                    paragraph.position = 1;
                    paragraph.lines = lines;
                    TextBodyParser.readRichText(bodyReader, lines, "rich");
                    continue;
                }
                case 79: {
                    paragraph.reset(reader.readText());
                    continue;
                }
                case 14: {
                    paragraph.extensions = DrawingImporter.readDrawings(bodyReader);
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
        }
        return paragraph;
    }

    /**
     * Returns null when the layout has no manualLayout child. Each manualLayout starts a new
     * DimensionSet, so the last one wins. The children map as follows: h to topValue, w to
     * leftValue, x to bottomValue and y to rightValue, each 0.0 when missing; hMode to topUnit,
     * wMode to bottomUnit, xMode to rightUnit and yMode to spacing, each parsed from factor when
     * missing; layoutTarget to leftUnit, looked up from outer when missing.
     */
    public static DimensionSet readManualLayout(DocxBodyReader bodyReader) {
        final XmlReader reader = bodyReader.currentReader;
        DimensionSet layoutSize = null;
        while (reader.nextChild("layout", 0)) {
            switch (elementNames.indexOf(reader.getLocalName())) {
                case 14: {
                    // An extLst directly under layout is reported as unsupported instead of being
                    // read.
                    TagMapper.reportUnsupportedTag(reader);
                    continue;
                }
                case 68: {
                    layoutSize = new DimensionSet();
                    final XmlReader manualReader = bodyReader.currentReader;
                    while (manualReader.nextChild("manualLayout", 0)) {
                        switch (elementNames.indexOf(manualReader.getLocalName())) {
                            case 14: {
                                layoutSize.extensions = DrawingImporter.readDrawings(bodyReader);
                                continue;
                            }
                            case 69: {
                                layoutSize.topValue = manualReader.readDouble("val", 0.0);
                                continue;
                            }
                            case 70: {
                                layoutSize.leftValue = manualReader.readDouble("val", 0.0);
                                continue;
                            }
                            case 71: {
                                layoutSize.bottomValue = manualReader.readDouble("val", 0.0);
                                continue;
                            }
                            case 72: {
                                layoutSize.rightValue = manualReader.readDouble("val", 0.0);
                                continue;
                            }
                            case 73: {
                                layoutSize.topUnit = ChartEnums.parseLayoutMode(manualReader.getAttribute("val", "factor"));
                                continue;
                            }
                            case 74: {
                                layoutSize.bottomUnit = ChartEnums.parseLayoutMode(manualReader.getAttribute("val", "factor"));
                                continue;
                            }
                            case 75: {
                                layoutSize.rightUnit = ChartEnums.parseLayoutMode(manualReader.getAttribute("val", "factor"));
                                continue;
                            }
                            case 76: {
                                layoutSize.spacing = ChartEnums.parseLayoutMode(manualReader.getAttribute("val", "factor"));
                                continue;
                            }
                            case 77: {
                                layoutSize.leftUnit = ChartEnums.layoutTarget.lookup(manualReader.getAttribute("val", "outer"), 1);
                                continue;
                            }
                            default: {
                                TagMapper.reportUnexpectedTag(manualReader);
                                manualReader.skip();
                                continue;
                            }
                        }
                    }
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
        }
        return layoutSize;
    }

    /**
     * Reads the element the reader is on into a SeriesGroup. pictureOptions and extLst are stored,
     * spPr is read into the group's shape properties, and thickness falls back to 0 when val is
     * missing.
     */
    public static SeriesGroup readSeriesGroup(DocxBodyReader bodyReader) {
        final XmlReader reader = bodyReader.currentReader;
        final String currentTag = reader.getLocalName();
        SeriesGroup group = new SeriesGroup();
        while (reader.readChild(currentTag)) {
            switch (ChartElementReader.elementNames.indexOf(reader.getLocalName())) {
                case 54: {
                    group.pictureOptions = readPictureOptions(reader);
                    continue;
                }
                case 14: {
                    group.extensions = DrawingImporter.readDrawings(bodyReader);
                    continue;
                }
                case 18: {
                    readSpPr(bodyReader, group.getShapeProperties());
                    continue;
                }
                case 53: {
                    group.thickness = reader.getIntAttribute("val", 0);
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
        }
        return group;
    }

    /**
     * Reads dTable children: showVertBorder, showOutline, showHorzBorder and showKeys become
     * booleans that are true when val is missing. txPr and spPr are read into the table's text and
     * shape property objects.
     */
    public static DataTable readDataTable(DocxBodyReader bodyReader) {
        final XmlReader reader = bodyReader.currentReader;
        DataTable dataTable = new DataTable();
        while (reader.nextChild("dTable", 0)) {
            switch (elementNames.indexOf(reader.getLocalName())) {
                case 52: {
                    dataTable.showVerticalBorder = reader.getBoolean("val", true);
                    continue;
                }
                case 51: {
                    dataTable.showOutline = reader.getBoolean("val", true);
                    continue;
                }
                case 49: {
                    dataTable.showHorizontalBorder = reader.getBoolean("val", true);
                    continue;
                }
                case 50: {
                    dataTable.showKeys = reader.getBoolean("val", true);
                    continue;
                }
                case 25: {
                    readTxPr(bodyReader, dataTable.getTextProperties());
                    continue;
                }
                case 18: {
                    readSpPr(bodyReader, dataTable.getShapeProperties());
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
        }
        return dataTable;
    }

    /**
     * Reads pivotSource children: fmtId gives formatId (0 when val is missing), name gives its
     * element text, and extLst gives extensions.
     */
    public static PivotSource readPivotSource(DocxBodyReader bodyReader) {
        final XmlReader reader = bodyReader.currentReader;
        PivotSource p = new PivotSource();
        while (reader.nextChild("pivotSource", 0)) {
            switch (elementNames.indexOf(reader.getLocalName())) {
                case 42: {
                    p.formatId = reader.getIntAttribute("val", 0);
                    continue;
                }
                case 43: {
                    p.name = reader.readText();
                    continue;
                }
                case 14: {
                    p.extensions = DrawingImporter.readDrawings(bodyReader);
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
        }
        return p;
    }

    /**
     * Reads view3D children. Values out of range are dropped and the field keeps its earlier
     * value: depthPercent 20 to 2000, hPercent 5 to 500, perspective 0 to 100, rotX -90 to 90,
     * rotY 0 to 360. When val is missing the fallbacks are 100, 100, 30, 0 and 0, all in range.
     */
    public static View3D readView3D(DocxBodyReader bodyReader) {
        final XmlReader reader = bodyReader.currentReader;
        View3D view3D = new View3D();
        while (reader.nextChild("view3D", 0)) {
            int p = 0;
            switch (elementNames.indexOf(reader.getLocalName())) {
                case 31: {
                    p = reader.getIntAttribute("val", 100);
                    if (p < 20 || p > 2000) {
                        continue;
                    }
                    view3D.depthPercent = p;
                    continue;
                }
                case 32: {
                    p = reader.getIntAttribute("val", 100);
                    if (p < 5 || p > 500) {
                        continue;
                    }
                    view3D.heightPercent = p;
                    continue;
                }
                case 33: {
                    p = reader.getIntAttribute("val", 30);
                    if (p < 0 || p > 100) {
                        continue;
                    }
                    view3D.perspective = p;
                    continue;
                }
                case 34: {
                    view3D.rightAngleAxes = reader.getBoolean("val", true);
                    continue;
                }
                case 14: {
                    view3D.extensions = DrawingImporter.readDrawings(bodyReader);
                    continue;
                }
                case 35: {
                    p = reader.getIntAttribute("val", 0);
                    if (p < -90 || p > 90) {
                        continue;
                    }
                    view3D.rotationX = p;
                    continue;
                }
                case 36: {
                    p = reader.getIntAttribute("val", 0);
                    // rotationYSet is set before the range check. So rotY 400 marks the rotation
                    // as set while rotationY keeps its earlier value.
                    view3D.rotationYSet = true;
                    if (p < 0 || p > 360) {
                        continue;
                    }
                    view3D.rotationY = p;
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    continue;
                }
            }
        }
        return view3D;
    }

    /**
     * Reads pictureOptions children. applyToFront, applyToEnd and applyToSides are true when val
     * is missing. pictureFormat is looked up from stack when missing.
     */
    public static PictureOptions readPictureOptions(XmlReader2 xr) {
        PictureOptions pictureOptions = new PictureOptions();
        final XmlReader2 readerEx = xr;
        while (readerEx.nextChild("pictureOptions", 0)) {
            switch (elementNames.indexOf(readerEx.getLocalName())) {
                case 101: {
                    pictureOptions.applyToFront = readerEx.getBoolean("val", true);
                    continue;
                }
                case 104: {
                    final double s = readerEx.readDouble("val", 0.0);
                    // stackUnit changes only for a value above 0, so 0, a negative value or a
                    // missing val leaves the earlier stackUnit.
                    if (s > 0.0) {
                        pictureOptions.stackUnit = s;
                        continue;
                    }
                    continue;
                }
                case 100: {
                    pictureOptions.applyToEnd = readerEx.getBoolean("val", true);
                    continue;
                }
                case 102: {
                    pictureOptions.applyToSides = readerEx.getBoolean("val", true);
                    continue;
                }
                case 103: {
                    pictureOptions.pictureFormat = ChartEnums.stackStyle.lookup(readerEx.getAttribute("val", "stack"), 0);
                    continue;
                }
                default: {
                    TagMapper.reportUnexpectedTag(readerEx);
                    readerEx.skip();
                    continue;
                }
            }
        }
        return pictureOptions;
    }

    /**
     * The word auto returns the shared StyleNames.AUTO instance. Any other text is parsed into a
     * new StyleNames.
     */
    public static StyleNames readBoundOrAuto(XmlReader2 xr) {
        final String e = xr.getValue();
        if ("auto".equals(e)) {
            return StyleNames.AUTO;
        }
        return new StyleNames(NumberFormatter.parseDouble(e));
    }

    /**
     * Reads attributes only. min and max become the axis scaling bounds through readBoundOrAuto,
     * and majorUnit and minorUnit update the axis ValueStates in place through readBoundValue.
     * Other attributes are reported, and endAttributes closes the pass.
     */
    public static void readAxisBounds(XmlReader2 xr, Axis axis) {
        while (xr.nextAttribute()) {
            switch (elementNames.indexOf(xr.getLocalName())) {
                case 60: {
                    axis.getScaling().setMin(readBoundOrAuto(xr));
                    break;
                }
                case 59: {
                    axis.getScaling().setMax(readBoundOrAuto(xr));
                    break;
                }
                case 62: {
                    readBoundValue(xr, axis.getMajorUnit());
                    break;
                }
                case 63: {
                    readBoundValue(xr, axis.getMinorUnit());
                    break;
                }
                default: {
                    TagMapper.reportUnexpectedTag(xr);
                    break;
                }
            }
        }
        xr.endAttributes();
    }
}
