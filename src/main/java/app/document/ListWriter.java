/*
 * On write, appends every child of the section's source, which must be a Container4, to the items
 * list.
 */
package app.document;

import app.render.MathUtil;
import app.document.lib.Visitable;
import java.util.ArrayList;

public final class ListWriter extends NodeWriter {
    public ArrayList<Visitable> items;

    @Override
    public void write(TextRunLayout section) {
        MathUtil.addAll(items, ((Container4)section.source).children());
    }
}
