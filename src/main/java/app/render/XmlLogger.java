package app.render;

/** Records XML errors that are recovered from. */
public final class XmlLogger {
    private XmlLogger() {
    }

    public static void log(XmlStreamException e) {
        ErrorLog.report(e);
    }
}
