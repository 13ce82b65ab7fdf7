package app.document.common;

import app.document.parsing.InvalidNumberException;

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
     * @throws NumberFormatException when the text is null or not an integer
     * @throws InvalidNumberException when the text is an integer outside the int range
     */
    public static int toInteger(String text) {
        if (text == null) {
            throw new NumberFormatException("null");
        }
        String trimmed = text.trim();
        try {
            return Integer.parseInt(trimmed);
        } catch (NumberFormatException e) {
            // Digits that parse as a long are a number too large for an int, not malformed text.
            try {
                Long.parseLong(trimmed);
            } catch (NumberFormatException notANumber) {
                throw e;
            }
            throw new InvalidNumberException("Integer out of range: " + trimmed);
        }
    }
}
