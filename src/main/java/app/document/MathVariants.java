/*
 * Translates between math variant names and (weight, family) pairs, and offers two helpers for
 * attribute text: a length parser that keeps only the number and a whitespace collapser. The
 * static table maps each name to a FontVariant, and mathVariantName maps the other way, giving
 * back the registered name for each registered pair.
 */
package app.document;

import app.render.NumberFormatter;

import java.util.HashMap;

public final class MathVariants 
{
    public static void registerVariant(String name, int weight, int family) {
        app.render.MathUtil.mapPut(fontVariants, name, new FontVariant(weight, family));
    }

    /**
     * Filled once by the static block below; weights 0 to 3 mean normal, bold, italic and
     * bold-italic, and families 1 to 5 are script, fraktur, double-struck, sans-serif and
     * monospace.
     */
    public static HashMap<String, FontVariant> fontVariants;

    static {
        fontVariants = new HashMap<>();
        registerVariant("normal", 0, 0);
        registerVariant("bold", 1, 0);
        registerVariant("italic", 2, 0);
        registerVariant("bold-italic", 3, 0);
        registerVariant("script", 2, 1);
        registerVariant("bold-script", 1, 1);
        registerVariant("fraktur", 2, 2);
        registerVariant("bold-fraktur", 1, 2);
        registerVariant("sans-serif", 0, 4);
        registerVariant("bold-sans-serif", 1, 4);
        registerVariant("sans-serif-italic", 2, 4);
        registerVariant("sans-serif-bold-italic", 3, 4);
        registerVariant("double-struck", 2, 3);
        registerVariant("monospace", 2, 5);
    }

    /**
     * The unit is matched but ignored, so "12pt" and "50%" yield 12 and 50; input the pattern
     * rejects, or a number that parses to NaN, yields 1.
     */
    public static double parseLength(String value) {
        final app.render.Regex regex = new app.render.Regex("^(-?[0-9]*\\.?[0-9]*)(em|ex|px|in|cm|mm|pt|pc|%)?$", 32);

        value = app.render.StringUtils.normalize(value);
        app.render.Result match = regex.match(value);
        if (match.success && match.groups().count() >= 2) {
            double number = app.render.NumberFormatter.parseDouble(match.groups().get(1).value);
            if (!Double.isNaN(number)) {
                return number;
            }
        }
        return 1;
    }

    public static String collapseWhitespace(String text) {
        // Runs of space, tab, CR and LF become one space and leading or trailing runs vanish, so "
        // a \t b\n" becomes "a b".
        StringBuilder builder = new StringBuilder(text.length());
        // Starting as true still adds no space before the first character, because the builder is
        // empty at that point.
        boolean space = true;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            boolean isWhitespace = ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n';
            if (!isWhitespace) {
                if (space && builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(ch);
            }
            space = isWhitespace;
        }
        return builder.toString();
    }

    /**
     * Families without a case of their own fall through to the plain weight switch; in families 1
     * and 2 only weight 1 counts as bold, so (3, 1) gives "script".
     */
    public static String mathVariantName(int weight, int family) {
        switch (family) {
            case 2:
                if (weight == 1) {
                    return "bold-fraktur";
                }
                return "fraktur";
            case 1:
                if (weight == 1) {
                    return "bold-script";
                }
                return "script";
            case 3:
                return "double-struck";
            case 4:
                switch (weight) {
                    case 1:
                        return "bold-sans-serif";
                    case 2:
                        return "sans-serif-italic";
                    case 3:
                        return "sans-serif-bold-italic";
                }
                return "sans-serif";
            case 5:
                return "monospace";
        }

        switch (weight) {
            case 1:
                return "bold";
            case 2:
                return "italic";
            case 3:
                return "bold-italic";
        }
        return "normal";
    }

}
