package app.render;

import java.io.Reader;

/**
 * A parser of an expression read from a Reader (made by MathUtil.createExpressionParser, which
 * also sets the token window: startIndex, offset and endIndex, the end stored negated as the
 * TokenSpec gives it). It keeps its settings, rule set, the expression's name and source text,
 * the character class and the flag it was made with.
 */
public final class ExpressionParser {
    public final ReaderConfig config;
    public final RuleSet rules;
    public final String name;
    public final String source;
    public final CharClass charClass;
    public final Reader reader;
    /** The last argument of the constructor; createExpressionParser always passes true. */
    public final boolean flag;
    public int startIndex;
    public int offset;
    public int endIndex;

    public ExpressionParser(ReaderConfig config, RuleSet rules, String name, String source,
            CharClass charClass, Reader reader, boolean flag) {
        this.config = config;
        this.rules = rules;
        this.name = name;
        this.source = source;
        this.charClass = charClass;
        this.reader = reader;
        this.flag = flag;
    }
}
