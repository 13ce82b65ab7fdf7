/*
 * Collects a field's text while tracking the graphic frames around it. The constructor finds the
 * nearest frame of type 21 or 20 before the field start, and endField finds the nearest one after
 * the field end. Each appended chunk goes to the writer state, and its characters, after mapping,
 * go into the buffer that getText returns.
 */
package app.document;

import app.render.FontUtil;
import app.render.MathUtil;

public class StyleFrame {
    public MarkdownWriter state;
    public ConverterContext buffer;
    public boolean active;

    public final StringBuilder getBuffer() {
        return this.buffer.getBuilder();
    }

    public StyleFrame(Node2 start) {
        Node2 node = start;
        this.buffer = new ConverterContext();
        // A null start throws with the message "FieldStart" instead of failing later.
        java.util.Objects.requireNonNull(start, "FieldStart");
        ConverterContext buffer = this.buffer;
        int[] types = {21, 20};
        // Walks back to the nearest enclosing frame.
        do {
            // The search starts at the node before start, and frame is null when nothing earlier
            // matches.
            node = node.prev;
        } while (node != null && !node.isAnyOf(types));
        GraphicFrame frame = (GraphicFrame) node;
        this.state = new MarkdownWriter(buffer, frame);
    }

    public final void endField(FieldChar end) {
        Node2 node = end;
        GraphicFrame frame;
        // A null end clears the writer's frame.
        if (end != null) {
            int[] types = {21, 20};
            do {
                node = node.next;
            } while (node != null && !node.isAnyOf(types));
            frame = (GraphicFrame) node;
        } else {
            frame = null;
        }

        this.state.setFrame(frame);
    }

    public void appendChunk(Text2 chunk) {
        String text = PlainTextExporter.formatCaption(chunk);
        this.state.addRun(chunk);
        if (text != null) {
            for (int i = 0; i < text.length(); ++i) {
                char ch = text.charAt(i);
                // Every character that is not a separator marks a break before it is appended.
                if (!MathUtil.isSeparator(ch)) {
                    this.state.markBreak();
                }

                this.getBuffer().append(FontUtil.mapChar(ch));
            }
        }

    }

    public String getText() {
        return this.buffer.getBuilder().toString();
    }
}
