package app.render;

public final class XmlNames {
    private XmlNames() {
    }
}
