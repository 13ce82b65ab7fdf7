package app.document;

import app.render.Context;

/**
 * A document's render environment (Document2.getPainter, made once per document and dropped on
 * clone): the render Context that font checks (FontUtil.hasFeature), the font resolver, image
 * export and the printer writers take for this document. A document carries no Android context,
 * so none is set.
 */
public class ShapeMapper extends Context {

    public ShapeMapper(Document2 document) {
        super(null);
    }
}
