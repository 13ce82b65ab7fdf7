package app.document;

import app.render.XmlWriter;

/**
 * Writes a section's properties as DOCX w:sectPr inside the pPr of the paragraph that carries the
 * section (DocxExporter.visitParagraphStart). The elements, attributes and keyword values are those
 * SectionPropertiesParser reads back into the section's format (keys in the 2000s).
 */
public final class ParagraphPropsWriter {
    private ParagraphPropsWriter() {
    }

    /** Writes w:sectPr for the section: header/footer references, then the section's own properties. */
    public static void writeContentProperties(SectionNode section, DocxExporter exporter) {
        SectionFormat format = section.format;
        XmlWriter w = exporter.currentWriter;
        w.startElement("w:sectPr");
        Object rsid = format.getProperty(2250);
        if (rsid != null) {
            w.writeOptionalAttribute("w:rsidSect", Symbols.formatRsid((Integer) rsid));
        }

        // writeHeaderFooter writes the part and its reference into the current writer.
        for (Node2 child = section.firstChild; child != null; child = child.nextSibling) {
            if (child instanceof HeaderFooter) {
                exporter.writeHeaderFooter((HeaderFooter) child);
            }
        }

        Object type = format.getProperty(2030);
        if (type != null) {
            w.writeValElement("w:type", sectionTypeName((Integer) type));
        }

        if (w.writeElement("w:pgSz", "w:w", format.getProperty(2260), "w:h", format.getProperty(2270),
                "w:orient", orientName(format.getProperty(2210)), "w:code", format.getProperty(2090))) {
            w.endElement(false);
        }
        if (w.writeElement("w:pgMar", "w:top", format.getProperty(2300), "w:right", format.getProperty(2290),
                "w:bottom", format.getProperty(2310), "w:left", format.getProperty(2280),
                "w:header", format.getProperty(2320), "w:footer", format.getProperty(2330),
                "w:gutter", format.getProperty(2312))) {
            w.endElement(false);
        }
        if (w.writeElement("w:paperSrc", "w:first", format.getProperty(2070), "w:other", format.getProperty(2080))) {
            w.endElement(false);
        }
        writePageBorders(w, format);

        Object countBy = format.getProperty(2120);
        Object lineStart = format.getProperty(2180);
        if (w.writeElement("w:lnNumType", "w:countBy", countBy,
                // Stored one higher than the file's value.
                "w:start", lineStart == null ? null : (Integer) lineStart - 1,
                "w:distance", format.getProperty(2400),
                "w:restart", lineRestartName(format.getProperty(2110)))) {
            w.endElement(false);
        }

        Object numFormat = format.getProperty(2010);
        Object restart = format.getProperty(2050);
        Object pageStart = Boolean.TRUE.equals(restart) ? format.getProperty(2200) : null;
        if (w.writeElement("w:pgNumType",
                "w:fmt", numFormat == null ? null : numberFormatName((Integer) numFormat),
                "w:start", pageStart, "w:chapStyle", format.getProperty(2190),
                "w:chapSep", chapterSeparatorName(format.getProperty(2020)))) {
            w.endElement(false);
        }

        writeColumns(w, format);

        Object protect = format.getProperty(2390);
        if (protect != null) {
            // Stored inverted: the file's on/off is the opposite of the stored flag.
            writeOnOff(w, "w:formProt", !(Boolean) protect);
        }
        Object vAlign = format.getProperty(2340);
        if (vAlign != null) {
            w.writeValElement("w:vAlign", verticalAlignName((Integer) vAlign));
        }
        writeOnOff(w, "w:noEndnote", format.getProperty(2100));
        writeOnOff(w, "w:titlePg", format.getProperty(2040));
        writeOnOff(w, "w:bidi", format.getProperty(2450));
        writeOnOff(w, "w:rtlGutter", format.getProperty(2410));

        Object gridType = format.getProperty(2430);
        if (w.writeElement("w:docGrid", "w:type", gridType == null ? null : gridTypeName((Integer) gridType),
                "w:linePitch", format.getProperty(2170), "w:charSpace", format.getProperty(2420))) {
            w.endElement(false);
        }
        w.endElement(false);
    }

    /** An on/off element from a stored flag: left out when not set, w:val="0" when set off. */
    private static void writeOnOff(XmlWriter w, String name, Object value) {
        if (value == null) {
            return;
        }
        w.startElement(name);
        if (!(Boolean) value) {
            w.writeAttribute("w:val", "0");
        }
        w.endElement(false);
    }

    private static void writePageBorders(XmlWriter w, SectionFormat format) {
        Border top = format.getPageBorderTop();
        Border left = format.getPageBorderLeft();
        Border bottom = format.getPageBorderBottom();
        Border right = format.getPageBorderRight();
        if (top == null && left == null && bottom == null && right == null) {
            return;
        }
        Object front = format.getProperty(2230);
        Object display = format.getProperty(2220);
        Object offsetFrom = format.getProperty(2240);
        w.startElement("w:pgBorders");
        if (front != null) {
            w.writeAttribute("w:zOrder", (Boolean) front ? "front" : "back");
        }
        if (display != null) {
            w.writeAttribute("w:display", displayName((Integer) display));
        }
        if (offsetFrom != null) {
            w.writeAttribute("w:offsetFrom", (Integer) offsetFrom == 0 ? "text" : "page");
        }
        // The order of CT_PageBorders: top, left, bottom, right.
        writeBorder(w, "w:top", top);
        writeBorder(w, "w:left", left);
        writeBorder(w, "w:bottom", bottom);
        writeBorder(w, "w:right", right);
        w.endElement(false);
    }

    private static void writeBorder(XmlWriter w, String name, Border border) {
        if (border == null) {
            return;
        }
        if (w.writeElement(name, "w:val", DocumentConstants.getBorderName(border.getStyle()),
                "w:sz", Math.round(border.width * 8), "w:space", Math.round(border.space),
                "w:color", border.getColorValue(),
                "w:shadow", border.hasShadow() ? "1" : null, "w:frame", border.hasFrame() ? "1" : null)) {
            w.endElement(false);
        }
    }

    private static void writeColumns(XmlWriter w, SectionFormat format) {
        Object count = format.getProperty(2350);
        Object space = format.getProperty(2370);
        Object equalWidth = format.getProperty(2060);
        Object separator = format.getProperty(2360);
        Object columns = format.getProperty(2380);
        if (count == null && space == null && equalWidth == null && separator == null && columns == null) {
            return;
        }
        w.startElement("w:cols");
        if (count != null) {
            w.writeIntAttribute("w:num", (Integer) count);
        }
        if (separator != null) {
            w.writeAttribute("w:sep", (Boolean) separator ? "1" : "0");
        }
        if (space != null) {
            w.writeIntAttribute("w:space", (Integer) space);
        }
        if (equalWidth != null) {
            w.writeAttribute("w:equalWidth", (Boolean) equalWidth ? "1" : "0");
        }
        if (columns instanceof ColumnList) {
            for (Object item : ((ColumnList) columns).columns) {
                ColumnDef column = (ColumnDef) item;
                w.startElement("w:col");
                w.writeIntAttribute("w:w", column.width);
                w.writeIntAttribute("w:space", column.space);
                w.endElement(false);
            }
        }
        w.endElement(false);
    }

    /** The reader's w:type codes: 0 continuous, 1 nextColumn, 2 nextPage, 3 evenPage, 4 oddPage. */
    private static String sectionTypeName(int type) {
        switch (type) {
            case 0: return "continuous";
            case 1: return "nextColumn";
            case 3: return "evenPage";
            case 4: return "oddPage";
            default: return "nextPage";
        }
    }

    /** Key 2210: 2 landscape, anything else portrait. */
    private static String orientName(Object orient) {
        if (orient == null) {
            return null;
        }
        return (Integer) orient == 2 ? "landscape" : "portrait";
    }

    /** Key 2110: 2 continuous, 1 newSection, 0 newPage. */
    private static String lineRestartName(Object restart) {
        if (restart == null) {
            return null;
        }
        switch ((Integer) restart) {
            case 2: return "continuous";
            case 1: return "newSection";
            default: return "newPage";
        }
    }

    /** Key 2020: 1 period, 2 colon, 3 emDash, 4 enDash, 0 hyphen. */
    private static String chapterSeparatorName(Object separator) {
        if (separator == null) {
            return null;
        }
        switch ((Integer) separator) {
            case 1: return "period";
            case 2: return "colon";
            case 3: return "emDash";
            case 4: return "enDash";
            default: return "hyphen";
        }
    }

    /** Key 2340: 1 center, 2 both, 3 bottom, 0 top. */
    private static String verticalAlignName(int align) {
        switch (align) {
            case 1: return "center";
            case 2: return "both";
            case 3: return "bottom";
            default: return "top";
        }
    }

    /** Key 2220: 1 firstPage, 2 notFirstPage, 0 allPages. */
    private static String displayName(int display) {
        switch (display) {
            case 1: return "firstPage";
            case 2: return "notFirstPage";
            default: return "allPages";
        }
    }

    /** Key 2430: 1 linesAndChars, 2 lines, 3 snapToChars, 0 default. */
    private static String gridTypeName(int type) {
        switch (type) {
            case 1: return "linesAndChars";
            case 2: return "lines";
            case 3: return "snapToChars";
            default: return "default";
        }
    }

    /**
     * The OOXML name of a numbering format code: the dashed name of DocumentConstants.numberingFormats
     * in camel case ("upper-roman" is "upperRoman", "hebrew-1" is "hebrew1"), as
     * EncodingTable.parseNumberFormat reads it back.
     */
    static String numberFormatName(int code) {
        String dashed = DocumentConstants.numberingFormats.getName(code);
        if (dashed == null) {
            return "decimal";
        }
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < dashed.length(); i++) {
            char c = dashed.charAt(i);
            if (c == '-' && i + 1 < dashed.length()) {
                char next = dashed.charAt(++i);
                name.append(Character.isDigit(next) ? next : Character.toUpperCase(next));
            } else {
                name.append(c);
            }
        }
        return name.toString();
    }
}
