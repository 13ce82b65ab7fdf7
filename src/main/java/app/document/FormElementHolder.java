package app.document;

import app.document.render.BidiLevels;
import java.util.ArrayList;

/**
 * A form element an HTML import holds open (HtmlTreeBuilder, element kind 39) while its text is
 * read: text before its inner part (kind 41) opens goes to the label's prefix, text after it to
 * the suffix, and all of it to the holder's writer; finish writes what was collected to the
 * document through the builder.
 */
public class FormElementHolder {

    /** The runs of one side of the label. */
    public static final class Part {
        public final ArrayList<TabList2> runs = new ArrayList<>();
    }

    /** The label text round the element, with the formats of its last runs. */
    public static final class Label {
        public final Part prefix = new Part();
        public final Part suffix = new Part();
        public DocProperties prefixFormat;
        public DocProperties suffixFormat;
        public DocProperties defaultFormat;
    }

    /** Collects the runs written while the holder is open. */
    public static final class RunWriter {
        public final StringBuilder text = new StringBuilder();
        public final ArrayList<DocProperties> formats = new ArrayList<>();
        public final ArrayList<BidiLevels> levels = new ArrayList<>();

        /**
         * Appends a run's text. Without allowSpace a leading space is dropped when the text so far
         * already ends in white space (HTML collapses the two).
         */
        public void appendRun(String run, DocProperties format, BidiLevels bidi, boolean allowSpace) {
            if (run == null || run.isEmpty()) {
                return;
            }
            if (!allowSpace && run.charAt(0) == ' ' && text.length() > 0
                    && Character.isWhitespace(text.charAt(text.length() - 1))) {
                run = run.substring(1);
            }
            text.append(run);
            formats.add(format);
            levels.add(bidi);
        }
    }

    public final DocumentBuilder builder;
    public final ComputedStyle style;

    /** As HtmlTreeBuilder passes it: its dirty state when the holder was made. */
    public final boolean dirty;

    public final Label label = new Label();
    public final RunWriter writer = new RunWriter();

    /** Whether the inner part is open; set by HtmlTreeBuilder on its start and end tags. */
    public boolean open;

    /** Whether text still goes to the label's prefix: until the inner part first opens. */
    public boolean inPrefix = true;

    public boolean finished;

    public FormElementHolder(DocumentBuilder builder, ComputedStyle style, boolean dirty) {
        this.builder = builder;
        this.style = style;
        this.dirty = dirty;
    }

    /** Marks the inner part open or closed; text after it first opens is the suffix. */
    public void setOpen(boolean open) {
        this.open = open;
        if (open) {
            inPrefix = false;
        }
    }

    /** Writes the collected text to the document once. */
    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        if (writer.text.length() > 0) {
            builder.insertTextWithBreaks(writer.text.toString());
        }
    }
}
