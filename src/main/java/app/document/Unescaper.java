/*
 * Removes backslash escapes, and in strict mode surrounding quotes, from a string, building the
 * result with appendChar. The escaped and started state persists across calls.
 */
package app.document;

import app.render.MathUtil;
import app.render.StringUtil;

public class Unescaper {

    public boolean strict;
    /**
     * Becomes true on the first appended character unless isBlank returns true. From then on, a
     * lone backslash is kept when keepEscapes is false.
     */
    public boolean started;
    public boolean escaped;
    public boolean keepEscapes;

    public Unescaper(boolean strict, boolean keepEscapes) {
        this.strict = strict;
        this.keepEscapes = keepEscapes;
    }

    /**
     * In strict mode only a quote character at the first or last position counts; such a character
     * is dropped unless it is escaped.
     */
    public final boolean isEscapable(char c, int i, int length) {
        if(!strict) {
            return false;
        }
        if(i != 0 && i != length - 1) {
            return false;
        }
        return StringUtil.isQuoteChar(c);
    }

    /**
     * Always false here, so started turns true on the first append. A subclass can override it to
     * delay that.
     */
    public boolean isBlank() {
        return false;
    }

    public final void ensureStarted() {
        if(started) {
            return;
        }
        if(isBlank()) {
            return;
        } else {
            started = true;
            return;
        }
    }

    public StringBuilder appendChar(StringBuilder stringbuilder, char c, int i) {
        if(stringbuilder == null) {
            stringbuilder = new StringBuilder();
        }
        ensureStarted();
        stringbuilder.append(c);
        return stringbuilder;
    }

    /**
     * Styled counterpart of appendChar; unescape itself does not call it.
     */
    public StyledTextBuilder appendTo(StyledTextBuilder stringbuilder, StyledChar styledchar, int i) {
        if(stringbuilder == null) {
            stringbuilder = new StyledTextBuilder(0);
        }
        ensureStarted();
        MathUtil.addItem(stringbuilder.chars, styledchar);
        return stringbuilder;
    }

    /**
     * With flag true every character is copied unchanged. Otherwise each backslash toggles escaped
     * and is output only as the second of a pair, or when keepEscapes is false and output has
     * started. Example: strict with keepEscapes true turns "a\\b", quotes included, into a\b. The
     * result is "" when nothing is appended.
     */
    public final String unescape(String s, boolean flag)
    {
        int i = s.length();
        StringBuilder stringbuilder = null;
        for(int j = 0; j < i; j++)
        {
            char c = s.charAt(j);
            if(c == '\\' && !flag) {
                if(escaped || (!keepEscapes && started)) {
                    stringbuilder = appendChar(stringbuilder, c, j);
                }
                escaped = !escaped;
            } else if(!isEscapable(c, j, i) || escaped || flag) {
                stringbuilder = appendChar(stringbuilder, c, j);
                escaped = false;
            }
        }

        if(stringbuilder != null) {
            return stringbuilder.toString();
        } else {
            return "";
        }
    }
}
