package app.document;

import app.render.Component;

/**
 * What a shape handler hands out for a picture (ShapeHandler2.createPicture/getCurrentPicture):
 * a maker of the components the picture is built from.
 */
public interface ComponentFactory {
    Component create();
}
