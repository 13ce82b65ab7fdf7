package app.render;

/**
 * One character of a number-format pattern, with the format of the element it was made from.
 */
public class Element3 {
    private final char value;
    /** The format this character takes, shared with the element it copies. */
    public final Object format;

    public Element3(char value, Object format) {
        this.value = value;
        this.format = format;
    }

    /** A character that takes the format of like (none when like is null). */
    public Element3(char value, Element3 like) {
        this(value, like == null ? null : like.format);
    }

    public Element3(char value) {
        this(value, (Object) null);
    }

    public char charValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
