package app.document;

import app.render.FontInstance;

/**
 * Makes the effects of a text run for EffectComposer (AxisLabelLayout's text effects): its outer
 * shadow, glow and reflection as entries of an EffectList, and copies of its outline and fill that
 * the label's own drawing may change. A run without the effect gets none (null, which
 * EffectList.add leaves out).
 */
public final class EffectFactory {
    private EffectFactory() {
    }

    /** Effect kinds after the seventeen picture effects of Effect: the project's own choice. */
    public static final int SHADOW = 17;
    public static final int GLOW = 18;
    public static final int REFLECTION = 19;

    /**
     * A shape effect (a:outerShdw, a:glow, a:reflection) as an entry of an effect list: its kind,
     * its own copy of the effect's values, the font of the text it is for and the factory call's
     * flag, kept as given.
     */
    public static final class ShapeEffect extends Effect {
        public final int kind;
        public final AbstractValue values;
        public final FontInstance font;
        public final boolean flag;

        public ShapeEffect(int kind, AbstractValue values, FontInstance font, boolean flag) {
            this.kind = kind;
            this.values = values;
            this.font = font;
            this.flag = flag;
        }

        @Override
        public int getKind() {
            return kind;
        }

        @Override
        public boolean equals(Object obj) {
            return super.equals(obj) && ((ShapeEffect) obj).values.equals(values);
        }

        @Override
        public int hashCode() {
            return kind * 31 + values.hashCode();
        }
    }

    public static Effect shadow(OuterShadowEffect shadow, FontInstance font, boolean flag) {
        return shadow == null ? null : new ShapeEffect(SHADOW, shadow.copy(), font, flag);
    }

    public static Effect glow(GlowEffect glow, FontInstance font, boolean flag) {
        return glow == null ? null : new ShapeEffect(GLOW, glow.copy(), font, flag);
    }

    public static Effect reflection(ReflectionEffect reflection, FontInstance font, boolean flag) {
        return reflection == null ? null : new ShapeEffect(REFLECTION, reflection.copy(), font, flag);
    }

    /** The run's outline (a:ln) as a copy of its own; null for none. The flag is not used. */
    public static Shape copyOutline(Shape outline, boolean flag) {
        return outline == null ? null : outline.copy();
    }

    /** The run's fill as a copy of its own; null for none. */
    public static AbstractShape copyFill(AbstractShape fill) {
        return fill == null ? null : (AbstractShape) fill.copy();
    }
}
