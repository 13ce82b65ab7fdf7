package app.document;

/**
 * Reads a break element (w:br) met among run properties into the text it stands for, as the run
 * text reader does: a page break is a form feed, a column break U+000E, any other type a line
 * break.
 */
final class RunBreakReader {

    private RunBreakReader() {
    }

    /**
     * The text of the break at the reader's position; the element is consumed. The break adds no
     * property to properties.
     */
    static String readText(XmlReader2 reader, DocProperties properties) {
        String type = reader.getAttribute("type", "");
        reader.skip();
        if ("page".equals(type)) {
            return "\f";
        }
        if ("column".equals(type)) {
            return "\u000e";
        }
        return String.valueOf(ControlChars.LINE_BREAK);
    }
}
