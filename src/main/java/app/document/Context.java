/*
 * Bundles the converter that supplies elements, the sink that receives output and the conversion
 * options, plus three public status flags that start out false.
 */
package app.document;

public final class Context {
    public ElementConverter source;
    public OutputSink target;
    public ConvertOptions options;
    public boolean dirty;
    public boolean active;
    public boolean closed;

    public Context(ElementConverter elementConverter, OutputSink outputSink, ConvertOptions convertOptions) {
        this.source = elementConverter;
        this.target = outputSink;
        this.options = convertOptions;
    }
}
