package app.document;

/**
 * A typeface a theme font collection names (a:latin, a:ea, a:cs).
 */
public class TypefaceInfo {
    public String typeface;
}
