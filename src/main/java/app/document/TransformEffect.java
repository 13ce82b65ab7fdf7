package app.document;

import app.render.ImageEffect;

/**
 * A picture colour effect for the render tree: the effect's renderer (XmlUtil.createRenderer)
 * with the field builder of the target the picture is drawn for.
 */
public final class TransformEffect extends ImageEffect {
    public final RenderedItem transform;
    public final FieldBuilder fieldBuilder;

    public TransformEffect(RenderedItem transform, FieldBuilder fieldBuilder) {
        this.transform = transform;
        this.fieldBuilder = fieldBuilder;
    }
}
