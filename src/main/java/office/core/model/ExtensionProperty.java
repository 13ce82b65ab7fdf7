package office.core.model;

/**
 * A name and value pair stored with a web extension.
 */
public final class ExtensionProperty {
    public String name;
    public String value;
}
