package app.document;

import app.render.OrderedSet;

/**
 * Walks a document and adds to names every font name its runs set directly (ASCII, high ANSI,
 * East Asian and complex script slots: DocProperties.fontKeys). OoxmlSaveVisitor sets names and
 * themeFonts before the walk and adds the theme's fonts itself afterwards; theme font references
 * in runs name no font of their own and are not added.
 */
public final class FontNameCollector extends DocumentVisitor {
    public ThemeFonts themeFonts;
    public OrderedSet<String> names;

    @Override
    public int visitRun(Text2 runNode) {
        addFonts(runNode.__inline_runProperties);
        return CONTINUE;
    }

    public final void addFonts(DocProperties properties) {
        if (properties == null || names == null) {
            return;
        }
        for (int key : DocProperties.fontKeys) {
            Object value = properties.getProperty(key);
            if (value instanceof FontName) {
                FontName font = (FontName) value;
                if (!font.isThemeFont() && font.getName() != null && !font.getName().isEmpty()) {
                    names.add(font.getName());
                }
            }
        }
    }
}
