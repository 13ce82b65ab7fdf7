package office.core.model;

/** An Office web extension part: its id, references, properties and bindings. */
public class WebExtension {
    public String id;
    public boolean frozen;
    public ExtensionReference reference = new ExtensionReference();
    public ElementList alternates = new ElementList();
    public ElementList properties = new ElementList();
    public ElementList bindings = new ElementList();
    public Object storeInfo;
}
