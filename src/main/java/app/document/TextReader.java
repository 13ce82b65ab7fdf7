package app.document;

/**
 * Reads ODF text paragraphs and headings (text:p, text:h; ODF 1.2 part 1, 5.1) for ListReader.
 */
public final class TextReader {
    /** Paragraph property key of the outline level (Block.getOutlineLevel). */
    private static final int OUTLINE_LEVEL = 1280;

    private TextReader() {
    }

    /**
     * Reads the text:p or text:h the reader stands on into a new paragraph appended to parent.
     * A heading's text:outline-level (1 to 10) becomes the paragraph's outline level, counted from
     * 0 and kept at most 8 (9 is body text); a heading without one is level 1 (the project's own choice). The paragraph gets the
     * element's text, nested spans included. Other attributes (the style name among them) are not
     * read here.
     */
    public static Paragraph readParagraph(OdfReadContext context, String name, Container parent) {
        XmlReader2 reader = context.reader;
        Paragraph paragraph = new Paragraph(context.document);
        boolean heading = "h".equals(name);
        int outlineLevel = heading ? 1 : 0;
        while (reader.nextAttribute()) {
            String attribute = reader.getName();
            if ("outline-level".equals(attribute)) {
                try {
                    outlineLevel = Integer.parseInt(reader.getValue().trim());
                } catch (NumberFormatException e) {
                    context.reportUnknown(name, attribute);
                }
            }
        }
        if (heading && outlineLevel >= 1 && outlineLevel <= 10) {
            paragraph.paragraphProperties.setProperty(OUTLINE_LEVEL, Integer.valueOf(Math.min(outlineLevel - 1, 8)));
        }
        String text = reader.readText();
        if (text != null && !text.isEmpty()) {
            paragraph.appendChild(new Text2(context.document, text, new DocProperties()));
        }
        parent.appendChild(paragraph);
        return paragraph;
    }

    /**
     * Records the list style in force for a paragraph read in a list item, at the current list
     * depth; only the first paragraph of an item (first) is numbered.
     */
    public static void applyListStyle(OdfReadContext context, Paragraph paragraph, ListStyleDefinition style, boolean first) {
        if (paragraph == null || style == null) {
            return;
        }
        int level = Math.max(0, context.listDepth);
        context.listParagraphs.add(new OdfReadContext.ListParagraph(paragraph, style, level, first));
    }
}
