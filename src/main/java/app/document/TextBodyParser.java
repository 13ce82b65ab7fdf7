package app.document;

/**
 * Reads DrawingML text bodies (ECMA-376 Part 1 21.1.2) of charts and chart styles into the text
 * model the writer (DrawingWriter.writeTextBody/writeBodyProperties/writeParagraph) writes from:
 * a:bodyPr into a PropertySet, a:lstStyle into a ListStyle, a:p into a Line of runs, and a whole
 * text body (c:rich) into a LineList. Each reader starts on the element it reads and leaves the
 * reader on its end.
 */
public final class TextBodyParser {
    private TextBodyParser() {
    }

    /**
     * a:bodyPr's attributes, under the PropertySet keys the writer uses: 8 rot (an Angle, in
     * 60000ths of a degree), 2 wrap (square true, none false), 17 lIns, 16 tIns, 19 rIns, 18 bIns
     * (EMU), 3 numCol, 0 anchor (0 t, 1 ctr, 2 b, 3 just, 4 dist). Children (autofit, 3-D) are
     * skipped.
     */
    public static void readBodyProperties(DocxBodyReader bodyReader, PropertySet properties, NestingState state) {
        XmlReader xml = bodyReader.currentReader;
        while (xml.nextAttribute()) {
            String value = xml.getValue();
            switch (xml.getLocalName()) {
                case "rot":
                    properties.setProperty(8, new Angle(parseInt(value, 0)));
                    break;
                case "wrap":
                    properties.setProperty(2, !"none".equals(value));
                    break;
                case "lIns":
                    properties.setProperty(17, parseInt(value, 91440));
                    break;
                case "tIns":
                    properties.setProperty(16, parseInt(value, 45720));
                    break;
                case "rIns":
                    properties.setProperty(19, parseInt(value, 91440));
                    break;
                case "bIns":
                    properties.setProperty(18, parseInt(value, 45720));
                    break;
                case "numCol":
                    properties.setProperty(3, parseInt(value, 1));
                    break;
                case "anchor": {
                    int anchor = anchorCode(value);
                    if (anchor >= 0) {
                        properties.setProperty(0, anchor);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        xml.skip();
    }

    /**
     * a:lstStyle: the bullet of the first list level that sets one (a:lvl1pPr ... a:lvl9pPr): a:buChar
     * makes a bullet with that character (in a:buFont's typeface when given), a:buAutoNum takes
     * the numbering of the registered list style its scheme names (arabic..., alphaLc..., alphaUc...,
     * romanLc..., romanUc...), a:buNone leaves the style without a marker. Taking the first level
     * only is the project's own choice: the list style has one marker.
     */
    public static void readListStyle(DocxBodyReader bodyReader, ListStyle style) {
        XmlReader xml = bodyReader.currentReader;
        String element = xml.getName();
        boolean found = false;
        while (xml.readChild(element, 0)) {
            String level = xml.getLocalName();
            if (found || !level.startsWith("lvl") || !level.endsWith("pPr")) {
                xml.skip();
                continue;
            }
            found = readBullet(xml, style);
        }
    }

    /** One a:lvlNpPr: true when it set the style's bullet. */
    private static boolean readBullet(XmlReader xml, ListStyle style) {
        String element = xml.getName();
        boolean set = false;
        String font = null;
        while (xml.readChild(element, 0)) {
            switch (xml.getLocalName()) {
                case "buFont":
                    font = xml.getAttribute("typeface", null);
                    xml.skip();
                    break;
                case "buChar":
                    style.isBullet = true;
                    style.glyph = xml.getAttribute("char", "");
                    style.marker = style.glyph;
                    set = true;
                    xml.skip();
                    break;
                case "buAutoNum": {
                    ListStyle numbering = numberingOf(xml.getAttribute("type", ""));
                    style.isBullet = false;
                    style.cssName = numbering.cssName;
                    style.marker = numbering.marker;
                    style.code = numbering.code;
                    style.numberingType = numbering.numberingType;
                    style.glyph = numbering.glyph;
                    set = true;
                    xml.skip();
                    break;
                }
                case "buNone":
                    style.isBullet = false;
                    style.marker = null;
                    style.glyph = null;
                    set = true;
                    xml.skip();
                    break;
                default:
                    xml.skip();
                    break;
            }
        }
        if (set && font != null && style.isBullet) {
            style.fontFamily = font;
        }
        return set;
    }

    private static ListStyle numberingOf(String scheme) {
        if (scheme.startsWith("alphaLc")) {
            return ListStyle.lowerLatin;
        }
        if (scheme.startsWith("alphaUc")) {
            return ListStyle.upperLatin;
        }
        if (scheme.startsWith("romanLc")) {
            return ListStyle.lowerRoman;
        }
        if (scheme.startsWith("romanUc")) {
            return ListStyle.upperRoman;
        }
        return ListStyle.decimal;
    }

    /**
     * a:p: a:pPr (lvl, algn and its a:defRPr) into the line's format, then its runs in order: a:r as
     * a TextPart with its a:rPr and a:t text, a:fld as a PrefixedElement (id, type), a:br as a plain
     * part. a:endParaRPr is skipped.
     */
    public static void readParagraph(Line paragraph, DocxBodyReader bodyReader) {
        XmlReader xml = bodyReader.currentReader;
        String element = xml.getName();
        while (xml.readChild(element, 0)) {
            switch (xml.getLocalName()) {
                case "pPr":
                    readParagraphProperties(bodyReader, paragraph.getFormat());
                    break;
                case "r": {
                    TextPart run = new TextPart();
                    readRun(bodyReader, run);
                    paragraph.add(run);
                    break;
                }
                case "fld": {
                    PrefixedElement field = new PrefixedElement();
                    field.label = xml.getAttribute("id", "");
                    field.hint = xml.getAttribute("type", "");
                    readRun(bodyReader, field);
                    paragraph.add(field);
                    break;
                }
                case "br": {
                    DrawingPart lineBreak = new DrawingPart();
                    readRun(bodyReader, lineBreak);
                    paragraph.add(lineBreak);
                    break;
                }
                default:
                    xml.skip();
                    break;
            }
        }
    }

    /** A text body (c:rich, c:txPr ...): a:bodyPr into the list's properties, then its paragraphs. */
    public static void readRichText(DocxBodyReader bodyReader, LineList lines, String name) {
        XmlReader xml = bodyReader.currentReader;
        while (xml.readChild(name, 0)) {
            switch (xml.getLocalName()) {
                case "bodyPr":
                    readBodyProperties(bodyReader, lines.getProperties(), bodyReader.nestingState);
                    break;
                case "p": {
                    Line line = new Line();
                    readParagraph(line, bodyReader);
                    lines.add(line);
                    break;
                }
                default:
                    // a:lstStyle: the list has no place for it.
                    xml.skip();
                    break;
            }
        }
    }

    private static void readParagraphProperties(DocxBodyReader bodyReader, CellBuilder format) {
        XmlReader xml = bodyReader.currentReader;
        format.setLevel(xml.getIntAttribute("lvl", 0));
        String align = xml.getAttribute("algn", null);
        if (align != null) {
            format.setAlignment(DiagramEnums.parseTextAlign(align));
        }
        String element = xml.getName();
        while (xml.readChild(element, 0)) {
            if ("defRPr".equals(xml.getLocalName())) {
                readRunProperties(bodyReader, format.getRunFormat());
            } else {
                xml.skip();
            }
        }
    }

    /** A run's children: its a:rPr into the run's properties, its a:t into a TextPart's text. */
    private static void readRun(DocxBodyReader bodyReader, DrawingPart run) {
        XmlReader xml = bodyReader.currentReader;
        String element = xml.getName();
        while (xml.readChild(element, 0)) {
            String name = xml.getLocalName();
            if ("rPr".equals(name)) {
                readRunProperties(bodyReader, run.getDrawingObject());
            } else if ("t".equals(name) && run instanceof TextPart) {
                String text = xml.readText();
                ((TextPart) run).text = text == null ? "" : text;
            } else {
                xml.skip();
            }
        }
    }

    /**
     * Run properties (a:rPr, a:defRPr) under the keys DrawingWriter.writeRunProperties writes from:
     * the outline a:ln as key 20, a fill as key 19, the effect list as the set's properties, and
     * a:latin's typeface as the font name (key 22). The other run attributes (size, bold ...) have
     * no key in the run properties shown and are not kept.
     */
    private static void readRunProperties(DocxBodyReader bodyReader, DrawingObject properties) {
        XmlReader xml = bodyReader.currentReader;
        String element = xml.getName();
        while (xml.readChild(element, 0)) {
            switch (xml.getLocalName()) {
                case "ln":
                    properties.setValue(20, LineParser.readLine(bodyReader));
                    break;
                case "blipFill":
                case "gradFill":
                case "grpFill":
                case "noFill":
                case "pattFill":
                case "solidFill":
                    properties.setValue(19, FillParser2.readFill(bodyReader));
                    break;
                case "effectLst":
                    properties.properties = EffectParser.readEffects(bodyReader, false, false);
                    break;
                case "effectDag":
                    properties.properties = EffectParser.readEffects(bodyReader, false, true);
                    break;
                case "latin": {
                    FontFormat font = new FontFormat();
                    font.fontName = xml.getAttribute("typeface", null);
                    properties.setValue(22, font);
                    xml.skip();
                    break;
                }
                default:
                    xml.skip();
                    break;
            }
        }
    }

    private static int anchorCode(String value) {
        switch (value) {
            case "t":
                return 0;
            case "ctr":
                return 1;
            case "b":
                return 2;
            case "just":
                return 3;
            case "dist":
                return 4;
            default:
                return -1;
        }
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
