package app.render;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Formats a number with a spreadsheet number pattern. Sections split by ';' serve positive,
 * negative and zero values (a negative value in its own section is written without its sign);
 * "General" writes the shortest text that reads back; a section without digit placeholders is
 * written as its text. A comma among the placeholders groups thousands. The rest is DecimalFormat
 * syntax, with the culture's symbols.
 */
public final class PatternFormatter {
    private PatternFormatter() {
    }

    public static PatternString format(PatternString pattern, double value, Region3 region, PatternFactory store) {
        String text = formatText(pattern.value(), value, region);
        return store.newBuffer().insertString(text, pattern.getLength() > 0 ? pattern.elementAt(0) : null).build();
    }

    /** The sections of a pattern, split at ';' outside quotes. */
    static String[] sections(String pattern) {
        java.util.ArrayList<String> parts = new java.util.ArrayList<>();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '\'' || c == '"') {
                quoted = !quoted;
            } else if (c == ';' && !quoted) {
                parts.add(pattern.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(pattern.substring(start));
        return parts.toArray(new String[0]);
    }

    public static String formatText(String pattern, double value, Region3 region) {
        if (Double.isNaN(value)) {
            return "NaN";
        }
        String[] parts = sections(pattern);
        String section = parts[0];
        double v = value;
        if (value < 0 && parts.length > 1) {
            section = parts[1];
            v = -value;
        } else if (value == 0 && parts.length > 2) {
            section = parts[2];
        }
        if (section.equalsIgnoreCase(PatternFactory.GENERAL) || section.isEmpty()) {
            return NumberToString.format(v, "G", region);
        }
        // Spreadsheet text in double quotes becomes DecimalFormat's single-quoted text.
        String decimalPattern = section.replace('"', '\'');
        StringBuilder literal = new StringBuilder();
        boolean quoted = false;
        boolean hasDigit = false;
        boolean grouping = false;
        StringBuilder stripped = new StringBuilder();
        for (int i = 0; i < decimalPattern.length(); i++) {
            char c = decimalPattern.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
                stripped.append(c);
                continue;
            }
            if (quoted) {
                literal.append(c);
                stripped.append(c);
                continue;
            }
            if (c == '0' || c == '#') {
                hasDigit = true;
            }
            if (c == ',') {
                // A comma among the digit placeholders asks for thousands separators.
                grouping = true;
                continue;
            }
            if (c != '0' && c != '#' && c != '.' && c != '%' && c != 'E' && c != '-') {
                literal.append(c);
            }
            stripped.append(c);
        }
        if (!hasDigit) {
            return literal.toString();
        }
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(
                region == null || region.getTag().isEmpty() ? java.util.Locale.US : region.javaLocale());
        DecimalFormat format = new DecimalFormat(stripped.toString(), symbols);
        if (grouping) {
            format.setGroupingUsed(true);
            format.setGroupingSize(3);
        }
        format.setRoundingMode(java.math.RoundingMode.HALF_UP);
        return format.format(v);
    }
}
