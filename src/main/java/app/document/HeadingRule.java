/*
 * Scorer that accepts a label when it looks like a heading line, either one to six '#' then
 * whitespace or a line made only of '=' or '-' characters, after optional spaces and '>'
 * characters, and increments priority on each match.
 */
package app.document;

import app.render.Regex;

public final class HeadingRule extends Scorer {
    public Regex setextPattern;
    public Regex atxPattern;

    @Override
    public final int kind() {
        return 1;
    }

    @Override
    public final boolean accepts(StyleSelector hs) {
        boolean matched;
        if(this.atxPattern.isMatch(hs.label)) {
            this.priority++;
            matched = true;
        } else if(!hs.isSpecial() && this.setextPattern.isMatch(hs.label)) {
            this.priority++;
            matched = true;
        } else {
            matched = false;
        }
        return matched;
    }

    @Override
    public final int getLevel() {
        return 3;
    }

    public HeadingRule() {
        this.setextPattern = new Regex("^[ >]*(=+|-+)\\s*$", 0);
        this.atxPattern = new Regex("^[ >]*\\#{1,6}\\s.*$", 0);
    }
}
