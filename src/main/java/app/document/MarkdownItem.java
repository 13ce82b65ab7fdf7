package app.document;

/**
 * One inline Markdown marker that MarkdownWriter keeps in step with the runs' formatting: the
 * marker text written around runs that have a boolean run property (getLabel: bold 60, italic 70,
 * strikethrough 80) on. state is 0 unchanged, 1 opening, 2 closing; matched is whether the last
 * run had the property; line and position are where the opening marker was written (line -1
 * while it is not written).
 */
public abstract class MarkdownItem implements Comparable<MarkdownItem> {
    public final ConverterContext context;
    public final int label;
    public int line = -1;
    public int position;
    public int state;
    public boolean matched;

    /** source is the frame the writer works for; the item reads nothing from it. */
    public MarkdownItem(ConverterContext context, ListLabelSource source, int label) {
        this.context = context;
        this.label = label;
    }

    /** The run property the marker stands for. */
    public int getLabel() {
        return label;
    }

    /** The marker text. */
    public abstract String getText();

    /** Replaces the opening marker already written (of the same length) with text. */
    public void setText(String text) {
        if (line != -1) {
            context.builderAt(line).replace(position, position + text.length(), text);
        }
    }

    /** The length of the marker. */
    public int tokenLength() {
        return getText().length();
    }

    /** Takes another marker text that no marker starting with the same character is read into; false when the item has none. */
    public boolean matchUnderscore() {
        return false;
    }

    /**
     * True when the marker cannot run together with another marker that starts with the same
     * character: the item then switches to its other marker (matchUnderscore).
     */
    public final boolean isLocked() {
        return matchUnderscore();
    }

    /** Opening, with the opening marker still to be written. */
    public final boolean isActive() {
        return state == 1 && line == -1;
    }

    /** The opening marker is written and not yet closed. */
    public final boolean isEligible() {
        return line != -1;
    }

    /** Writes the closing marker at the current end of the text when the opening one is written. */
    public void finish() {
        if (line != -1) {
            context.getBuilder().append(getText());
        }
        line = -1;
        state = 0;
    }

    /** Orders items by where their opening markers were written: line, then position. */
    @Override
    public final int compareTo(MarkdownItem other) {
        if (line != other.line) {
            return (line < other.line) ? -1 : 1;
        }
        return Integer.compare(position, other.position);
    }
}
