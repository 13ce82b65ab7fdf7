package app.document;

import app.render.Builder;
import app.render.Color2;
import app.render.FontFace;
import app.render.MathUtil;
import java.util.ArrayList;

/**
 * A throwaway document made from another (Document2.createScratchDocument) to lay text out apart
 * from it: AxisLabelLayout copies a shape's runs into its first paragraph, sets the page width,
 * lays it out and collects each line as drawn text to outline and warp. It takes the source's
 * theme. Its own layout fits the runs of its paragraphs greedily, word by word, into lines the
 * page width wide, and flows the lines onto pages the page height high. No font metrics reach it,
 * so text is measured as TextDocument.RenderOptions measures it: a character is widthFactor times
 * the font size wide, a line lineHeightFactor times its largest font size high.
 */
public class ScratchDocument extends Document2 {
    /** The theme of the document the scratch document was made from. */
    public ThemePart theme;

    private final Format format = new Format();
    private final TextDocument.RenderOptions measure = new TextDocument.RenderOptions();
    private Layout layout;

    public ScratchDocument(Document2 source) {
        super();
        this.theme = source.getDocumentProperties();
        ensureDefaultSection();
    }

    /** The scratch document is the root of its own tree. */
    @Override
    public ScratchDocument getRoot() {
        return this;
    }

    /** The first section, with a body and a paragraph made when it has none. */
    public SectionNode getFirstSection() {
        ensureDefaultSection();
        return getMainSection();
    }

    /** The page format the layout fits the text to. */
    public Format getFormat() {
        return this.format;
    }

    /**
     * The layout of the document's paragraphs. With rebuild the lines are fitted again from the
     * paragraphs as they stand now; otherwise the last layout is kept once made.
     */
    public Layout layout(boolean rebuild) {
        if (rebuild || this.layout == null) {
            this.layout = build();
        }
        return this.layout;
    }

    private Layout build() {
        Layout built = new Layout();
        Page page = new Page();
        built.pages.add(page);
        float top = 0f;
        for (Node2 section : this) {
            if (!(section instanceof SectionNode) || ((SectionNode) section).getBody() == null) {
                continue;
            }
            for (Node2 block : ((SectionNode) section).getBody()) {
                if (!(block instanceof Paragraph)) {
                    continue;
                }
                for (ArrayList<Piece> line : fitLines((Paragraph) block)) {
                    float size = lineFontSize(line);
                    float height = (float) (size * this.measure.lineHeightFactor);
                    // A line that does not fit below the last one starts a new page, unless it
                    // is the page's first.
                    if (top + height > this.format.height && !page.lines.isEmpty()) {
                        page = new Page();
                        built.pages.add(page);
                        top = 0f;
                    }
                    if (!line.isEmpty()) {
                        page.lines.add(drawLine(line, top + size));
                    }
                    top += height;
                }
            }
        }
        return built;
    }

    /**
     * Splits the paragraph's runs into words (each with the spaces after it) and fills lines
     * left to right; a word that would pass the page width starts a new line unless the line is
     * empty. A paragraph without text gives one empty line.
     */
    private ArrayList<ArrayList<Piece>> fitLines(Paragraph paragraph) {
        ArrayList<ArrayList<Piece>> lines = new ArrayList<>();
        ArrayList<Piece> line = new ArrayList<>();
        lines.add(line);
        float x = 0f;
        for (Node2 child : paragraph) {
            if (!(child instanceof Text2)) {
                continue;
            }
            Text2 run = (Text2) child;
            DocProperties props = run.__inline_runProperties;
            float size = fontSize(props);
            String text = run.getText();
            int start = 0;
            while (start < text.length()) {
                int end = start;
                while (end < text.length() && text.charAt(end) != ' ') {
                    end++;
                }
                int wordEnd = end;
                while (end < text.length() && text.charAt(end) == ' ') {
                    end++;
                }
                String word = text.substring(start, end);
                float wordWidth = width(text.substring(start, wordEnd), size);
                if (x + wordWidth > this.format.width && !line.isEmpty()) {
                    line = new ArrayList<>();
                    lines.add(line);
                    x = 0f;
                }
                Piece last = line.isEmpty() ? null : line.get(line.size() - 1);
                if (last != null && last.run == run) {
                    last.text.append(word);
                } else {
                    Piece piece = new Piece(run, size, x);
                    piece.text.append(word);
                    line.add(piece);
                }
                x += width(word, size);
                start = end;
            }
        }
        return lines;
    }

    /** One line as drawn text: a text run per piece, all on the baseline given. */
    private Builder drawLine(ArrayList<Piece> line, float baseline) {
        Builder drawn = new Builder();
        for (Piece piece : line) {
            String text = piece.text.toString();
            DocProperties props = piece.run.__inline_runProperties;
            Object value = props == null ? null : props.getInheritedValue(160);
            // An automatic (empty) colour draws as the default text colour.
            Color2 color = value instanceof Color2 && !((Color2) value).isEmpty() ? (Color2) value : Color2.DEFAULT_TEXT;
            FontFace font = new FontFace(color, 0, s -> s);
            font.size = piece.size;
            float height = (float) (piece.size * this.measure.lineHeightFactor);
            drawn.add(new app.render.TextRun(font, color, Color2.NONE, MathUtil.packPoint(piece.x, baseline), text,
                    MathUtil.packSize(width(text, piece.size), height), 0f));
        }
        return drawn;
    }

    /** The run's font size in points (property 190, half-points), or the default size. */
    private float fontSize(DocProperties props) {
        Object value = props == null ? null : props.getInheritedValue(190);
        return value instanceof Integer ? ((Integer) value).intValue() / 2f : (float) this.measure.defaultFontSize;
    }

    private float lineFontSize(ArrayList<Piece> line) {
        float size = 0f;
        for (Piece piece : line) {
            size = Math.max(size, piece.size);
        }
        return size > 0f ? size : (float) this.measure.defaultFontSize;
    }

    private float width(String text, float size) {
        return (float) this.measure.measure(text, size);
    }

    /** A run's text on one line, from x. */
    private static final class Piece {
        final Text2 run;
        final float size;
        final float x;
        final StringBuilder text = new StringBuilder();

        Piece(Text2 run, float size, float x) {
            this.run = run;
            this.size = size;
            this.x = x;
        }
    }

    /**
     * The page the text is fitted to, in points. The default is US Letter, 612 by 792 points (the
     * project's own choice).
     */
    public static final class Format {
        public double width = 612.0;
        public double height = 792.0;

        public void setWidth(double width) {
            this.width = width;
        }

        public void setHeight(double height) {
            this.height = height;
        }
    }

    /** The pages of a layout, at least one. */
    public static final class Layout {
        public final ArrayList<Page> pages = new ArrayList<>();

        public Page getPage(int index) {
            return this.pages.get(index);
        }
    }

    /** One page: its lines in order, each drawn text on its baseline. */
    public static final class Page {
        public final ArrayList<Builder> lines = new ArrayList<>();

        /** Hands each line, in order, to the collector. */
        public void collect(PathCollector collector) {
            for (Builder line : this.lines) {
                collector.add(line);
            }
        }
    }
}
