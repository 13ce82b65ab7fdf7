package app.render;

public final class XmlUtil {
    private XmlUtil() {
    }
}
