/*
 * Arabic-numeral list numbering. It builds dotted level prefixes, advances a number string by one,
 * recognises "1" as the first value, and splits a leading label such as "1.2." off paragraph text
 * into its number groups. parse applies numberPattern repeatedly to the remaining text, and the
 * base class's lenient flag decides whether the label must end in a dot.
 */
package app.document;

import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.Regex;
import app.render.Result;
import app.render.StringUtil;
import app.render.StringUtils;
import java.util.ArrayList;

public final class ArabicListNumbering extends ListNumbering {

    public Regex numberPattern;

    public ArabicListNumbering() {
        super(false, true, 0);
        // Matches leading digits followed by a dot, a whitespace character, or nothing further.
        this.numberPattern = new Regex("^\\d+(\\.|\\s|(?!.))", 0);
    }

    @Override
    public final String buildPrefix(int i) {
        String prefix = "";
        // Appends one part per level from 0 through i, so i = 2 yields three dotted parts.
        for (int level = 0; level <= i; level++) {
            prefix = StringUtils.concat(prefix, MathUtil.intToString(level) + ".");
        }
        return prefix;
    }

    @Override
    public final String increment(String str) {
        // Integer.MIN_VALUE marks a failed parse, so such input returns an empty string.
        int value = NumberFormatter.parseIntOrMin(str);
        if (value == Integer.MIN_VALUE) {
            return "";
        }
        return Integer.toString(value + 1);
    }

    @Override
    public final boolean isFirst(String str) {
        return "1".equals(str);
    }

    @Override
    public final NameLabel parse(String str) {
        // Whole-integer strings and text starting with '0' never count as a label.
        if (NumberFormatter.isIntegerString(str) || (str.length() > 0 && str.charAt(0) == '0')) {
            return null;
        }
        // For "1.2. Heading" the loop matches "1." and then "2.", storing "1" and "2", and stops
        // when no digits follow; the result has label text "1.2.". For "1 Heading" the loop stops
        // on the space, and strict mode then rejects it.
        ArrayList<String> groups = new ArrayList<>();
        Result result;
        String rest = str;
        char c = 0;
        int matchedLength = 0;
        // Consume leading number groups until one ends with a space
        do {
            result = this.numberPattern.match(rest);
            if (!result.success) {
                break;
            }
            c = result.getValue().charAt(result.getValue().length() - 1);
            groups.add(StringUtil.isWhiteSpace(c) ? result.getValue() : result.getValue().substring(0, result.getValue().length() - 1));
            matchedLength += result.getValue().length();
            rest = StringUtils.remove(rest, 0, result.getLength());
        } while (c != ' ');
        if (groups.size() == 0) {
            return null;
        }
        if (!lenient && c != '.') {
            return null;
        }
        String[] strArr = new String[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            strArr[i] = groups.get(i);
        }
        return new NameLabel(strArr, StringUtils.trim(str.substring(0, matchedLength)));
    }
}
