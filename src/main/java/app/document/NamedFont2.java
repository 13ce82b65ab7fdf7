/*
 * Holds a name string and parses it on demand. getSubstitution parses it as a DateValue and
 * formats it, while createFont and readSize parse it as a ComparableValue and use its numeric
 * value.
 */
package app.document;

import app.document.holders.DoubleRef;

public class NamedFont2 extends BoolValue {

    public String name;

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final int getType() {
        return 5;
    }

    public NamedFont2(String name) {
        this.name = name;
    }

    @Override
    public final String getSubstitution(String format, int value, DateFormatProvider options) {
        DateValue dtf = DateValue.parse(name);
        if(dtf != null) {
            return dtf.format(format, value, null);
        }
        return null;
    }

    @Override
    public final TaggedValue createFont(RtfText font, boolean size, boolean readOnly, DateFormatProvider options) {
        ComparableValue fa = ComparableValue.parse(name);
        return (fa != null) ? ComparableValue.toFont(fa.value, font, size, readOnly, null): null;
    }

    @Override
    public final boolean readSize(DoubleRef info) {
        ComparableValue fa = ComparableValue.parse(name);
        if(fa != null) {
            info.value = fa.value;
            return true;
        }
        // When the name does not parse, info still receives 0, so callers get a defined value
        // along with the false result.
        info.value = 0;
        return false;
    }

}
