package app.document;

/**
 * The typeface a theme font collection names for one script (a:font); its script is the key it
 * is kept under in ThemeFonts.scriptFonts.
 */
public final class ScriptFont extends TypefaceInfo {
}
