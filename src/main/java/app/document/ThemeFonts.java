package app.document;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A theme's font collection (the major or minor fonts of a:fontScheme): the latin, east Asian and
 * complex script typefaces, then one typeface per script name, kept in the order they were added.
 */
public final class ThemeFonts {
    public TypefaceInfo latin;
    public TypefaceInfo eastAsian;
    public TypefaceInfo complex;
    public Map<String, ScriptFont> scriptFonts = new LinkedHashMap<>();
}
