package app.render;

/** A declaration the scanner read from the document type. */
public abstract class XmlNode {
    public final String name;

    protected XmlNode(String name) {
        this.name = name;
    }
}
