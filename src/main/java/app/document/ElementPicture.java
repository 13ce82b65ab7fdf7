package app.document;

import app.document.shared.ElementContainer;
import app.render.Component;
import app.render.SimpleComponent;

/**
 * A picture as ExpressionEmitter hands it out when it is tagged in the structure tree: the element
 * its content goes under (the current container, a group or a shape element) and the name the
 * element is known by (the source URL of a group; "" otherwise), with the document's id counter.
 * As with PictureShape, each component it makes takes the next id of that counter.
 */
public final class ElementPicture implements ComponentFactory {
    public final IdCounter context;
    public final ElementContainer element;
    public final String name;

    public ElementPicture(IdCounter context, ElementContainer element, String name) {
        this.context = context;
        this.element = element;
        this.name = name;
    }

    @Override
    public Component create() {
        return new SimpleComponent(context.allocateId());
    }
}
