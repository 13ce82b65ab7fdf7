package app.document;

import app.render.MathUtil;
import app.render.StringUtils;

/**
 * Picks the numbering format parser for a format string.
 */
public final class TokenMatcher {

    public static char lastLetter;

    public static TokenParser[] parsers;

    static {
        lastLetter = ' ';
        // Parsers are tried in this order and the first accepted match wins, so the order sets
        // priority.
        parsers = new TokenParser[] {
                new ArabicListNumbering(),
                new LetterNumbering(),
                new DotLeaderTab(), 
                new DotDelimitedFormat(), 
                new DashSeparatorFormat(), 
                new ParenSeparatorFormat(), 
                new DotSeparatorFormat(), 
                new DotSeparatorSpec(), 
                new BracketSymbol(), 
                new CloseParenToken(), 
                new WildcardSymbol(), 
                new NonBreakingHyphen(), 
                new OutputOption(), 
                new BulletMarker()
        };
    }

    /**
     * Returns null when no parser accepts. lastLetter is static, so results depend on earlier
     * calls.
     */
    public static NumberingFormat resolve(String format, boolean match) {
        format = StringUtils.normalizeSpaces(format, " ", 5);
        // The flag reaches only the first parser.
        parsers[0].lenient = match;

        for (TokenParser parser : parsers) {
            NameLabel matchInfo = parser.match(format);
            // Matches with more than 8 names are passed over.
            if (matchInfo != null && matchInfo.names.length <= 8) {
                char currentLetter = Character.toLowerCase(matchInfo.label.charAt(0));
                int category = parser.category;
                boolean accepted = true;
                // A letter right after the last accepted one is not taken for these categories.
                if (category == 2 || category == 1) {
                    // For example, if the last accepted letter was 'a', a following 'b' listed in
                    // LETTERS is rejected.
                    if (MathUtil.indexOf(TokenTypes.LETTERS, currentLetter, 0, TokenTypes.LETTERS.length) != -1 && ((char) (currentLetter - 1)) == lastLetter) {
                        accepted = false;
                    }
                }
                // Rejected matches leave lastLetter unchanged.
                if (accepted) {
                    lastLetter = currentLetter;
                }

                if (accepted) {
                    return new NumberingFormat(parser, matchInfo.names, matchInfo.label);
                }
            }
        }

        return null;
    }

}
