package app.render;

/**
 * How a document is written as HTML: the class-name prefix, the stylesheet (inline or stored,
 * font faces split out or not, line breaks), fonts (format 0 TrueType or 1 WOFF, as data URLs or
 * files, kerning), images and inline SVG, the page margin (marginMode 0 top/bottom/left, 1 centred,
 * 2 right; fontSize is its length in points), the title and generator, and the output charset.
 */
public class HtmlOptions {
    public String classPrefix = "";
    public boolean dataUrls;
    public int fontFormat;
    public float fontSize;
    public String generator = "";
    public int imageMode;
    public boolean inlineCss;
    public boolean inlineSvg;
    public int marginMode;
    public boolean newline = true;
    public boolean noKerning;
    public RenderOptions renderSettings;
    public Object resourceMap;
    public final Settings settings = new Settings();
    public boolean splitFontFaces;
    public String titleText = "";
    /** Where problems met while rasterising boxes are reported. */
    public WarningSink warnings;

    public WarningSink getFontSource() {
        return warnings;
    }

    /** The save settings: where the output goes and in which charset. */
    public static final class Settings {
        public final Output output = new Output();
    }

    public static final class Output {
        public String charset = "utf-8";
    }
}
