package app.document;

/**
 * The style resolver of data label text, made once per chart drawing pass and shared through
 * PathBuilder.renderCache (DataLabelLayout). Its preset sets only the font part: the theme's minor
 * font, the collection chart text takes by default. The same preset serves every chart style
 * number. (app.render.RenderCache, the context a RevisionDiff holds, is another class.)
 */
public final class RenderCache extends BaseShape {
    /** StyleDefReader.FONT_COLLECTIONS: none 0, major 1, minor 2. */
    private static final int MINOR_FONT = 2;

    public RenderCache(DrawingState state) {
        super(state);
        FontReference font = new FontReference();
        font.index = MINOR_FONT;
        this.style = new ShapeStyle(null, null, font);
    }
}
