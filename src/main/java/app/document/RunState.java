package app.document;

import java.util.ArrayList;

/**
 * A run's direct formatting sorted the way the RTF writer puts it out: the four fonts and the font
 * hint pick the \loch/\hich/\dbch selectors and the \f font; rtl and cs pick the direction words;
 * the size, bold, italic, font and language attributes go out in plain and associated (\a) form,
 * the complex-script ones in their own list; every other attribute is written as it stands.
 * Keys are the run property keys TextPropertyParser stores (230 ascii, 240 h-ansi, 235 fareast
 * and 270 cs font, 400 hint, 265 rtl, 268 cs, 440 noProof).
 */
public final class RunState {

    /** A state with no formatting. */
    public static final RunState EMPTY = new RunState(new DocProperties());

    /** Keys of the plain font attributes: size, bold, italic, ascii font, language, East Asian language. */
    private static final int[] FONT_KEYS = {190, 60, 70, 230, 340, 390};

    /** Keys of the complex-script font attributes: size, bold, italic, font, language. */
    private static final int[] COMPLEX_FONT_KEYS = {350, 250, 260, 270, 380};

    /** Keys that only the selectors and direction words read. */
    private static final int[] SELECTOR_KEYS = {235, 240, 265, 268, 400};

    public final ArrayList<RunAttribute> attributes = new ArrayList<RunAttribute>();
    public final ArrayList<RunAttribute> fontAttributes = new ArrayList<RunAttribute>();
    public final ArrayList<RunAttribute> complexFontAttributes = new ArrayList<RunAttribute>();

    /** rtl: -1 unset, 0 off, 1 on. */
    public int bidiState;

    /** cs: -1 unset, 0 off, 1 on. */
    public int complexScriptState;

    public FontName asciiFont;
    public FontName highAnsiFont;
    public FontName eastAsiaFont;
    public FontName complexFont;

    /** Font hint (0 default); 0 when the run sets none. */
    public int fontHint;

    /** noProof: the language words then name no language (1024) and keep the real one in \langnp. */
    public boolean neutralLanguage;

    public RunState(DocProperties run) {
        for (int i = 0; i < run.getCount(); i++) {
            int key = run.getKeyAt(i);
            Object value = run.getValueAt(i);
            if (contains(FONT_KEYS, key)) {
                fontAttributes.add(new RunAttribute(key, value));
            } else if (contains(COMPLEX_FONT_KEYS, key)) {
                complexFontAttributes.add(new RunAttribute(key, value));
            } else if (!contains(SELECTOR_KEYS, key)) {
                attributes.add(new RunAttribute(key, value));
            }
        }
        asciiFont = (FontName) run.getProperty(230);
        highAnsiFont = (FontName) run.getProperty(240);
        eastAsiaFont = (FontName) run.getProperty(235);
        complexFont = (FontName) run.getProperty(270);
        Object hint = run.getProperty(400);
        fontHint = hint == null ? 0 : ((Integer) hint).intValue();
        bidiState = stateOf(run.getProperty(265));
        complexScriptState = stateOf(run.getProperty(268));
        neutralLanguage = stateOf(run.getProperty(440)) == 1;
    }

    /** No attribute of any kind. */
    public boolean isEmpty() {
        return attributes.isEmpty() && fontAttributes.isEmpty() && complexFontAttributes.isEmpty()
                && bidiState == -1 && complexScriptState == -1 && asciiFont == null && highAnsiFont == null
                && eastAsiaFont == null && complexFont == null && fontHint == 0;
    }

    private static boolean contains(int[] keys, int key) {
        for (int k : keys) {
            if (k == key) {
                return true;
            }
        }
        return false;
    }

    /** -1 for an unset on/off value, else 1 or 0. */
    private static int stateOf(Object value) {
        if (value == null) {
            return -1;
        }
        boolean on = value instanceof BooleanValue2 ? ((BooleanValue2) value).getValue() : ((Boolean) value).booleanValue();
        return on ? 1 : 0;
    }
}
