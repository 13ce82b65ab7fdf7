package app.document;

/**
 * A source node that holds children (SourceNode.find answers one): XmlUtil.loadChildren inserts
 * its children into the content control it loads.
 */
public class SourceContainer extends SourceNode {

    public final Container<?> container;

    public SourceContainer(Container<?> container) {
        super(container);
        this.container = container;
    }

    @Override
    public Visitable getChildren() {
        return container;
    }
}
