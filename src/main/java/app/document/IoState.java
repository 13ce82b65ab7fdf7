package app.document;

import app.render.Key;

/**
 * The state of one w:drawing that DocxBodyReader.readDrawing reads: its wp:anchor (kind 3) or
 * wp:inline (kind 0) goes through readShape, which keeps the drawing's own placement, wrapping and
 * document properties in properties and the shape of its a:graphic (GraphicParser) in shape.
 * The property ids are those the drawing writer (app.office.docx.XmlUtil.writeDrawing) writes
 * these elements from, and the VML importer's for positions: lengths in EMU are kept for
 * distances and effect extents, sizes and offsets in points.
 */
public final class IoState {

    /** The drawing's children: the index is the case number in readDrawing. */
    public static final Key elementNames = new Key("anchor", "inline");

    /** The children of wp:anchor and wp:inline; the index is the case number in readShape. */
    public static final Key shapeNames = new Key("simplePos", "positionH", "positionV", "extent",
            "effectExtent", "wrapNone", "wrapSquare", "wrapTight", "wrapThrough", "wrapTopAndBottom",
            "docPr", "cNvGraphicFramePr", "graphic");

    /** wp:positionH relativeFrom, numbered as mso-position-horizontal-relative (912). */
    public static final BlendMode.Names horizontalRelative = new BlendMode.Names("margin", "page",
            "column", "character", "leftMargin", "rightMargin", "insideMargin", "outsideMargin");

    /** wp:positionV relativeFrom, numbered as mso-position-vertical-relative (914). */
    public static final BlendMode.Names verticalRelative = new BlendMode.Names("margin", "page",
            "paragraph", "line", "topMargin", "bottomMargin", "insideMargin", "outsideMargin");

    /** The wrap types of wp:wrapSquare, wp:wrapTight, wp:wrapThrough and wp:wrapTopAndBottom. */
    private static final int[] WRAP_CODES = {2, 4, 5, 1};

    /** The EMU in a point. */
    private static final double EMU_PER_POINT = 12700.0;

    public DocxBodyReader reader;

    public XmlReader xml;

    public ShapeProperties properties;

    public RenderContext shape;

    /**
     * Reads the wp:anchor or wp:inline the reader is on. kind is the drawing's wrap type (4097):
     * 0 inline, 3 (no wrap) for an anchor until a wrap element names another.
     */
    public final void readShape(int kind) {
        properties.setProperty(4097, kind);
        String tag = xml.getLocalName();
        readDistance("distL", 900);
        readDistance("distT", 901);
        readDistance("distR", 902);
        readDistance("distB", 903);
        readFlag("behindDoc", 954);
        readFlag("locked", 4099);
        readFlag("layoutInCell", 944);
        readFlag("allowOverlap", 950);
        while (xml.readChild(tag, 0)) {
            switch (shapeNames.indexOf(xml.getLocalName())) {
                case 1:
                    readPosition(true);
                    continue;
                case 2:
                    readPosition(false);
                    continue;
                case 3:
                    properties.setProperty(4131, xml.readAttributeValue("cx", xml.context) / EMU_PER_POINT);
                    properties.setProperty(4132, xml.readAttributeValue("cy", xml.context) / EMU_PER_POINT);
                    xml.skip();
                    continue;
                case 4:
                    properties.setProperty(4143, (int) xml.readAttributeValue("l", xml.context));
                    properties.setProperty(4144, (int) xml.readAttributeValue("t", xml.context));
                    properties.setProperty(4145, (int) xml.readAttributeValue("r", xml.context));
                    properties.setProperty(4146, (int) xml.readAttributeValue("b", xml.context));
                    xml.skip();
                    continue;
                case 5:
                    properties.setProperty(4097, 3);
                    xml.skip();
                    continue;
                case 6:
                case 7:
                case 8:
                case 9:
                    // Numbered as w10:wrap types (AttributeValues.WRAP_TYPES): square 2, tight 4,
                    // through 5, top and bottom 1.
                    properties.setProperty(4097, WRAP_CODES[shapeNames.indexOf(xml.getLocalName()) - 6]);
                    readDistance("distL", 900);
                    readDistance("distT", 901);
                    readDistance("distR", 902);
                    readDistance("distB", 903);
                    xml.skip();
                    continue;
                case 10:
                    readDocPr();
                    continue;
                case 11:
                    readLocks();
                    continue;
                case 12:
                    shape = GraphicParser.readGraphic(reader);
                    continue;
                default:
                    // wp:simplePos is used only with simplePos="1", which the drawing writer never
                    // writes; it and unknown children are passed over.
                    xml.skip();
                    continue;
            }
        }
    }

    /**
     * wp:positionH or wp:positionV: the frame it is measured from (912 or 914), then either an
     * alignment (911 or 913, named as mso-position-horizontal/-vertical) or an offset in EMU,
     * stored in points as the left (4129) or top (4130) with the position absolute.
     */
    private void readPosition(boolean horizontal) {
        String relative = xml.getAttribute("relativeFrom", null);
        if (relative != null) {
            properties.setProperty(horizontal ? 912 : 914, horizontal
                    ? horizontalRelative.parse(relative, 2) : verticalRelative.parse(relative, 2));
        }
        String tag = xml.getLocalName();
        while (xml.readChild(tag, 0)) {
            if ("align".equals(xml.getLocalName())) {
                String align = xml.readText();
                properties.setProperty(horizontal ? 911 : 913, horizontal
                        ? FillParser.parseHorizontalPosition(align) : FillParser.parseVerticalPosition(align));
            } else if ("posOffset".equals(xml.getLocalName())) {
                String text = xml.readText();
                long offset;
                try {
                    offset = Long.parseLong(text.trim());
                } catch (NumberFormatException e) {
                    offset = 0L;
                }
                properties.setProperty(horizontal ? 911 : 913, 0);
                properties.setProperty(horizontal ? 4129 : 4130, offset / EMU_PER_POINT);
            } else {
                xml.skip();
            }
        }
    }

    /** wp:docPr: id (4124), name (896), descr (897), title (4157), hidden (958) and a:hlinkClick. */
    private void readDocPr() {
        String id = xml.getAttribute("id", null);
        if (id != null) {
            properties.setProperty(4124, xml.getIntAttribute("id", 0));
        }
        readText("name", 896);
        readText("descr", 897);
        readText("title", 4157);
        readFlag("hidden", 958);
        while (xml.readChild("docPr", 0)) {
            if ("hlinkClick".equals(xml.getLocalName())) {
                // The address comes from the relationship the r:id names; the tooltip is kept
                // as written.
                String relId = xml.getAttribute("id", null);
                if (relId != null && relId.length() != 0) {
                    properties.setProperty(898, reader.resolveTarget(relId));
                }
                readText("tooltip", 909);
            }
            xml.skip();
        }
    }

    /** wp:cNvGraphicFramePr: the lock flags of its a:graphicFrameLocks. */
    private void readLocks() {
        while (xml.readChild("cNvGraphicFramePr", 0)) {
            if ("graphicFrameLocks".equals(xml.getLocalName())) {
                readFlag("noChangeAspect", 120);
                readFlag("noGrp", 127);
                readFlag("noMove", 121);
                readFlag("noSelect", 122);
                readFlag("noDrilldown", 4142);
                readFlag("noResize", 4141);
            }
            xml.skip();
        }
    }

    /** A distance attribute in EMU, stored when present. */
    private void readDistance(String name, int key) {
        if (xml.getAttribute(name, null) != null) {
            properties.setProperty(key, (int) xml.readAttributeValue(name, xml.context));
        }
    }

    /** An on/off attribute, stored when present. */
    private void readFlag(String name, int key) {
        String value = xml.getAttribute(name, null);
        if (value != null) {
            properties.setProperty(key, XmlReader2.parseBoolean(value));
        }
    }

    /** A text attribute, stored when present. */
    private void readText(String name, int key) {
        String value = xml.getAttribute(name, null);
        if (value != null) {
            properties.setProperty(key, value);
        }
    }
}
