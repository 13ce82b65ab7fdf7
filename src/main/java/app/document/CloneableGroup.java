/*
 * Copies a group so that the copy owns a new item list filled with each element's copy(). Other
 * fields, including label, are shared through Object.clone, and a clone exception is rethrown as
 * IllegalStateException.
 */
package app.document;

import app.render.MathUtil;
import java.util.ArrayList;

public final class CloneableGroup extends ItemHolder2 implements Cloneable
{
    public String label;
    public ArrayList<Element2> items;
    
    public final CloneableGroup deepCopy() {
        try {
            final CloneableGroup copy = (CloneableGroup)this.clone();
            copy.items = new ArrayList<Element2>(this.items.size());
            for (final Element2 src : this.items) {
                MathUtil.addItem(copy.items, src.copy());
            }
            return copy;
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
