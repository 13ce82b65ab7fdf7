package app.document;

import app.render.DateTime;

/**
 * A built-in or custom document property: its name and value. Its type follows from the value:
 * 0 boolean, 1 date (DateTime), 2 double, 3 integer, 4 string, 5 string array, 6 object array,
 * 7 byte array, 8 anything else.
 */
public final class DocumentProperty {
    public final String name;
    public Object value;

    public DocumentProperty(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public final Object getValue() {
        return this.value;
    }

    public final void setValue(Object value) {
        this.value = value;
    }

    public final int getType() {
        Object v = this.value;
        if (v instanceof Boolean) {
            return 0;
        }
        if (v instanceof DateTime) {
            return 1;
        }
        if (v instanceof Double || v instanceof Float) {
            return 2;
        }
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
            return 3;
        }
        if (v instanceof String) {
            return 4;
        }
        if (v instanceof String[]) {
            return 5;
        }
        if (v instanceof Object[]) {
            return 6;
        }
        if (v instanceof byte[]) {
            return 7;
        }
        return 8;
    }

    /**
     * The value as a date; the property must hold a DateTime.
     */
    public final DateTime getDateValue() {
        if (!(this.value instanceof DateTime)) {
            throw new IllegalStateException("The property value is not a date.");
        }
        return (DateTime) this.value;
    }

    /**
     * The value as a number: a number as it is, a boolean as 1 or 0.
     */
    public final double getNumericValue() {
        if (this.value instanceof Number) {
            return ((Number) this.value).doubleValue();
        }
        if (this.value instanceof Boolean) {
            return ((Boolean) this.value) ? 1.0 : 0.0;
        }
        throw new IllegalStateException("The property value is not a number.");
    }

    /**
     * The value as text: a string as it is, the items of an array separated by ", ", anything
     * else in its own string form, and "" for no value.
     */
    @Override
    public final String toString() {
        Object v = this.value;
        if (v == null) {
            return "";
        }
        if (v instanceof Object[]) {
            StringBuilder text = new StringBuilder();
            for (Object item : (Object[]) v) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(item == null ? "" : item.toString());
            }
            return text.toString();
        }
        return v.toString();
    }
}
