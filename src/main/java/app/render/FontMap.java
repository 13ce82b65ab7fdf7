package app.render;

import app.document.EmbeddedFont;
import java.util.HashMap;

/**
 * The composed fonts of one PostScript save, by font name: PostScriptWriter.finish writes each
 * entry (font data, its CMap and a composefont line) ahead of the page content, in name order.
 * A plain holder of what that reader reads; the page writer that registers the fonts (PsPageWriter)
 * is not in the tree yet, so nothing fills it yet.
 */
public final class FontMap {
    public final HashMap<String, EmbeddedFont> entries = new HashMap<>();

    public FontMap() {
    }
}
