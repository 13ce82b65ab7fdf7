/*
 * Scores style selectors whose labels look like list item markers, optionally preceded by quote
 * markers. accepts counts the quotes and records the bullet character. It returns true and raises
 * priority only when a list begins, or when the quote count or bullet differs from the previous
 * match.
 */
package app.document;

import app.render.Regex;
import app.render.Result;
import app.render.StringUtil;
import app.render.StringUtils;

public final class ListNumberRule extends Scorer {

    static final protected int MAX_VALUE = 5;

    public Regex pattern = new Regex("(^(\\s{0,3}([>]+\\s{0,4})?)?) ((\\d+\\.|[*+-])$ | (\\d+\\.|[*+-])\\s+)", 4);

    public int listNumber;
    public char bulletChar;
    public boolean listStarted;

    @Override
    public final boolean accepts(StyleSelector n) {
        // A selector with no subtypes or with a special subtype ends the current list, so the next
        // matching label counts as a new start.
        if(n.subtypes == null || StyleSelector.hasSpecialType(n.subtypes)) {
            listStarted = false;
        }
        Result m = pattern.match(n.label);
        if(m.success) {
            int nlevel = listNumber;
            listNumber = BlockquoteParser.countQuotes(m.getValue());
            char bprev = bulletChar;
            String pattern = m.getValue();
            java.util.Objects.requireNonNull(pattern);
            int pos = StringUtils.indexOfAny(pattern, new char[]{'*', '-', '+'}, 0, pattern.length() - 0);
            // Numbered markers such as "2. " contain no bullet and are recorded as '1', so moving
            // from one numbered item to another never counts as a bullet change.
            char bnext = (pos == -1) ? '1': pattern.charAt(pos);
            bulletChar = bnext;
            if(!listStarted) {
                listStarted = true;
                ++priority;
                return true;
            }
            else if(nlevel != listNumber) {
                ++priority;
                return true;
            }
            else if(bprev != bnext) {
                ++priority;
                return true;
            }
        }
        return false;
    }

    @Override
    public final int kind() {
        return 2;
    }

    @Override
    public final int getLevel() {
        return MAX_VALUE;
    }

}
