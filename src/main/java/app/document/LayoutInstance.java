package app.document;

/**
 * One use of a layout template: made from the template's source and the layout id it was found
 * under; applying the template (ChartXmlWriter.applyTemplate) gives it the laid-out box LayoutBox3
 * reads as layout.
 */
public final class LayoutInstance {
    public final Object source;
    public final int id;
    public ContainerBox layout;

    public LayoutInstance(Object source, int id) {
        this.source = source;
        this.id = id;
    }
}
