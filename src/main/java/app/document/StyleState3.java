/*
 * Holder for fill and pattern settings, each paired with a has-flag, with opacity starting at 255
 * and offset at 0.
 */
package app.document;

import app.render.CharsetInfo;
import app.render.CompoundFile;

public class StyleState3 {

    public StyleState3() {
        opacity = 255;
        offset = 0;
    }

    public boolean hasFill;

    public CharsetInfo fill;

    public boolean hasPattern;

    public CompoundFile pattern;

    public int opacity;

    public int offset;
}
