/*
 * A Filter that inverts colors: resolve subtracts red, green and blue from 255 and keeps alpha, so
 * red 200 becomes 55, while emit writes the name with an :inv suffix and duplicate returns a fresh
 * instance.
 */
package app.document;

import app.render.XmlWriter;
import app.render.Color2;
import app.render.StringUtils;

public final class VmlFontFormatter extends Filter {
    @Override
    public final int count() {
        return 15;
    }

    @Override
    public final FieldBuilder duplicate() {
        return new VmlFontFormatter();
    }

    @Override
    public final Color2 resolve(Color2 color) {
        return new Color2(color.alpha(), 255 - color.red(), 255 - color.green(), 255 - color.blue());
    }

    @Override
    public final void emit(String name, XmlWriter writer) {
        writer.write(StringUtils.format("{0}:inv", name), null);
    }
}
