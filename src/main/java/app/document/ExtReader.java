package app.document;

import app.document.common.Relationship;
import java.util.ArrayList;

/**
 * Reads a chart's colour style part (cs:colorStyle, the part XmlUtil writes back from
 * ChartModel.tableStyle under the chartColorStyle relationship): meth into styleId, id into
 * styleName, the colours into cellBorders, each cs:variation's colour modifiers into stops and
 * extLst into items. It is called while the chart part is the current reader, after the chart
 * space has been read; the colour part is opened relative to it and the chart part is current
 * again on return.
 */
public final class ExtReader {

    private ExtReader() {
    }

    /** The chart's colour style, or null when the chart part has no colour style part. */
    public static TableProperties read(DocxBodyReader bodyReader) {
        XmlReader chartPart = bodyReader.currentReader;
        if (chartPart == null || chartPart.pkg == null || chartPart.pkg.relations == null) {
            return null;
        }
        // The chartColorStyle type reads the same in transitional and strict documents.
        Relationship relationship = chartPart.pkg.relations.findByType(RelationshipTypes.get(53, false));
        if (relationship == null || bodyReader.openRelatedPart(chartPart.pkg, relationship.id) == null) {
            return null;
        }
        XmlReader xml = bodyReader.currentReader;
        TableProperties colors = new TableProperties();
        colors.styleId = xml.getAttribute("meth", null);
        colors.styleName = xml.getAttribute("id", null);
        ArrayList<FormulaPart> colorList = new ArrayList<FormulaPart>();
        ArrayList<StopItem> variations = new ArrayList<StopItem>();
        while (xml.readChild("colorStyle", 0)) {
            String name = xml.getLocalName();
            if ("variation".equals(name)) {
                StopItem variation = new StopItem();
                variation.entries = new ColorParser3(xml, bodyReader.nestingState).parseTransforms();
                variations.add(variation);
            } else if ("extLst".equals(name)) {
                colors.items = DrawingImporter.readDrawings(bodyReader);
            } else {
                // Anything but a colour is reported and skipped by the colour parser.
                FormulaPart color = ColorParser3.parseColorChoice(xml, bodyReader.nestingState);
                if (color != null) {
                    colorList.add(color);
                }
            }
        }
        bodyReader.popReader();
        if (!colorList.isEmpty()) {
            colors.cellBorders = colorList.toArray(new FormulaPart[colorList.size()]);
        }
        if (!variations.isEmpty()) {
            colors.stops = variations.toArray(new StopItem[variations.size()]);
        }
        return colors;
    }
}
