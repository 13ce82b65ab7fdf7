package app.document;

/**
 * A chart style entry's reference to one of the theme's line, fill or effect styles (cs:lnRef,
 * cs:fillRef, cs:effectRef): the style's index in the theme's list and the colour it takes with
 * its colour modifiers. A new reference is index 0 with no colour.
 */
public final class StyleReference {
    public int index;
    public FormulaPart source;
    public String[] items;
}
