package app.document;

import app.render.Color2;
import java.util.ArrayList;

/**
 * The colours a chart axis's number format gives its labels by value (Axis.getColorRule, read by
 * TextFitter.layoutItem): one rule for each of the first three sections of the format code, as in
 * "[Red][&lt;0]0.0;[Blue]0". A section's condition is the one it writes ([&lt;0], [&gt;=100]);
 * without any written condition the sections stand for positive (or, with two sections, positive
 * and zero) values, negative values and zero, in that order. When some section writes a condition,
 * a section without one takes every value left. A section naming no colour gives the empty colour.
 */
public final class ColorSpec {
    /** The sections' rules in the order they are tried; the first that matches a value wins. */
    public final ArrayList<Rule> rules = new ArrayList<Rule>();

    /** One section: its condition (an operator and a bound, or none for any value) and colour. */
    public static final class Rule {
        /** "<", "<=", ">", ">=", "=", "<>", or null when the rule takes any value. */
        public final String operator;
        public final double bound;
        public final Color2 color;

        public Rule(String operator, double bound, Color2 color) {
            this.operator = operator;
            this.bound = bound;
            this.color = color;
        }

        public final boolean matches(double value) {
            if (operator == null) {
                return true;
            }
            switch (operator) {
                case "<": return value < bound;
                case "<=": return value <= bound;
                case ">": return value > bound;
                case ">=": return value >= bound;
                case "=": return value == bound;
                case "<>": return value != bound;
                default: return false;
            }
        }
    }

    /**
     * The rules of a format code, or null when the code is empty or none of its first three
     * sections names a colour. The fourth section (text) has no number to test and is skipped.
     */
    public static ColorSpec parse(String formatCode) {
        if (formatCode == null || formatCode.length() == 0) {
            return null;
        }
        ArrayList<String> sections = splitSections(formatCode);
        int count = Math.min(sections.size(), 3);
        String[] operators = new String[count];
        double[] bounds = new double[count];
        Color2[] colors = new Color2[count];
        boolean anyColor = false;
        boolean anyCondition = false;
        for (int i = 0; i < count; i++) {
            String section = sections.get(i);
            colors[i] = Color2.EMPTY;
            int pos = 0;
            // Colour and condition stand in brackets before the format itself.
            while (pos < section.length() && section.charAt(pos) == '[') {
                int end = section.indexOf(']', pos);
                if (end < 0) {
                    break;
                }
                String token = section.substring(pos + 1, end).trim();
                Color2 color = colorOf(token);
                if (color != null) {
                    colors[i] = color;
                    anyColor = true;
                } else if (token.length() > 0 && "<>=".indexOf(token.charAt(0)) >= 0) {
                    int numberStart = 1;
                    while (numberStart < token.length() && "<>=".indexOf(token.charAt(numberStart)) >= 0) {
                        numberStart++;
                    }
                    try {
                        bounds[i] = Double.parseDouble(token.substring(numberStart).trim());
                        operators[i] = token.substring(0, numberStart);
                        anyCondition = true;
                    } catch (NumberFormatException e) {
                        // Not a condition; the bracket is left as it is.
                    }
                }
                pos = end + 1;
            }
        }
        if (!anyColor) {
            return null;
        }
        ColorSpec spec = new ColorSpec();
        for (int i = 0; i < count; i++) {
            String operator = operators[i];
            double bound = bounds[i];
            if (operator == null && !anyCondition && count > 1) {
                if (i == 0) {
                    operator = count == 2 ? ">=" : ">";
                } else if (i == 1) {
                    operator = "<";
                }
            }
            spec.rules.add(new Rule(operator, bound, colors[i]));
        }
        return spec;
    }

    /** The sections of a format code, split at semicolons outside quotes and brackets. */
    private static ArrayList<String> splitSections(String formatCode) {
        ArrayList<String> sections = new ArrayList<String>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        boolean bracket = false;
        for (int i = 0; i < formatCode.length(); i++) {
            char c = formatCode.charAt(i);
            if (c == '\\' && !quoted && i + 1 < formatCode.length()) {
                current.append(c).append(formatCode.charAt(++i));
                continue;
            }
            if (c == '"' && !bracket) {
                quoted = !quoted;
            } else if (c == '[' && !quoted) {
                bracket = true;
            } else if (c == ']' && !quoted) {
                bracket = false;
            } else if (c == ';' && !quoted && !bracket) {
                sections.add(current.toString());
                current.setLength(0);
                continue;
            }
            current.append(c);
        }
        sections.add(current.toString());
        return sections;
    }

    /** The eight colour names a format code may use (as PatternWriter.formatColor writes them). */
    private static Color2 colorOf(String name) {
        switch (name.toLowerCase()) {
            case "black": return Color2.BLACK;
            case "green": return Color2.GREEN;
            case "white": return Color2.WHITE;
            case "blue": return Color2.BLUE;
            case "magenta": return Color2.FUCHSIA;
            case "yellow": return Color2.YELLOW;
            case "cyan": return Color2.AQUA;
            case "red": return Color2.RED;
            default: return null;
        }
    }
}
