package app.document;

/**
 * A shape style's effect reference (a:effectRef): the index of the theme effect style it uses,
 * with the colour of the reference kept by StateBase.
 */
public final class EffectRef extends StateBase {
    public int index;
}
