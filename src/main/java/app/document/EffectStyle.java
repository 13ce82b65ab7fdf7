package app.document;

/**
 * One entry of a theme's effect style list (a:effectStyle in a:effectStyleLst, ECMA-376 Part 1,
 * DrawingML themes): its effect list and its 3-D shape properties. A shape style's effect reference
 * names one by index (ModelContext).
 */
public final class EffectStyle {
    public Properties effects;
    public NumberingProps shape3d;

    public EffectStyle(Properties effects, NumberingProps shape3d) {
        this.effects = effects;
        this.shape3d = shape3d;
    }
}
