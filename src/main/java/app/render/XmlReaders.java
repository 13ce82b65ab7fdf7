package app.render;

public final class XmlReaders {
    private XmlReaders() {
    }
}
