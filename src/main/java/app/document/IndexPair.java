/*
 * An index with an optional secondary part. Any negative secondary means there is none, and the
 * one-argument constructor stores -1.
 */
package app.document;

import app.render.NumberFormatter;
import app.render.StringUtils;

public class IndexPair extends IndexValue
{
    public int primary;
    public int secondary;
    
    public final boolean hasSecondary() {
        return this.secondary >= 0;
    }
    
    @Override
    public String toString() {
        final String primaryStr = NumberFormatter.intToString(this.primary);
        if (!this.hasSecondary()) {
            return primaryStr;
        }
        // For primary 3 and secondary 2 the text is 3.2; without a secondary, only the primary is
        // printed.
        return StringUtils.concat(primaryStr, "." + Integer.toString(this.secondary));
    }
    
    public IndexPair(final int majorIndex) {
        super();
        this.primary = majorIndex;
        this.secondary = -1;
    }
    
    public IndexPair(final int majorIndex, final int minorIndex) {
        super();
        this.primary = majorIndex;
        this.secondary = minorIndex;
    }
}
