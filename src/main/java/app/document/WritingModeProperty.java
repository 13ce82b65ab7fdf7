package app.document;

/**
 * The direction lines run and follow each other in: lr-tb (initial) or another of the writing
 * modes, old or new names.
 */
public final class WritingModeProperty extends ValuedProperty {
    public static final CssKeyword LR_TB = new CssIdentifier("lr-tb");
    public static final CssKeyword RL_TB = new CssIdentifier("rl-tb");
    public static final CssKeyword TB_RL = new CssIdentifier("tb-rl");
    public static final CssKeyword TB_LR = new CssIdentifier("tb-lr");
    public static final CssKeyword LR = new CssIdentifier("lr");
    public static final CssKeyword RL = new CssIdentifier("rl");
    public static final CssKeyword TB = new CssIdentifier("tb");
    public static final CssKeyword HORIZONTAL_TB = new CssIdentifier("horizontal-tb");
    public static final CssKeyword VERTICAL_RL = new CssIdentifier("vertical-rl");
    public static final CssKeyword VERTICAL_LR = new CssIdentifier("vertical-lr");

    public WritingModeProperty() {
        super("writing-mode", true, LR_TB,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{
                    LR_TB, RL_TB, TB_RL, TB_LR, LR, RL, TB, HORIZONTAL_TB, VERTICAL_RL, VERTICAL_LR
                }));
    }
}
