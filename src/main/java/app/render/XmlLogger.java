package app.render;

public final class XmlLogger {
    private XmlLogger() {
    }
}
