package app.document;

/**
 * How {@link FontResolver2} marks the text set in one font slot of a run (ascii, high ANSI, east
 * Asian, complex script, other): style is the mark code resolveFonts applies (0 none) and colorId
 * the colour code in {@link ColorPalette} (a code the palette does not hold leaves the run
 * unmarked). The five slots are shared by every resolver and start unmarked.
 */
public final class FontRange {
    public static final FontRange ascii = new FontRange();
    public static final FontRange highAnsi = new FontRange();
    public static final FontRange eastAsia = new FontRange();
    public static final FontRange complex = new FontRange();
    public static final FontRange other = new FontRange();

    public int style;
    public int colorId;
}
