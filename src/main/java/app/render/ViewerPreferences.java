package app.render;

/** The /ViewerPreferences dictionary. */
public class ViewerPreferences extends PdfObject {
    public boolean fullScreen;
    public boolean displayDocTitle;

    public ViewerPreferences(PdfDocument document) {
        super(document);
    }

    @Override
    public void writeObject(PdfWriter2 writer) {
        writer.write("<<");
        if (displayDocTitle) {
            writer.writeOptionalValue("/DisplayDocTitle", "true");
        }
        // Leaving full-screen mode returns to the plain page view.
        if (fullScreen) {
            writer.writeOptionalValue("/NonFullScreenPageMode", "/UseNone");
        }
        writer.write(">>");
    }
}
