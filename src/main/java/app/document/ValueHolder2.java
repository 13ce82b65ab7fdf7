/*
 * Wraps a TextCompare value and delegates equality, hashing and text to it, so hashCode stays
 * consistent with equals.
 */
package app.document;

import app.render.MathUtil;
import app.render.TextCompare;

public class ValueHolder2 extends LengthSpec
{
    public TextCompare value;
    
    @Override
    public boolean equals(final Object obj) {
        if (MathUtil.isSameRef(null, obj)) {
            return false;
        }
        if (MathUtil.isSameRef(this, obj)) {
            return true;
        }
        // An object of any subclass is never equal, since its class is not exactly ValueHolder2.
        if (obj.getClass() != ValueHolder2.class) {
            return false;
        }
        final ValueHolder2 other = (ValueHolder2)obj;
        return this.value.equals(other.value);
    }
    
    @Override
    public int hashCode() {
        return this.value.hashCode();
    }
    
    @Override
    public String toString() {
        return this.value.toString();
    }
    
    public ValueHolder2(final TextCompare value) {
        super();
        this.value = value;
    }
}
