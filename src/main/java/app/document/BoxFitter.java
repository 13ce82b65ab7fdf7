package app.document;

/**
 * Fits a text frame's paragraphs into its FrameBox by greedy line filling: words are set on a line
 * while they fit the width, and a word that does not fit starts the next line (a word wider than the
 * whole width stands alone on its line). With the frame's wrap mode 0 lines break only at paragraph
 * ends. After fit, height is the height the lines take and the box's content holds a LineBox whose
 * children are the TextLineBoxes; with expand, width grows to the widest line.
 */
public class BoxFitter {

    public final FrameBox box;
    public float width;
    public float height;
    public boolean expand;

    public BoxFitter(FrameBox box) {
        this.box = box;
    }

    public final void fit(TextFrame frame) {
        TextDocument.RenderOptions options = this.box.document.renderOptions;
        boolean wrap = frame.wrapMode != 0;
        LineBox lines = new LineBox();
        TextLineBox[] last = new TextLineBox[1];
        float total = 0.0f;
        float widest = 0.0f;

        for (Line paragraph : frame.getBody().getLines()) {
            TextLineBox line = new TextLineBox(options);
            double lineWidth = 0.0;

            for (DrawingPart run : paragraph.runs) {
                if (!(run instanceof TextPart)) {
                    continue;
                }
                double size = options.fontSizeOf(run);
                String text = ((TextPart) run).getText();
                int start = 0;

                while (start < text.length()) {
                    // a token is a word with the spaces after it
                    int end = start;
                    while (end < text.length() && !Character.isWhitespace(text.charAt(end))) {
                        end++;
                    }
                    while (end < text.length() && Character.isWhitespace(text.charAt(end))) {
                        end++;
                    }
                    String token = text.substring(start, end);
                    double wordWidth = options.measure(TextLineBox.stripTrailingSpaces(token), size);

                    if (wrap && !line.isEmpty() && lineWidth + wordWidth > this.width) {
                        total += line.height;
                        widest = Math.max(widest, (float) lineWidth);
                        append(lines, last, line);
                        line = new TextLineBox(options);
                        lineWidth = 0.0;
                    }

                    line.add(token, size);
                    lineWidth += options.measure(token, size);
                    start = end;
                }
            }

            if (line.isEmpty()) {
                // an empty paragraph still takes a line at the default size
                line.height = (float) (options.defaultFontSize * options.lineHeightFactor);
            }
            total += line.height;
            widest = Math.max(widest, (float) lineWidth);
            append(lines, last, line);
        }

        LayoutBox content = this.box.getContentBox(true);
        content.firstChild = lines;
        this.height = total;
        if (this.expand && widest > this.width) {
            this.width = widest;
        }
    }

    private static void append(LineBox lines, TextLineBox[] last, TextLineBox line) {
        if (last[0] == null) {
            lines.firstChild = line;
        } else {
            last[0].next = line;
        }
        last[0] = line;
    }
}
