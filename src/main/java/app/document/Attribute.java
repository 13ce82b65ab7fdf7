package app.document;

import app.render.DateTime;

/**
 * A named value: an attribute of an element (with its namespace) or a custom document property
 * (with the link target that ties it to content). Custom property types: 0 boolean, 1 date,
 * 2 number, 3 integer, 4 string.
 */
public class Attribute {
    public String name;
    public String namespace;
    public Object value;
    public String linkTarget;

    public Attribute(String name, Object value) {
        this(name, "", value);
    }

    public Attribute(String name, String namespace, Object value) {
        this.name = name;
        this.namespace = namespace;
        this.value = value;
    }

    public final Object getValue() {
        return value;
    }

    public final void setValue(Object value) {
        this.value = value;
    }

    public final void setText(String text) {
        setValue(text);
    }

    public final void setLinkTarget(String linkTarget) {
        this.linkTarget = linkTarget;
    }

    public final int getType() {
        if (value instanceof Boolean) {
            return 0;
        }
        if (value instanceof DateTime) {
            return 1;
        }
        if (value instanceof Double || value instanceof Float) {
            return 2;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return 3;
        }
        return 4;
    }

    public final boolean getBoolean() {
        return (Boolean) value;
    }

    public final DateTime getDateTime() {
        return (DateTime) value;
    }

    public final double getDouble() {
        return ((Number) value).doubleValue();
    }

    public final int getInt() {
        return ((Number) value).intValue();
    }

    /** A copy with the same name, namespace, value and link target. */
    public Attribute copy() {
        Attribute copy = new Attribute(name, namespace, value);
        copy.linkTarget = linkTarget;
        return copy;
    }
}
