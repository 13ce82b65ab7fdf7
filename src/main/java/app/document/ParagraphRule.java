package app.document;

/**
 * Scores plain paragraphs, the rule ModuleRegistry keeps last: a line with text that follows a
 * blank line (or starts the input) starts a paragraph, and every such start raises priority by one.
 */
public final class ParagraphRule extends Scorer {
    /** Whether the line before was blank; the input starts as if after one. */
    public boolean afterBlank = true;

    @Override
    public final boolean accepts(StyleSelector line) {
        boolean blank = line.label == null || line.label.trim().isEmpty();
        boolean starts = !blank && afterBlank;
        afterBlank = blank;
        if (starts) {
            priority++;
            return true;
        }
        return false;
    }

    /** The block kind of a paragraph: the project's own choice, apart from the kinds of the other rules. */
    @Override
    public final int kind() {
        return 5;
    }

    /** A paragraph alone says little of the format, so the rule runs in the first pass: the project's own choice. */
    @Override
    public final int getLevel() {
        return 1;
    }
}
