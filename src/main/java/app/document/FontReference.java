package app.document;

/**
 * A reference from a style to one of the theme's font collections (fontRef): the collection's
 * index (as StyleDefReader.FONT_COLLECTIONS names it: none, major or minor), and the colour the text
 * takes with its colour modifiers.
 */
public final class FontReference {
    public int index;
    public FormulaPart color;
    public String[] modifiers;
}
