package app.document;

import app.render.Color2;

/**
 * Colours as XAML writes them: #AARRGGBB in upper-case hex, as XamlWriter.writeColor does.
 */
public final class ColorFormatter {
    private ColorFormatter() {
    }

    public static String format(Color2 color) {
        return String.format("#%08X", color.toArgb());
    }
}
