/*
 * Holds the RtfWriterContext given at construction and a shared Key of fourteen RTF control words,
 * among them section, paragraph, cell and row words.
 */
package app.document;

import app.render.Key;

public final class SectionBreakParser {

    public RtfWriterContext source;
    public static final Key sectionBreakWords = new Key(new String[]{"\\sect", "\\par", "\\\r", "\\\n", "\\nestcell", "\\cell", "\\row", "\\nestrow", "\\subdocument", "\\chpgn", "\\chdate", "\\chdpl", "\\chdpa", "\\chtime"});

    public SectionBreakParser(RtfWriterContext source) {
        this.source = source;
    }
}
