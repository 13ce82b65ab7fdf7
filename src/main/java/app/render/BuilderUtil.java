package app.render;

/**
 * StringBuilder helpers.
 */
public final class BuilderUtil {
    private BuilderUtil() {
    }

    /** Appends ch count times; nothing for a count of 0 or less. */
    public static StringBuilder appendRepeated(StringBuilder builder, char ch, int count) {
        for (int i = 0; i < count; i++) {
            builder.append(ch);
        }
        return builder;
    }
}
