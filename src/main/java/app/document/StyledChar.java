package app.document;

import app.render.Element3;

/**
 * A character of styled text with the run properties it is written in.
 */
public final class StyledChar extends Element3 {
    /** A space without properties, used to pad text to a length. */
    public static final StyledChar EMPTY = new StyledChar(' ', new DocProperties());

    public final DocProperties style;

    public StyledChar(char value, DocProperties style) {
        super(value, style);
        this.style = style;
    }
}
