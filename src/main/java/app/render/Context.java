package app.render;

import java.util.HashMap;
import java.util.Locale;

/**
 * The environment a render runs in: the Android context that fonts and resources come from, the
 * renderer's options, whether elements with a rotated or skewed transform are turned into
 * bitmaps, where warnings go, and the font families known to be available.
 */
public class Context {
    public android.content.Context canvas;
    public RenderOptions config;
    public boolean rasterizeEnabled = true;
    public WarningSink warnings;
    /** Known font families by lower-case name, each with the styles it has (bits: 1 bold, 2 italic). */
    private final HashMap<String, Integer> fonts = new HashMap<>();

    public Context(android.content.Context canvas) {
        this.canvas = canvas;
        this.config = new RenderOptions(canvas);
    }

    public Paint2 getLogger() {
        return new Paint2() {
            public void log(int severity, int category, String message) {
                (warnings != null ? warnings : Defaults.NO_OP).report(severity, category, message);
            }

            public void logFormat(int severity, int category, String template, Object arg) {
                (warnings != null ? warnings : Defaults.NO_OP).report(severity, category, template, arg);
            }
        };
    }

    /** Makes a font family known, with the styles it has. */
    public void addFont(String family, int styles) {
        fonts.merge(family.toLowerCase(Locale.ROOT), styles, (a, b) -> a | b);
    }

    /**
     * Looks a family up by name, ignoring case. It is found when known; exact when it also has
     * every style asked for (style 0 is the regular face).
     */
    public FontMatch lookup(String family, int style) {
        Integer styles = family == null ? null : fonts.get(family.toLowerCase(Locale.ROOT));
        if (styles == null) {
            return new FontMatch(family, false, false);
        }
        return new FontMatch(family, true, (styles & style) == style);
    }

    /** The result of a font lookup. */
    public static final class FontMatch {
        public final String family;
        public final boolean found;
        public final boolean exact;

        public FontMatch(String family, boolean found, boolean exact) {
            this.family = family;
            this.found = found;
            this.exact = exact;
        }
    }
}
