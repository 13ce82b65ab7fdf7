package app.document;

import java.util.ArrayList;

/**
 * Reads a chart's drawing part (c:userShapes, ECMA-376 Part 1 21.3): the shapes drawn over the
 * chart, each in an anchor. A relSizeAnchor (21.3.2.23) places its shape between two points given
 * as fractions of the chart's size (cdr:from, cdr:to); an absSizeAnchor (21.3.2.1) places it at a
 * fractional point with a size in EMU (cdr:ext). ChartSpaceReader keeps the list in
 * ChartModel.userShapes. Of each anchored shape only its element's name (sp, grpSp, graphicFrame,
 * cxnSp, pic) is kept; its content is skipped.
 */
public final class UserShapesReader {
    private UserShapesReader() {
    }

    /** One anchor of the drawing part. */
    public static final class Anchor {
        /** True for relSizeAnchor, false for absSizeAnchor. */
        public boolean relativeSize;
        public double fromX;
        public double fromY;
        /** relSizeAnchor's cdr:to, as fractions of the chart. */
        public double toX;
        public double toY;
        /** absSizeAnchor's cdr:ext, in EMU. */
        public long extentX;
        public long extentY;
        /** The anchored shape's element name, null when the anchor holds none. */
        public String shapeKind;
    }

    /** The reader stands on the part's root element (c:userShapes). */
    public static ArrayList<Anchor> read(DocxBodyReader reader) {
        XmlReader xml = reader.currentReader;
        ArrayList<Anchor> anchors = new ArrayList<>();
        String root = xml.getName();
        while (xml.readChild(root, 0)) {
            String name = xml.getLocalName();
            if ("relSizeAnchor".equals(name) || "absSizeAnchor".equals(name)) {
                anchors.add(readAnchor(xml, name));
            } else {
                TagMapper.reportUnexpectedTag(xml);
                xml.skip();
            }
        }
        return anchors;
    }

    private static Anchor readAnchor(XmlReader xml, String anchorName) {
        Anchor anchor = new Anchor();
        anchor.relativeSize = "relSizeAnchor".equals(anchorName);
        String element = xml.getName();
        while (xml.readChild(element, 0)) {
            String name = xml.getLocalName();
            if ("from".equals(name)) {
                double[] point = readMarker(xml);
                anchor.fromX = point[0];
                anchor.fromY = point[1];
            } else if ("to".equals(name)) {
                double[] point = readMarker(xml);
                anchor.toX = point[0];
                anchor.toY = point[1];
            } else if ("ext".equals(name)) {
                anchor.extentX = parseLong(xml.getAttribute("cx", "0"));
                anchor.extentY = parseLong(xml.getAttribute("cy", "0"));
                xml.skip();
            } else {
                anchor.shapeKind = name;
                xml.skip();
            }
        }
        return anchor;
    }

    /** A cdr:from or cdr:to marker: its cdr:x and cdr:y, fractions of the chart (0 where absent). */
    private static double[] readMarker(XmlReader xml) {
        double[] point = new double[2];
        String element = xml.getName();
        while (xml.readChild(element, 0)) {
            String name = xml.getLocalName();
            if ("x".equals(name)) {
                point[0] = parseDouble(xml.readText());
            } else if ("y".equals(name)) {
                point[1] = parseDouble(xml.readText());
            } else {
                xml.skip();
            }
        }
        return point;
    }

    private static double parseDouble(String text) {
        try {
            return text == null ? 0.0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    private static long parseLong(String text) {
        try {
            return text == null ? 0L : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
