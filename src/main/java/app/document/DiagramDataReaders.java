package app.document;

import app.render.Key;
import app.render.TextCompare;
import java.util.ArrayList;

/**
 * Reads a diagram's data model part (dgm:dataModel) into a TableContext: its points (dgm:pt) as
 * DataPoints in cells, its connections (dgm:cxn) as Definitions in rows, and the part's
 * relationships, through which DiagramRelsParser finds the diagram drawing. The attributes are the
 * ones XmlUtil.writeDiagramPoint and writeConnectionList write back. A point's shape properties
 * (dgm:spPr) and text (dgm:t), and the model's dgm:bg and dgm:whole, are passed over: no reader in
 * the tree maps DrawingML onto the holders they go to (DataPoint.format, DataPoint.style).
 */
public final class DiagramDataReaders {

    /** The children of dgm:dataModel, dgm:pt and dgm:cxnLst read here; the index is the case number. */
    public static final Key DATA_MODEL_NAMES = new Key("ptLst", "cxnLst", "pt", "cxn", "prSet");

    /**
     * The dgm:prSet attributes in the order of their slots in the point's StreamState (the order
     * XmlUtil.writePresAttr writes them).
     */
    public static final Key PRES_ATTRIBUTES = new Key("presAssocID", "presName", "presStyleLbl", "presStyleIdx",
            "presStyleCnt", "loTypeId", "loCatId", "qsTypeId", "qsCatId", "csTypeId", "csCatId", "coherent3DOff",
            "phldrT", "phldr", "custAng", "custFlipVert", "custFlipHor", "custSzX", "custSzY", "custScaleX",
            "custScaleY", "custT", "custLinFactX", "custLinFactY", "custLinFactNeighborX", "custLinFactNeighborY",
            "custRadScaleRad", "custRadScaleInc");

    private DiagramDataReaders() {
    }

    /** Reads the data model part the reader is on; a part with another root gives an empty model. */
    public static TableContext readDataModel(DocxBodyReader reader) {
        XmlReader xml = reader.currentReader;
        TableContext model = new TableContext();
        model.relationships = xml.pkg == null ? null : xml.pkg.relations;
        ArrayList<DataPoint> points = new ArrayList<>();
        ArrayList<Definition> connections = new ArrayList<>();
        xml.moveToContent();
        if ("dataModel".equals(xml.getLocalName())) {
            while (xml.readChild("dataModel", 0)) {
                switch (DATA_MODEL_NAMES.indexOf(xml.getLocalName())) {
                    case 0:
                        while (xml.readChild("ptLst", 0)) {
                            if (DATA_MODEL_NAMES.indexOf(xml.getLocalName()) == 2) {
                                points.add(readPoint(xml, reader.nestingState));
                            } else {
                                xml.skip();
                            }
                        }
                        break;
                    case 1:
                        while (xml.readChild("cxnLst", 0)) {
                            if (DATA_MODEL_NAMES.indexOf(xml.getLocalName()) == 3) {
                                connections.add(readConnection(xml));
                            } else {
                                xml.skip();
                            }
                        }
                        break;
                    default:
                        xml.skip();
                        break;
                }
            }
        }
        // A presOf connection (type 1) links its destination, a presentation point, to the point
        // whose content it shows, its source (the first point of each id, as findPointFor finds).
        for (Definition connection : connections) {
            if (connection.type == 1) {
                DataPoint source = null;
                DataPoint shown = null;
                for (DataPoint point : points) {
                    if (source == null && point.ownerKey != null && point.ownerKey.equals(connection.srcId)) {
                        source = point;
                    }
                    if (shown == null && point.ownerKey != null && point.ownerKey.equals(connection.destId)) {
                        shown = point;
                    }
                }
                if (source != null && shown != null) {
                    shown.layoutLink = new LayoutLink(source);
                }
            }
        }
        model.cells = points.toArray(new DataPoint[0]);
        model.rows = connections.toArray(new Definition[0]);
        return model;
    }

    /** Reads the dgm:pt the reader is on: modelId, type (node when absent), cxnId and dgm:prSet. */
    public static DataPoint readPoint(XmlReader2 xml, NestingState nesting) {
        DataPoint point = new DataPoint();
        point.ownerKey = parseId(xml.getAttribute("modelId", null));
        point.type = FormatUtil.pointTypes.lookup(xml.getAttribute("type", "node"), 2);
        point.targetKey = parseId(xml.getAttribute("cxnId", "0"));
        while (xml.readChild("pt", 0)) {
            if (DATA_MODEL_NAMES.indexOf(xml.getLocalName()) == 4) {
                point.fieldData = readPresentation(xml, nesting);
            }
            xml.skip();
        }
        return point;
    }

    /**
     * Reads the attributes of the dgm:prSet the reader is on into the slots of a new StreamState,
     * each as its schema type: ids as keys, names as text, flags as Boolean, counts, angles and
     * sizes as Integer, and the scale and factor percentages as Integer thousandths of a percent.
     */
    public static StreamState readPresentation(XmlReader2 xml, NestingState nesting) {
        StreamState state = new StreamState();
        for (int slot = 0; slot < PRES_ATTRIBUTES.size(); slot++) {
            String value = xml.getAttribute(PRES_ATTRIBUTES.nameOf(slot), null);
            if (value == null) {
                continue;
            }
            Object typed;
            switch (slot) {
                case 0:
                    typed = parseId(value);
                    break;
                case 3:
                case 4:
                case 14:
                case 17:
                case 18:
                    typed = Integer.valueOf(Symbols.parseInt(value));
                    break;
                case 11:
                case 13:
                case 15:
                case 16:
                case 21:
                    typed = Boolean.valueOf(XmlReader2.parseBoolean(value));
                    break;
                case 19:
                case 20:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                    typed = Integer.valueOf((int) Math.round(NumberParser.scale(NumberParser.parseNumber(value, nesting))));
                    break;
                default:
                    typed = value;
                    break;
            }
            state.state.setSlot(slot, typed);
        }
        return state;
    }

    /** Reads the dgm:cxn the reader is on (type parOf when absent). */
    public static Definition readConnection(XmlReader2 xml) {
        Definition connection = new Definition();
        connection.modelId = parseId(xml.getAttribute("modelId", null));
        connection.type = FormatUtil.cxnTypes.lookup(xml.getAttribute("type", "parOf"), 0);
        connection.srcId = parseId(xml.getAttribute("srcId", null));
        connection.destId = parseId(xml.getAttribute("destId", null));
        connection.srcOrd = Symbols.parseInt(xml.getAttribute("srcOrd", "0"));
        connection.destOrd = Symbols.parseInt(xml.getAttribute("destOrd", "0"));
        connection.parTransId = parseId(xml.getAttribute("parTransId", "0"));
        connection.sibTransId = parseId(xml.getAttribute("sibTransId", "0"));
        connection.presId = xml.getAttribute("presId", "");
        xml.skip();
        return connection;
    }

    /**
     * A model id (ST_ModelId): an integer, or a GUID in braces; null when absent or neither, as
     * FormatUtil.formatId writes a null id as "0".
     */
    public static LengthSpec parseId(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        try {
            return new IntKey(Integer.parseInt(value));
        } catch (NumberFormatException notInteger) {
            try {
                return new ValueHolder2(new TextCompare(value));
            } catch (IllegalArgumentException notGuid) {
                return null;
            }
        }
    }
}
