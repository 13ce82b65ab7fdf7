package app.document;

import java.util.ArrayList;

/**
 * Text collected line by line while a field or its Markdown is written: one builder per line, the
 * current line, a position within it, and a counter shared by the nodes of one tree.
 */
public final class ConverterContext {
    public final ArrayList<StringBuilder> parts = new ArrayList<>();
    public int lineNumber;
    public int position;
    public int counter;

    /** The builder of the current line, created when the line has none yet. */
    public final StringBuilder getBuilder() {
        return builderAt(lineNumber);
    }

    /** The builder of the given line, created (with any lines before it) when missing. */
    public final StringBuilder builderAt(int line) {
        while (parts.size() <= line) {
            parts.add(new StringBuilder());
        }
        return parts.get(line);
    }
}
