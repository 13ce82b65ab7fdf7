package app.document;

import app.render.Key;

/**
 * The element readers the Word body reader (DocxBodyReader) and the note reader (NoteLoader)
 * hand elements to: a table cell's properties (w:tcPr of a table style or of its conditional
 * parts), the content of a paragraph the reader has opened itself (paragraphMark), and one
 * block-level element of a body, note, comment or text box (blockContent). Each reads the element
 * the reader stands on, with its content, and leaves the reader on its end.
 */
public final class Readers {

    private Readers() {
    }

    /** Reads a w:tcPr into a cell property set. */
    public static final CellPropertiesReader cellProperties = new CellPropertiesReader();

    /** Reads paragraph content into the paragraph that is the current node (ParagraphMarkReader). */
    public static final ParagraphContentReader paragraphMark = new ParagraphContentReader();

    /**
     * Reads one block-level element (paragraph, table, content control...) into the current node,
     * with the paragraph property reader shared by the readers outside ReaderFactory's wiring.
     */
    public static final RunSink blockContent = new BlockReader(null, ElementKind.PARAGRAPH, null);

    /**
     * The w:tcPr children read; the index is the case number in CellPropertiesReader.read. The
     * keys they go to are PropertyList's (3020 preferred width, 3030/3040 vertical/horizontal
     * merge, 3050 text direction, 3060 vertical alignment, 3070-3100 margins, 3110-3160 and
     * 3200/3210 borders, 3180 wrap, 3190 fit text, 3220 hide mark, 3900 grid span).
     */
    public static final Key CELL_PROPERTY_NAMES = new Key("tcW", "gridSpan", "hMerge", "vMerge", "noWrap",
            "tcFitText", "hideMark", "textDirection", "vAlign", "tcMar", "tcBorders");

    /** The w:tcBorders sides; the index is the case number in CellPropertiesReader.readBorders. */
    public static final Key BORDER_NAMES = new Key("top", "left", "start", "bottom", "right", "end", "insideH",
            "insideV", "tl2br", "tr2bl");

    /** The w:tcMar sides; the index is the case number in CellPropertiesReader.readMargins. */
    public static final Key MARGIN_NAMES = new Key("top", "left", "start", "bottom", "right", "end");

    /** The w:tcPr reader. */
    public static final class CellPropertiesReader {

        /**
         * Reads the w:tcPr the reader is on into properties. Children not read here (shd, cnfStyle,
         * headers, the revision marks) are passed over.
         */
        public void read(ReaderContext context, PropertyList properties) {
            XmlReader2 reader = context.getReader();
            while (reader.readChild("tcPr", 0)) {
                switch (CELL_PROPERTY_NAMES.indexOf(reader.getLocalName())) {
                    case 0: {
                        BorderStyle2 width = readWidth(reader);
                        if (width != null) {
                            properties.set(3020, width);
                        }
                        break;
                    }
                    case 1: {
                        int span = reader.getIntAttribute("val", 1);
                        properties.setGridSpan(span);
                        break;
                    }
                    case 2:
                        properties.setHorizontalMerge(readMerge(reader));
                        break;
                    case 3:
                        properties.set(3030, Integer.valueOf(readMerge(reader)));
                        break;
                    case 4:
                        // The key holds "wrap text", so w:noWrap on stores false.
                        properties.set(3180, Boolean.valueOf(!reader.readOnOff()));
                        break;
                    case 5:
                        properties.set(3190, Boolean.valueOf(reader.readOnOff()));
                        break;
                    case 6:
                        properties.set(3220, Boolean.valueOf(reader.readOnOff()));
                        break;
                    case 7: {
                        int direction = textDirection(reader.getAttribute("val", null));
                        if (direction >= 0) {
                            properties.set(3050, Integer.valueOf(direction));
                        }
                        break;
                    }
                    case 8: {
                        int alignment = verticalAlignment(reader.getAttribute("val", null));
                        if (alignment >= 0) {
                            properties.set(3060, Integer.valueOf(alignment));
                        }
                        break;
                    }
                    case 9:
                        readMargins(reader, properties);
                        break;
                    case 10:
                        readBorders(reader, properties);
                        break;
                    default:
                        break;
                }
                reader.skip();
            }
        }

        /**
         * Reads the w:tcMar the reader is on: each side's w:w in twips. The keys follow the RTF
         * words CellWriter writes for them (3070 \clpadl, 3080 \clpadb, 3090 \clpadt, 3100
         * \clpadr); start and end are taken as left and right.
         */
        public void readMargins(XmlReader2 reader, PropertyList properties) {
            while (reader.readChild("tcMar", 0)) {
                int key;
                switch (MARGIN_NAMES.indexOf(reader.getLocalName())) {
                    case 0:
                        key = 3090;
                        break;
                    case 1:
                    case 2:
                        key = 3070;
                        break;
                    case 3:
                        key = 3080;
                        break;
                    case 4:
                    case 5:
                        key = 3100;
                        break;
                    default:
                        key = -1;
                        break;
                }
                if (key != -1) {
                    String w = reader.getAttribute("w", null);
                    if (w != null) {
                        properties.set(key, Integer.valueOf(XmlReader2.toTwips(w)));
                    }
                }
                reader.skip();
            }
        }

        /**
         * Reads the w:tcBorders the reader is on: each side as a Border under the keys the RTF
         * tables give them (RtfTableProperties.cellBorder/tableBorder: 3110 top, 3120 left, 3130
         * bottom, 3140 right, 3150 top-left to bottom-right diagonal, 3160 bottom-left to
         * top-right diagonal, 3200/3210 inside horizontal/vertical); start and end are taken as
         * left and right. A side whose w:val is no border style name is passed over.
         */
        public void readBorders(XmlReader2 reader, PropertyList properties) {
            while (reader.readChild("tcBorders", 0)) {
                int key;
                switch (BORDER_NAMES.indexOf(reader.getLocalName())) {
                    case 0:
                        key = 3110;
                        break;
                    case 1:
                    case 2:
                        key = 3120;
                        break;
                    case 3:
                        key = 3130;
                        break;
                    case 4:
                    case 5:
                        key = 3140;
                        break;
                    case 6:
                        key = 3200;
                        break;
                    case 7:
                        key = 3210;
                        break;
                    case 8:
                        key = 3150;
                        break;
                    case 9:
                        key = 3160;
                        break;
                    default:
                        key = -1;
                        break;
                }
                if (key != -1) {
                    Border border = reader.readBorder();
                    if (border != null) {
                        properties.set(key, border);
                    }
                }
                reader.skip();
            }
        }

        /**
         * A w:tcW as a preferred width (BorderStyle2): "nil" none, "auto" auto, "pct" percent in
         * fiftieths ("50%" written with a sign is taken as percent), "dxa" or no type a fixed
         * width in twips. Null for an unknown type.
         */
        public static BorderStyle2 readWidth(XmlReader2 reader) {
            String type = reader.getAttribute("type", "dxa");
            String w = reader.getAttribute("w", "0");
            switch (type) {
                case "nil":
                    return BorderStyle2.NONE;
                case "auto":
                    return new BorderStyle2(BorderStyle2.TYPE_AUTO, 0);
                case "pct": {
                    String value = w.trim();
                    if (value.endsWith("%")) {
                        double percent = parseDouble(value.substring(0, value.length() - 1));
                        return new BorderStyle2(BorderStyle2.TYPE_PERCENT, (int) Math.round(percent * 50));
                    }
                    return new BorderStyle2(BorderStyle2.TYPE_PERCENT, (int) Math.round(parseDouble(value)));
                }
                case "dxa":
                    return BorderStyle2.fixed(XmlReader2.toTwips(w));
                default:
                    return null;
            }
        }

        /** A w:hMerge or w:vMerge: 1 for "restart", else 2 (an absent val means "continue"). */
        public static int readMerge(XmlReader2 reader) {
            return "restart".equals(reader.getAttribute("val", null)) ? 1 : 2;
        }

        /**
         * The w:textDirection value as the codes RtfTableProperties.cellTextDirection gives them
         * (0 lrTb, 1 tbRl, 3 btLr, 4 lrTbV, 5 tbRlV), with the strict names beside them; -1 for a
         * value with no code.
         */
        public static int textDirection(String value) {
            if (value == null) {
                return -1;
            }
            switch (value) {
                case "lrTb":
                case "lr":
                    return 0;
                case "tbRl":
                case "tb":
                    return 1;
                case "btLr":
                    return 3;
                case "lrTbV":
                case "lrV":
                    return 4;
                case "tbRlV":
                case "tbV":
                    return 5;
                default:
                    return -1;
            }
        }

        /**
         * The w:vAlign value as the codes RtfTableProperties.cellVerticalAlign gives them (0 top,
         * 1 center, 2 bottom); -1 for any other value.
         */
        public static int verticalAlignment(String value) {
            if (value == null) {
                return -1;
            }
            switch (value) {
                case "top":
                    return 0;
                case "center":
                    return 1;
                case "bottom":
                    return 2;
                default:
                    return -1;
            }
        }

        private static double parseDouble(String value) {
            try {
                return Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** The paragraph content reader; see ParagraphMarkReader. */
    public static final class ParagraphContentReader {

        public void read(ReaderContext context, DocProperties runProperties) {
            ParagraphMarkReader.read(context, runProperties);
        }
    }
}
