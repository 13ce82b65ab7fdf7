package app.document;

import app.render.Color2;
import java.util.ArrayList;

/**
 * Writes a document as RTF: the part writers (sections, tables, cells, runs, pictures) write
 * through output and share the writer's tables of fonts, colours and revision authors.
 */
public class RtfWriter {
    public final RtfOutput output;
    public final RtfWriterContext context;
    public final Document2 document;
    /** Revision authors in the order of the revision table; a revision names its author's index. */
    public final ArrayList<String> authors = new ArrayList<>();
    /** The colour table after its automatic first entry. */
    public final ArrayList<Color2> colors = new ArrayList<>();
    /** The font table's names in index order. */
    public final ArrayList<String> fontNames = new ArrayList<>();
    /** The code page that text is written in now. */
    public int codePage;
    /** When set, fitted text is written unscaled. */
    public boolean noFitText;

    public RtfWriter(RtfWriterContext context, RtfOutput output) {
        this.context = context;
        this.output = output;
        this.document = context.document;
        this.codePage = context.codePage;
    }

    /** The colour's entry in the colour table, added when new; 0, the automatic colour, for none. */
    public final int getColorIndex(Color2 color) {
        if (color == null || color.isEmpty()) {
            return 0;
        }
        int index = colors.indexOf(color);
        if (index < 0) {
            colors.add(color);
            index = colors.size() - 1;
        }
        return index + 1;
    }

    /** The font's entry in the font table, added when new. */
    public final int getFontIndex(FontName font) {
        String name = font.getName();
        int index = fontNames.indexOf(name);
        if (index < 0) {
            fontNames.add(name);
            index = fontNames.size() - 1;
        }
        return index;
    }
}
