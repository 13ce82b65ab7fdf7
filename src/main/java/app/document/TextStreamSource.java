/*
 * Field source whose body text is encoded into a byte sink on demand.
 */
package app.document;

import app.render.ByteSink;
import app.render.CharsetInfo;
import app.render.TextStreamWriter;

public final class TextStreamSource extends FieldSource {
    public String content;

    public TextStreamSource(CharsetInfo cp, String sourceBase, String head, String body) {
        super(cp, sourceBase, head);
        this.content = body;
    }

    @Override
    public final ByteSink build() {
        // The sink starts empty and grows as the writer fills it through a 1024-sized buffer.
        ByteSink baos = new ByteSink(0);
        TextStreamWriter writer = new TextStreamWriter(baos, this.source, 1024);
        writer.write(this.content);
        writer.flush(true, true);
        // Rewinds the sink so that callers read the encoded text from its start.
        baos.seek(0L);
        return baos;
    }
}
