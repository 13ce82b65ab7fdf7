package app.document;

/**
 * Shared strings of text layout.
 */
public final class TextConstants {
    private TextConstants() {
    }

    public static final String SPACE = " ";

    /** SPACES[n] is a string of n spaces, for n below 32. */
    public static final String[] SPACES = new String[32];

    static {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < SPACES.length; i++) {
            SPACES[i] = sb.toString();
            sb.append(' ');
        }
    }
}
