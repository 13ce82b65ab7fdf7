package app.document;

import app.render.OrderedSet;

/**
 * Walks a document and adds to names every font name its runs set directly (ASCII, high ANSI,
 * East Asian and complex script slots: DocProperties.fontKeys). OoxmlSaveVisitor sets names and
 * themeFonts (the document's theme, as FontSubstitution takes it) before the walk and adds the
 * theme's fonts itself afterwards; a theme font reference in a run adds the font the theme names
 * for it, and nothing without a theme.
 */
public final class FontNameCollector extends DocumentVisitor {
    public ThemePart themeFonts;
    public OrderedSet<String> names;

    @Override
    public int visitRun(Text2 runNode) {
        addFonts(runNode.__inline_runProperties);
        return CONTINUE;
    }

    private void addFonts(DocProperties properties) {
        if (properties == null || names == null) {
            return;
        }
        for (int key : DocProperties.fontKeys) {
            Object value = properties.getProperty(key);
            if (value instanceof FontName) {
                String name = FontName.resolveName((FontName) value, themeFonts);
                if (name != null && !name.isEmpty()) {
                    names.add(name);
                }
            }
        }
    }
}
