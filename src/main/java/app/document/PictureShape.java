package app.document;

import app.document.shared.PositionFrame;
import app.render.Component;
import app.render.SimpleComponent;

/**
 * A frame picture as a shape handler hands it out (ExpressionEmitter.createPicture for a shape with
 * image data, DrawingBuilder.createPicture): the picture's position frame and the range it covers
 * (start and length), with the document's id counter. Each component it makes takes the next id
 * of that counter; DefaultFactory's plain component keeps 0, the id nothing was given.
 */
public final class PictureShape implements ComponentFactory {
    public final IdCounter context;
    public final int startIndex;
    public final PositionFrame frame;
    public final int length;

    public PictureShape(IdCounter context, int startIndex, PositionFrame frame, int length) {
        this.context = context;
        this.startIndex = startIndex;
        this.frame = frame;
        this.length = length;
    }

    @Override
    public Component create() {
        return new SimpleComponent(context.allocateId());
    }
}
