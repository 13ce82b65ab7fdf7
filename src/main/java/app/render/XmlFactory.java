package app.render;

public final class XmlFactory {
    private XmlFactory() {
    }
}
