package app.document;

import app.render.ColorDivider;
import java.util.ArrayList;

/** The side colours of a border, in side order (XmlUtil.appendBorderDividers). */
public class BorderList {
    public final ArrayList<ColorDivider> entries = new ArrayList<>();
}
