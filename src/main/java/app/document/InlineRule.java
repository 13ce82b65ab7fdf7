package app.document;

import app.render.Regex;

/**
 * Scores lines that carry Markdown inline markup: strong or emphasised text (**a**, __a__, *a*,
 * _a_), a code span (`a`), or a link or image ([a](b), ![a](b)). Every accepted line raises
 * priority by one.
 */
public final class InlineRule extends Scorer {
    public Regex emphasisPattern = new Regex("(\\*\\*|__)\\S(.*?\\S)?\\1|(?<![\\w*])\\*\\S(.*?\\S)?\\*(?![\\w*])|(?<![\\w_])_\\S(.*?\\S)?_(?![\\w_])", 0);
    public Regex codePattern = new Regex("`[^`]+`", 0);
    public Regex linkPattern = new Regex("!?\\[[^\\]]*\\]\\([^)\\s]+(\\s+\"[^\"]*\")?\\)", 0);

    @Override
    public final boolean accepts(StyleSelector line) {
        if (line.label == null) {
            return false;
        }
        if (emphasisPattern.isMatch(line.label) || codePattern.isMatch(line.label) || linkPattern.isMatch(line.label)) {
            priority++;
            return true;
        }
        return false;
    }

    /** The block kind of inline markup: the project's own choice, apart from the kinds of the other rules. */
    @Override
    public final int kind() {
        return 4;
    }

    /** Inline markup is weak evidence, so the rule runs in the first pass: the project's own choice. */
    @Override
    public final int getLevel() {
        return 1;
    }
}
