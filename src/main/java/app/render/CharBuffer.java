package app.render;

/**
 * Characters that an editor changes in place: chars holds them and length counts them.
 */
public final class CharBuffer {
    public final char[] chars;
    public final int length;

    public CharBuffer(String text) {
        this.chars = text.toCharArray();
        this.length = this.chars.length;
    }
}
