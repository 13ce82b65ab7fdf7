package app.document;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The multi-level letter twin of ArabicListNumbering: a label of one lower-case letter per level,
 * each followed by a dot ("a.", "a.b."), then white space. A letter is counted a to z.
 */
public final class LetterNumbering extends ListNumbering {

    private static final Pattern GROUP = Pattern.compile("^[a-z]\\.");

    public LetterNumbering() {
        super(false, true, 1);
    }

    /** The label prefix of a level: one letter per level up to it, "a.b." for level 1. */
    @Override
    public final String buildPrefix(int level) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= level && i < 26; i++) {
            sb.append((char) ('a' + i)).append('.');
        }
        return sb.toString();
    }

    @Override
    public final String increment(String value) {
        if (value == null || value.length() != 1 || value.charAt(0) < 'a' || value.charAt(0) >= 'z') {
            return "";
        }
        return String.valueOf((char) (value.charAt(0) + 1));
    }

    @Override
    public final boolean isFirst(String value) {
        return "a".equals(value);
    }

    /** "a.b. Text" gives the letters a and b and the label "a.b."; null unless white space follows. */
    @Override
    public final NameLabel parse(String text) {
        ArrayList<String> letters = new ArrayList<>();
        int pos = 0;
        Matcher m = GROUP.matcher(text);
        while (m.region(pos, text.length()).lookingAt()) {
            letters.add(text.substring(pos, pos + 1));
            pos += 2;
        }
        if (letters.isEmpty() || pos >= text.length() || !Character.isWhitespace(text.charAt(pos))) {
            return null;
        }
        return new NameLabel(letters.toArray(new String[0]), text.substring(0, pos));
    }
}
