package app.document;

import app.render.InputSource;

/**
 * The options of the fixed-page saves (PDF, PostScript, PCL and the like), which need the
 * document's page layout: Document2 hands renderOption to the layout and writes the built layout
 * as XML into layoutStream when one is given.
 */
public abstract class ExportableObject extends ProcessSettings {
    /** The layout's render option; a change makes the layout rebuild. */
    public int renderOption;
    /** Where the page layout is written as XML after the save; null writes none. */
    public InputSource layoutStream;
    /** Whether each rendered page passes through the page transformer before it is emitted. */
    public boolean hidden;

    public boolean isHidden() {
        return hidden;
    }
}
