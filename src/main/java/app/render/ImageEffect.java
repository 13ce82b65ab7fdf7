package app.render;

/**
 * A colour effect applied to a picture as it is drawn (ImageNode.effects). PictureRenderer fills
 * the list with TransformEffects, each a picture-effect renderer with the field builder its
 * colours resolve through.
 */
public abstract class ImageEffect {
}
