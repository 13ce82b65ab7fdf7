package app.render;

/**
 * How a vector (SVG) page of an image save is written: the SVG options plus the fonts context and the
 * warning sink of the save. ImageSettings.createRenderSpec makes one for ImageExporter's format 44, and
 * RenderPipeline writes the page with it.
 */
public class RenderSpec extends SvgOptions {
    /** The render context the save's fonts come from. */
    public final Context fonts;
    /** Where the save's warnings go (the document's warning callback). */
    public final Object warnings;

    public RenderSpec(Context fonts, Object warnings) {
        this.fonts = fonts;
        this.warnings = warnings;
    }
}
