package office.core.model;

/**
 * A binding of a web extension to a part of the document.
 */
public final class ExtensionBinding {
    public String id;
    public String appref;
    public int type;
}
