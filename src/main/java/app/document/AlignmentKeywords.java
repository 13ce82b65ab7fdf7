/*
 * Converts integer codes for break, vertical alignment, line rule and horizontal alignment into
 * keywords, and maps words back to codes through the shared keywords table. A code outside a
 * method's cases gives an empty string, and a lookup index a parse method does not list falls back
 * to a fixed code.
 */
package app.document;

import app.render.Key;

public final class AlignmentKeywords {
    public static String breakToString(int flag) {
        switch (flag) {
            case 1:
                return "restart";
            case 2:
                return "continue";
        }
        return "";
    }

    public static String verticalAlignToString(int mode) {
        switch (mode) {
            case 0:
                return "top";
            case 1:
                return "center";
            case 2:
                return "bottom";
        }
        return "";
    }

    /**
     * camelCase only changes code 0, choosing "atLeast" over "at-least"; codes 1 and 2 read the
     * same either way.
     */
    public static String lineRuleToString(int code, boolean camelCase) {
        switch (code) {
            case 0:
                return camelCase ? "atLeast" : "at-least";
            case 1:
                return "exact";
            case 2:
                return "auto";
            default:
                return "";
        }
    }

    /**
     * Left and right become logical only when reverse is set and direction is 2: code 0 then gives
     * "start", but gives "left" when direction is 1.
     */
    public static String alignmentToString(int code, boolean reverse, int direction) {
        boolean logical = reverse && direction == 2;
        switch (code) {
            case 0:
                return logical ? "start" : "left";
            case 1:
                return "center";
            case 2:
                return logical ? "end" : "right";
            default:
                return "";
        }
    }

    public static int parseAlignment(String word) {
        int index = keywords.lookup(word);
        switch (index) {
            case 9:
                return 2;
            case 10:
                return 1;
            default:
                return 0;
        }
    }

    public static int parseVerticalPosition(String word) {
        int index = keywords.lookup(word);
        switch (index) {
            case 6:
                return 1;
            case 7:
            case 8:
                return 0;
            default:
                return 2;
        }
    }

    /**
     * Indices 1 and 4 also call nesting.ensureLevel, so nesting must be non-null for those words;
     * every other index leaves it untouched.
     */
    public static int parseBreakFlag(String word, NestingState nesting) {
        int index = keywords.lookup(word);
        switch (index) {
            case 1:
                nesting.ensureLevel();
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                nesting.ensureLevel();
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Shared by every parse method, whose switch cases act on the index that lookup returns for a
     * word checked against this table.
     */
    public static final Key keywords = new Key("left", "start", "center", "right", "end", "auto", "exact", "atLeast", "at-least", "continue", "restart", "top", "bottom");
}
