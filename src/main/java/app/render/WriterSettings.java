package app.render;

/** Settings a writer is made with: the newline it writes and whether it indents. */
public class WriterSettings {
    public String newline = "\r\n";
    public boolean indent;
}
