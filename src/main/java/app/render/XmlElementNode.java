package app.render;

/** An element declaration of the document type. */
public class XmlElementNode extends XmlNode {
    public XmlElementNode(String name) {
        super(name);
    }
}
