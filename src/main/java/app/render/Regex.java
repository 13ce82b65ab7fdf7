package app.render;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A regular expression with .NET option flags: 1 ignore case, 2 multiline, 16 single line (dot
 * matches newlines), 32 ignore pattern white space.
 */
public class Regex {
    public final Pattern pattern;

    public Regex(String expression, int options) {
        int flags = 0;
        if ((options & 1) != 0) {
            flags |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        }
        if ((options & 2) != 0) {
            flags |= Pattern.MULTILINE;
        }
        if ((options & 16) != 0) {
            flags |= Pattern.DOTALL;
        }
        if ((options & 32) != 0) {
            flags |= Pattern.COMMENTS;
        }
        this.pattern = Pattern.compile(expression, flags);
    }

    /** Replaces every match with the literal replacement. */
    public final String replace(String input, String replacement) {
        return pattern.matcher(input).replaceAll(Matcher.quoteReplacement(replacement));
    }

    public final boolean isMatch(String input) {
        return pattern.matcher(input).find();
    }
}
