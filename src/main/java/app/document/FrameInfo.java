package app.document;

/**
 * What a paragraph's frame comes to, worked out once and kept on the paragraph
 * (Paragraph.frameInfo, which ParagraphWriter creates on first use): flags with FRAMED set when the
 * paragraph's own properties hold any frame key (WriterContext.isFramed).
 * Held also by ContentBinding.frame (set when the binding is framed) and RunProperties2.frame
 * (copied with the run properties).
 */
public final class FrameInfo {
    public static final int FRAMED = 1;

    public int flags;

    public FrameInfo(Paragraph paragraph) {
        this.flags = WriterContext.isFramed(paragraph) ? FRAMED : 0;
    }

    private FrameInfo(int flags) {
        this.flags = flags;
    }

    public static boolean isFramed(int flags) {
        return (flags & FRAMED) != 0;
    }

    public FrameInfo copy() {
        return new FrameInfo(flags);
    }
}
