/*
 * An inclusive integer range that defaults to 1 through 9, with a static check for digits 1 to 9.
 * Its pattern matches text holding exactly two single digits separated by at least one non-digit.
 */
package app.document;

import app.render.Regex;

public final class IntRange {
    public static IntRange defaultRange = new IntRange((byte) 0);
    public static Regex pattern = new Regex("\\A\\D*(\\d)\\D+(\\d)\\D*\\z", 0);
    public int min = 1;
    public int max = 9;

    public IntRange() {
    }

    public IntRange(byte marker) {
    }

    public static boolean isValidDigit(int digit) {
        return digit > 0 && digit <= 9;
    }

    public final boolean inRange(int value) {
        return value >= this.min && value <= this.max;
    }
}
