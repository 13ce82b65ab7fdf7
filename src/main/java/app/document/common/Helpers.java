package app.document.common;

import java.util.Map;

/**
 * Small text, number and map helpers of the HTML reader.
 */
public final class Helpers {

    private Helpers() {
    }

    /**
     * Replaces every occurrence of target in builder with replacement, scanning left to right
     * and not rescanning the inserted text. An empty target changes nothing.
     */
    public static void replaceAll(StringBuilder builder, String target, String replacement) {
        if (target == null || target.isEmpty()) {
            return;
        }
        String with = replacement != null ? replacement : "";
        int index = builder.indexOf(target);
        while (index >= 0) {
            builder.replace(index, index + target.length(), with);
            index = builder.indexOf(target, index + with.length());
        }
    }

    /**
     * Sets the value of key in map, replacing any value it had.
     */
    public static <K, V> void putValue(Map<K, V> map, K key, V value) {
        map.put(key, value);
    }

    /**
     * The decimal integer the text holds, surrounding white space ignored.
     *
     * @throws NumberFormatException when the text is null or not an integer in int range
     */
    public static int toInteger(String text) {
        if (text == null) {
            throw new NumberFormatException("null");
        }
        return Integer.parseInt(text.trim());
    }
}
