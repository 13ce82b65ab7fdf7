package app.render;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Writes text to an output stream as UTF-8. */
public class StreamWriter {
    public final OutputStream output;
    public final WriterSettings settings;

    public StreamWriter(OutputStream output, WriterSettings settings) {
        this.output = output;
        this.settings = settings;
    }

    public final void write(String text) throws IOException {
        output.write(text.getBytes(StandardCharsets.UTF_8));
    }

    public final void writeLine(String text) throws IOException {
        write(text);
        write(settings.newline);
    }

    public final void flush() throws IOException {
        output.flush();
    }
}
