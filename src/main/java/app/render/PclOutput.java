package app.render;

/**
 * One PCL export's output (PclWriter.pclStream): the settings its pages are rendered with and the
 * PCL XL writer over the export stream, which PclWriter.finish ends the session and the job on.
 */
public final class PclOutput {
    public PclSettings settings;
    public PclXlWriter writer;

    public PclOutput(InputSource stream, PclSettings settings) {
        this.settings = settings;
        this.writer = new PclXlWriter(stream);
    }
}
