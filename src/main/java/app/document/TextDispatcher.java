package app.document;

/**
 * Hands the text segments of a paragraph to a LineBreaker. Within a segment, the control
 * characters of document text go to the breaker's own callbacks: a field start (U+0013) to
 * onOpen, a field end (U+0015) to onClose, a non-breaking (U+001E) or optional (U+001F) hyphen to
 * onHyphen, a tab to onTab, a line break within the paragraph (U+000B) to onNewline and a
 * paragraph end (U+000D) to onLineEnd; a field separator (U+0014) is dropped. Every stretch of
 * other characters goes to splitText with the font slot FontSelector gives its first character.
 */
public final class TextDispatcher {
    public final LineBreaker breaker;
    /** The output the breaker writes to (Context.target); kept for the breaker's callers. */
    public final OutputSink target;
    /** The pass the dispatcher serves; LineBreaker makes it with 1. */
    public final int mode;

    public TextDispatcher(LineBreaker breaker, OutputSink target, int mode) {
        this.breaker = breaker;
        this.target = target;
        this.mode = mode;
    }

    public void dispatch(String text, ShapeFormatting format) {
        if (text == null || text.length() == 0) {
            return;
        }
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!isControl(c)) {
                continue;
            }
            flush(text, start, i, format);
            start = i + 1;
            switch (c) {
                case '\u0013':
                    this.breaker.onOpen(format);
                    break;
                case '\u0015':
                    this.breaker.onClose();
                    break;
                case '\u001e':
                case '\u001f':
                    this.breaker.onHyphen(format);
                    break;
                case '\t':
                    this.breaker.onTab();
                    break;
                case ControlChars.LINE_BREAK:
                    this.breaker.onNewline(format);
                    break;
                case '\r':
                    this.breaker.onLineEnd();
                    break;
                default:
                    // The field separator has no mark of its own.
                    break;
            }
        }
        flush(text, start, text.length(), format);
    }

    private void flush(String text, int start, int end, ShapeFormatting format) {
        if (end > start) {
            String part = text.substring(start, end);
            this.breaker.splitText(format, part, FontSelector.classify(part.charAt(0), format));
        }
    }

    private static boolean isControl(char c) {
        switch (c) {
            case '\u0013':
            case ControlChars.SEPARATOR:
            case '\u0015':
            case '\u001e':
            case '\u001f':
            case '\t':
            case ControlChars.LINE_BREAK:
            case '\r':
                return true;
            default:
                return false;
        }
    }
}
