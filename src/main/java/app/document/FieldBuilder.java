/*
 * Implementers emit strings to an XmlWriter, give a count, copy themselves and map colors.
 */
package app.document;

import app.render.XmlWriter;
import app.render.Color2;

public interface FieldBuilder {
    void emit(String str, XmlWriter writer);

    int count();

    FieldBuilder duplicate();

    Color2 resolve(Color2 color);
}
