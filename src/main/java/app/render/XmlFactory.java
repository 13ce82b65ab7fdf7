package app.render;

/** Makes XML unmarshallers. */
public final class XmlFactory {
    private XmlFactory() {
    }

    public static XmlUnmarshaller create(boolean namespaceAware, boolean validating, XmlConfig config) {
        return new XmlUnmarshaller(namespaceAware, validating, config);
    }

    public static XmlUnmarshaller createUnmarshaller(boolean namespaceAware, boolean validating, XmlConfig config) {
        return create(namespaceAware, validating, config);
    }
}
