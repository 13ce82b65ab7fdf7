package app.document;

import app.render.DocumentReader;
import java.util.List;

/**
 * The line a text-format scorer looks at: FormatDetector reads the text line by line from reader,
 * keeps the line before, and has each rule that matches the current line add its result to
 * matches (those of the line before stay in previousMatches). invalidChars counts the characters
 * that the reader's charset does not map.
 */
public final class LineReader {
    public final DocumentReader reader;
    public String line = "";
    public String previousLine = "";
    public List<Object> matches;
    public List<Object> previousMatches;
    public int invalidChars;

    public LineReader(DocumentReader reader) {
        this.reader = reader;
    }

    /** Whether the reader has characters left. */
    public boolean hasMore() {
        return this.reader.hasMore();
    }
}
