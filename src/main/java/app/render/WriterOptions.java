package app.render;

/** How a page writer writes: its newline, whether resources are embedded, compact output, image mode. */
public class WriterOptions {
    public String newline = "\r\n";
    public boolean embed;
    public boolean compact;
    public int mode;
}
