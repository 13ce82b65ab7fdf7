/*
 * Pairs a string key with an int value; writeTo emits them to a ValueWriter as a name followed by
 * its value, in that order.
 */
package app.document;

import app.render.StringUtil;

public final class NamedIndex extends Writable
{
    public String key;
    public int value;
    
    @Override
    public final void writeTo(final ValueWriter target) {
        final String key = this.key;
        final int value = this.value;
        target.name(key).value(value);
    }
    
    public NamedIndex(final String key, final int value) {
        StringUtil.hasText(key);
        this.key = key;
        this.value = value;
    }
}
