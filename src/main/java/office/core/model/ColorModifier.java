package office.core.model;

import app.render.Color2;
import app.render.XmlWriter;

/**
 * One step of a DrawingML colour's modifier list (such as comp or lumMod): it changes a colour
 * and writes itself back as an element. Lower priorities are applied first.
 */
public abstract class ColorModifier {
    public abstract ColorModifier duplicate();

    public abstract int getPriority();

    /** Writes the modifier element under the given namespace prefix. */
    public abstract void writeSetup(String ns, XmlWriter fw);

    /** The colour with this modifier applied. */
    public abstract Color2 adjust(Color2 in);
}
