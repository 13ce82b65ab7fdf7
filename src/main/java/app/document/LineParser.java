package app.document;

import app.render.Point2D;

/**
 * Reads a DrawingML line (a:ln, ECMA-376 20.1.2.2.24) into the Shape that MathUtil.writeOutlineXml
 * writes back: property 0 the width in EMU, 1 the miter limit, 2 the compound type, 3 the cap,
 * 4 inset alignment, 5 the dash (DashPattern or a custom PolylineShape), 6 the join (0 bevel,
 * 1 miter, 2 round), 7 and 8 the head and tail ends, 9 the fill and 10 the extension list. Only
 * what the element gives is stored; the rest falls back to the defaults. The reader stands on the
 * element and is left on its end tag.
 */
public final class LineParser {

    private LineParser() {
    }

    public static Shape readLine(DocxBodyReader bodyReader) {
        XmlReader reader = bodyReader.currentReader;
        NestingState nesting = bodyReader.nestingState;
        Shape line = new Shape();
        String width = reader.getAttribute("w", null);
        if (width != null) {
            line.putProperty(0, Double.valueOf(width.trim()));
        }
        String cap = reader.getAttribute("cap", null);
        if (cap != null) {
            line.putProperty(3, PresetTables.indexOf(PresetTables.LINE_CAPS, cap, 2));
        }
        String compound = reader.getAttribute("cmpd", null);
        if (compound != null) {
            line.putProperty(2, PresetTables.indexOf(PresetTables.COMPOUND_TYPES, compound, 0));
        }
        String alignment = reader.getAttribute("algn", null);
        if (alignment != null) {
            line.putProperty(4, "in".equals(alignment));
        }
        String name = reader.getLocalName();
        while (reader.readChild(name)) {
            switch (reader.getLocalName()) {
                case "noFill":
                case "solidFill":
                case "gradFill":
                case "pattFill":
                    line.putProperty(9, FillParser2.readFill(bodyReader));
                    break;
                case "prstDash": {
                    DashPattern dash = new DashPattern();
                    dash.style = PresetTables.indexOf(PresetTables.DASH_STYLES, reader.getAttribute("val", "solid"), 0);
                    line.putProperty(5, dash);
                    break;
                }
                case "custDash": {
                    // Each a:ds is a dash and the space after it, in line widths (x the dash, y the
                    // space).
                    PolylineShape dash = new PolylineShape();
                    while (reader.readChild("custDash")) {
                        if ("ds".equals(reader.getLocalName())) {
                            Point2D segment = new Point2D();
                            segment.x = NumberParser.parseNumber(reader.getAttribute("d", ""), nesting);
                            segment.y = NumberParser.parseNumber(reader.getAttribute("sp", ""), nesting);
                            dash.getPoints().add(segment);
                        } else {
                            TagMapper.reportUnexpectedTag(reader);
                            reader.skip();
                        }
                    }
                    line.putProperty(5, dash);
                    break;
                }
                case "bevel":
                    line.putProperty(6, 0);
                    break;
                case "miter": {
                    line.putProperty(6, 1);
                    String limit = reader.getAttribute("lim", null);
                    if (limit != null) {
                        line.putProperty(1, NumberParser.parseNumber(limit, nesting));
                    }
                    break;
                }
                case "round":
                    line.putProperty(6, 2);
                    break;
                case "headEnd":
                    line.putProperty(7, readLineEnd(reader, new LineSetup()));
                    break;
                case "tailEnd":
                    line.putProperty(8, readLineEnd(reader, new ShadowSetup()));
                    break;
                case "extLst":
                    line.putProperty(10, DrawingImporter.readDrawings(bodyReader));
                    break;
                default:
                    TagMapper.reportUnexpectedTag(reader);
                    reader.skip();
                    break;
            }
        }
        return line;
    }

    /** type (none where absent), w into sizeOption and len into size (med where absent). */
    private static PageSetup readLineEnd(XmlReader reader, PageSetup end) {
        end.type = PresetTables.indexOf(PresetTables.LINE_END_TYPES, reader.getAttribute("type", "none"), 0);
        end.sizeOption = PresetTables.indexOf(PresetTables.LINE_END_SIZES, reader.getAttribute("w", "med"), 1);
        end.size = PresetTables.indexOf(PresetTables.LINE_END_SIZES, reader.getAttribute("len", "med"), 1);
        return end;
    }
}
