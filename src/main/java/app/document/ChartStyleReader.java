package app.document;

import app.render.Key;

/**
 * Reads a chart's style part (cs:chartStyle, the part XmlUtil writes back from
 * ChartModel.chartStyle): the id, the thirty style entries, the marker layout and the extensions.
 * An entry holds the theme references (lnRef, fillRef, effectRef with an index, fontRef with a
 * font collection name, each with mods and a colour), lineWidthScale, spPr, bodyPr and extLst.
 * defRPr is reported and skipped: the tree has no reader of DrawingML run properties.
 */
public final class ChartStyleReader {

    /** The entry elements in the order of IndexedSource.entries. */
    public static final Key ENTRY_NAMES = new Key("axisTitle", "categoryAxis", "chartArea", "dataLabel",
            "dataLabelCallout", "dataPoint", "dataPoint3D", "dataPointLine", "dataPointMarker", "dataPointWireframe",
            "dataTable", "downBar", "dropLine", "errorBar", "floor", "gridlineMajor", "gridlineMinor", "hiLoLine",
            "leaderLine", "legend", "plotArea", "plotArea3D", "seriesAxis", "seriesLine", "title", "trendline",
            "trendlineLabel", "upBar", "valueAxis", "wall");

    private ChartStyleReader() {
    }

    /** Reads the part the body reader's current reader is on, from its root element. */
    public static IndexedSource read(DocxBodyReader bodyReader) {
        XmlReader xml = bodyReader.currentReader;
        IndexedSource style = new IndexedSource();
        // The reader stands on the root element: its id first, then its children.
        style.id = xml.getAttribute("id", null);
        while (xml.readChild("chartStyle", 0)) {
            String name = xml.getLocalName();
            int index = ENTRY_NAMES.indexOf(name);
            if (index >= 0) {
                style.entries[index] = readEntry(bodyReader, name);
            } else if ("dataPointMarkerLayout".equals(name)) {
                TableStyleMarker marker = new TableStyleMarker();
                marker.symbol = xml.getAttribute("symbol", "");
                marker.size = xml.getIntAttribute("size", 0);
                style.marker = marker;
                xml.skip();
            } else if ("extLst".equals(name)) {
                style.extensions = DrawingImporter.readDrawings(bodyReader);
            } else {
                TagMapper.reportUnexpectedTag(xml);
                xml.skip();
            }
        }
        return style;
    }

    private static ChartStyleEntry readEntry(DocxBodyReader bodyReader, String name) {
        XmlReader xml = bodyReader.currentReader;
        ChartStyleEntry entry = new ChartStyleEntry();
        entry.modifiers = splitModifiers(xml.getAttribute("mods", null));
        while (xml.readChild(name, 0)) {
            switch (xml.getLocalName()) {
                case "lnRef":
                    entry.lineReference = readReference(bodyReader);
                    break;
                case "fillRef":
                    entry.fillReference = readReference(bodyReader);
                    break;
                case "effectRef":
                    entry.effectReference = readReference(bodyReader);
                    break;
                case "fontRef": {
                    FontReference font = new FontReference();
                    // An unknown collection name counts as none.
                    font.index = Math.max(0, StyleDefReader.FONT_COLLECTIONS.indexOf(xml.getAttribute("idx", "none")));
                    font.modifiers = splitModifiers(xml.getAttribute("mods", null));
                    font.color = ColorParser3.parseColorList(xml, bodyReader.nestingState);
                    entry.fontReference = font;
                    break;
                }
                case "lineWidthScale":
                    entry.lineWidthScale = Double.parseDouble(xml.readText().trim());
                    break;
                case "spPr":
                    entry.shapeProperties = new DocProps();
                    ChartElementReader.readSpPr(bodyReader, entry.shapeProperties);
                    break;
                case "bodyPr":
                    entry.bodyProperties = new PropertySet();
                    TextBodyParser.readBodyProperties(bodyReader, entry.bodyProperties, bodyReader.nestingState);
                    break;
                case "extLst":
                    entry.extensions = DrawingImporter.readDrawings(bodyReader);
                    break;
                default:
                    TagMapper.reportUnexpectedTag(xml);
                    xml.skip();
                    break;
            }
        }
        return entry;
    }

    /** cs:lnRef, cs:fillRef or cs:effectRef: the theme style index, mods and the colour. */
    private static StyleReference readReference(DocxBodyReader bodyReader) {
        XmlReader xml = bodyReader.currentReader;
        StyleReference reference = new StyleReference();
        reference.index = xml.getIntAttribute("idx", 0);
        reference.items = splitModifiers(xml.getAttribute("mods", null));
        reference.source = ColorParser3.parseColorList(xml, bodyReader.nestingState);
        return reference;
    }

    /** The space-separated mods list; null when there is none. */
    private static String[] splitModifiers(String mods) {
        if (mods == null || mods.trim().isEmpty()) {
            return null;
        }
        return mods.trim().split("\\s+");
    }
}
