package app.render;

/**
 * One capture group of a regular expression match. A group that took no part in the match has
 * success false and an empty value.
 */
public class Group {
    public final boolean success;
    public final String value;
    public final int index;

    public Group(boolean success, String value, int index) {
        this.success = success;
        this.value = value;
        this.index = index;
    }

    public final int getLength() {
        return value.length();
    }

    @Override
    public String toString() {
        return value;
    }
}
