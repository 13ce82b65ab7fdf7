package app.document;

import app.render.Color2;

/**
 * Plain option holder; defaultSpacing starts at 7 and spacing at 0. A page painter
 * (RenderContext5.options) also reads from it what a page view shows over the content: layout
 * frames and fills (EMPTY: none), formatting marks and revision marks, and the colour mode.
 */
public final class RenderOptions extends Object {
    public boolean ready;
    public boolean enabled = false;
    public boolean locked;
    public boolean autoFit;
    public boolean dirty = false;
    public boolean hidden = false;
    public String label;
    public int defaultSpacing = 7;
    public int spacing = 0;
    public boolean wrap = false;

    /** Frame drawn round each text section, and round each run (textBorder); EMPTY draws none. */
    public Color2 pageBorder = Color2.EMPTY;
    public Color2 textBorder = Color2.EMPTY;
    /** Fills laid under the page, a paragraph's part, a line box (active or not) and a column. */
    public Color2 pageFill = Color2.EMPTY;
    public Color2 annotationFill = Color2.EMPTY;
    public Color2 activeRectFill = Color2.EMPTY;
    public Color2 inactiveRectFill = Color2.EMPTY;
    public Color2 lineRectFill = Color2.EMPTY;
    /** Formatting marks (spaces, tabs) are drawn as symbols. */
    public boolean showMarks;
    public boolean showTabMarks;
    /** Simple markup hides revised text unless revision marks are shown too. */
    public boolean simpleMarkup;
    public boolean showRevisionMarks;
    /** Text that its box shaped into glyphs is drawn from the glyphs. */
    public boolean glyphShaping;
    /** The view the page is drawn for; null for none. */
    public ViewBase view;
    public RenderMode renderMode = RenderMode.COLOR;

    public boolean shapeGlyphs() {
        return glyphShaping;
    }

    public ViewBase view() {
        return view;
    }

    public RenderMode getRenderMode() {
        return renderMode;
    }
}
