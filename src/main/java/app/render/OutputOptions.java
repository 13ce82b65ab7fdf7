package app.render;

/** How an XML writer lays out its output: indent puts each element on its own indented line. */
public final class OutputOptions {
    public final boolean indent;

    public OutputOptions(boolean indent) {
        this.indent = indent;
    }
}
