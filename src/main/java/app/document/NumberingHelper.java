package app.document;

import app.render.Color2;

/**
 * The HTML and XAML writers' text colour resolver (ParagraphWriter.numberingHelper): the markup has
 * no automatic colour, so an automatic text colour is written as the colour it is drawn in over the
 * shadings in force, black or white over a dark shading (ShadingPalette); a set colour stays.
 */
public class NumberingHelper {

    /** The shadings the content being written lies on; a writer pushes and pops them. */
    public final ShadingPalette palette = new ShadingPalette();

    public Color2 resolveColor(Color2 color) {
        return palette.textColor(color, Color2.EMPTY);
    }
}
