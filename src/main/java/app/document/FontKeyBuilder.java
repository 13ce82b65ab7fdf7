package app.document;

/**
 * Builds the key under which a run's font is cached: the variant (0 regular, 1 bold, 2 italic,
 * 3 small capitals) and the run's four font names, so runs that differ in any of them get
 * different fonts. A missing name is left empty.
 */
public final class FontKeyBuilder {
    private FontKeyBuilder() {
    }

    public static String buildKey(int variant, String ascii, String highAnsi, String eastAsia, String complex) {
        StringBuilder key = new StringBuilder();
        key.append(variant);
        for (String name : new String[] { ascii, highAnsi, eastAsia, complex }) {
            key.append('|');
            if (name != null) {
                key.append(name);
            }
        }
        return key.toString();
    }
}
