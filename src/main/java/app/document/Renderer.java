package app.document;

import app.render.Bounds;
import app.render.Builder;
import app.render.Color2;
import app.render.FontDescriptor;
import app.render.PositionedText;
import app.render.TextStyle;

/**
 * Builds the render nodes of a drawing's text (NodeLayout.buildNode): one text node per line of
 * the context's lines, left-aligned at the bounds' left edge and stacked down from their top, a
 * line height apart. A line is not wrapped; callers that need it narrower shorten its text and
 * build again (ReportUtils.wrapTextToWidth). Text is measured as TextDocument.RenderOptions measures
 * it (no font metrics reach this engine), at the largest size of the line's runs (fontSizeOf).
 */
public final class Renderer {
    /** The measure of the text: nominal advance, line height and default size (the project's own choices there). */
    public static final TextDocument.RenderOptions MEASURE = new TextDocument.RenderOptions();

    /** The font family the text is drawn in; the project's own choice. */
    public static final String FONT_FAMILY = "Arial";

    /** The group build adds the lines to; null makes build start a new one. */
    public Builder target;
    public RenderContext context;
    public Bounds bounds;
    public BaseNode2 document;
    /** The last constructor argument as the caller gives it (NodeLayout passes false); kept for readers. */
    public boolean flag;

    public Renderer(Builder target, RenderContext context, Bounds bounds, BaseNode2 document, boolean flag) {
        this.target = target;
        this.context = context;
        this.bounds = bounds;
        this.document = document;
        this.flag = flag;
    }

    /** The group holding one text node per line; a context with no lines gives an empty group. */
    public Builder build() {
        Builder group = this.target != null ? this.target : new Builder();
        LineList lines = this.context != null ? this.context.getLines() : null;
        if (lines == null) {
            return group;
        }
        float x = this.bounds != null ? this.bounds.x : 0;
        float y = this.bounds != null ? this.bounds.y : 0;
        for (Line line : lines.getLines()) {
            String text = lineText(line);
            float size = lineFontSize(line);
            TextStyle style = new TextStyle(new FontDescriptor(0, 0, FONT_FAMILY, null, false, false, false, false), size);
            float lineHeight = (float) (size * MEASURE.lineHeightFactor);
            float width = measure(text, size);
            Bounds lineBounds = new Bounds(x, y, width, lineHeight);
            // The text is placed on its baseline, one font size below the line's top.
            group.add(new PositionedText("", lineBounds, style, x, y + size, text, Color2.BLACK, 0));
            y += lineHeight;
        }
        return group;
    }

    /** The texts of the line's text parts, joined; other parts and null texts are skipped. */
    public static String lineText(Line line) {
        StringBuilder sb = new StringBuilder();
        for (DrawingPart run : line.runs) {
            if (run instanceof TextPart) {
                String text = ((TextPart) run).getText();
                if (text != null) {
                    sb.append(text);
                }
            }
        }
        return sb.toString();
    }

    /** The largest font size of the line's runs (TextDocument.RenderOptions.fontSizeOf), or the default size. */
    public static float lineFontSize(Line line) {
        double size = 0;
        for (DrawingPart run : line.runs) {
            size = Math.max(size, MEASURE.fontSizeOf(run));
        }
        return (float) (size > 0 ? size : MEASURE.defaultFontSize);
    }

    /** The width of text at the size, from the nominal advance per character. */
    public static float measure(String text, float size) {
        return (float) MEASURE.measure(text, size);
    }
}
