/*
 * Grayscale effect: transformColor applies GraphicsUtils' grayscale matrix to one color, and
 * prepare appends the same matrix to the image's pen, so single colors and rendered images are
 * converted alike.
 */
package app.document;

import app.render.Color2;
import app.render.ColorMatrix2;
import app.render.GraphicsUtils;
import app.render.ImageProcessor;

public final class ValueTransform extends RenderedItem {

    public ValueTransform(Marker4 a) {
        super(a);
    }

    @Override
    public final int getEffectType() {
       return 3;
    }

    @Override
    public final Color2 transformColor(Color2 c0, FieldBuilder ev) {
        return ColorMatrix2.apply(c0, GraphicsUtils.getGrayscaleMatrix());
    }

    @Override
    public final void prepare(ImageProcessor image, int index, FieldBuilder ev) {
        image.getPen().appendColorMatrix(GraphicsUtils.getGrayscaleMatrix());
    }
}
