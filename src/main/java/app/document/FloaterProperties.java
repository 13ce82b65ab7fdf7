package app.document;

/** The floating-frame properties of a block or inline node: whether text wraps around it (XmlUtil.getWrapType). */
public class FloaterProperties {
    public boolean wrapped;

    public boolean isWrapped() {
        return wrapped;
    }
}
