package app.document;

import app.render.StringUtil;

/**
 * Writes attributes of a VML element onto the element the writer has open (XmlUtil's shape writer,
 * w10:wrap, VmlTextPath). Values are turned into VML text as ValueConverter.formatValue does; a
 * missing value writes nothing, so VML takes its default.
 */
public final class ShapeAttributes2 {
    public final Config writer;

    public ShapeAttributes2(Config writer) {
        this.writer = writer;
    }

    /** Writes the value's VML text (a Boolean "t"/"f", an Integer 16.16 "Nf"); null writes nothing. */
    public void put(String name, Object value) {
        this.writer.writeAttribute(name, ValueConverter.formatValue(value));
    }

    public void put(String name, String value) {
        this.writer.writeAttribute(name, value);
    }

    public void put(String name, boolean value) {
        this.writer.writeAttribute(name, ValueConverter.formatFlag(value, false));
    }

    /** Writes the value unless it is missing or equals the VML default. */
    public void putUnlessDefault(String name, Object value, Boolean defaultValue) {
        if (value == null || value.equals(defaultValue)) {
            return;
        }
        put(name, value);
    }

    /** Writes text that has content; null or empty text writes nothing. */
    public void setAttr(String name, String value) {
        if (StringUtil.hasText(value)) {
            this.writer.writeAttribute(name, value);
        }
    }

    public void setAttribute(String name, String value) {
        setAttr(name, value);
    }

    /**
     * Writes a flag: a Boolean or number as "t"/"f", text as it stands; without a value the given
     * text (VmlTextPath writes on="t" and fitshape="t" unless told otherwise).
     */
    public void setAttrFlag(String name, Object value, String whenMissing) {
        String text;
        if (value == null) {
            text = whenMissing;
        } else if (value instanceof String) {
            text = (String) value;
        } else {
            text = ValueConverter.formatFlag(value, false);
        }
        setAttr(name, text);
    }

    public void setAttrFlag(String name, String value, String whenMissing) {
        setAttrFlag(name, (Object) value, whenMissing);
    }
}
