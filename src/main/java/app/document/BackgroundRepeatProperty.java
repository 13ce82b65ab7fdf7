package app.document;

/**
 * How the background image repeats: repeat (initial), repeat-x, repeat-y or no-repeat.
 */
public final class BackgroundRepeatProperty extends ValuedProperty {
    public static final CssKeyword REPEAT = new CssIdentifier("repeat");
    public static final CssKeyword REPEAT_X = new CssIdentifier("repeat-x");
    public static final CssKeyword REPEAT_Y = new CssIdentifier("repeat-y");
    public static final CssKeyword NO_REPEAT = new CssIdentifier("no-repeat");

    public BackgroundRepeatProperty() {
        super("background-repeat", false, REPEAT,
                new StyleMatchers.AnyOfMatcher(new CssKeyword[]{REPEAT, REPEAT_X, REPEAT_Y, NO_REPEAT}));
    }
}
