package app.render;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A regular expression; its options are java.util.regex.Pattern's flags, as the callers give them
 * (2 case-insensitive, 4 comments, 8 multiline, 32 dot-all, 64 Unicode case).
 */
public class Regex {
    public final Pattern pattern;

    public Regex(String expression, int options) {
        this.pattern = Pattern.compile(expression, options);
    }

    /**
     * Replaces every match with the replacement, in which $1 or ${name} stands for a group and $$
     * for a dollar sign; any other character is literal.
     */
    public final String replace(String input, String replacement) {
        StringBuilder sb = new StringBuilder(replacement.length() + 8);
        for (int i = 0; i < replacement.length(); i++) {
            char c = replacement.charAt(i);
            char next = i + 1 < replacement.length() ? replacement.charAt(i + 1) : 0;
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '$' && (Character.isDigit(next) || next == '{')) {
                sb.append(c);
            } else if (c == '$') {
                sb.append("\\$");
                if (next == '$') {
                    i++;
                }
            } else {
                sb.append(c);
            }
        }
        return pattern.matcher(input).replaceAll(sb.toString());
    }

    /** The pieces of the input between matches, empty pieces included. */
    public final String[] split(String input) {
        return pattern.split(input, -1);
    }

    public final boolean isMatch(String input) {
        return pattern.matcher(input).find();
    }

    /** The first match in the input; the result's success tells whether there is one. */
    public final Result match(String input) {
        Matcher matcher = pattern.matcher(input);
        return new Result(matcher, matcher.find());
    }

    /** Every match in the input, left to right. */
    public final MatchCollection matches(String input) {
        return matches(this, input, 0);
    }

    /** Every match of the regex in the input that starts at or after start. */
    public static MatchCollection matches(Regex regex, String input, int start) {
        java.util.ArrayList<Result> matches = new java.util.ArrayList<>();
        Matcher matcher = regex.pattern.matcher(input);
        if (start > 0) {
            matcher.region(start, input.length());
            matcher.useTransparentBounds(true);
            matcher.useAnchoringBounds(false);
        }
        while (matcher.find()) {
            matches.add(new Result(matcher.toMatchResult()));
        }
        return new MatchCollection(matches);
    }

    /** The text with regex metacharacters escaped, so it matches itself. */
    public static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ("\\*+?|{}[]()^$.# ".indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** Replaces every match of the expression in the input with the literal replacement. */
    public static String replaceAll(String input, String expression, String replacement) {
        return new Regex(expression, 0).replace(input, replacement);
    }

    /** Replaces every occurrence of the literal text in the input. */
    public static String replaceLiteral(String input, String text, String replacement) {
        return input.replace(text, replacement);
    }
}
