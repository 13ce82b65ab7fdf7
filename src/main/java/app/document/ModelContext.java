package app.document;

/**
 * The theme formatting a shape's style references give it (ShapeBase4.getContext,
 * RenderContext4.cache): the style's fill reference resolved in the theme (IndexedColorLookup
 * gives the fill with the reference's colour), and the 3-D properties and effect list of the
 * theme effect style the effect reference names (ECMA-376 Part 1, a:effectRef: index 0 is no
 * effect, N the Nth entry of the effect style list). Resolved once, on first read.
 */
public final class ModelContext {

    /** The resolved formatting of the style references. */
    public static final class Entry {
        public AbstractShape fill;
        /** The 3-D shape properties of the effect style. */
        public NumberingProps outline;
    }

    public final Cache refs;
    public final Marker4 theme;
    private Entry entry;
    private boolean resolved;

    public ModelContext(Cache refs, Marker4 theme) {
        this.refs = refs;
        this.theme = theme;
    }

    /** The resolved formatting; null when the shape has no style references. */
    public Entry getEntry() {
        if (!resolved) {
            resolved = true;
            if (refs != null && !refs.isEmpty()) {
                entry = new Entry();
                if (refs.areaEntry != null) {
                    entry.fill = refs.areaEntry.resolveColor(new TargetInfo(null, layoutFor(theme), refs));
                }
                EffectStyle effect = effectStyle();
                if (effect != null) {
                    entry.outline = effect.shape3d;
                }
            }
        }
        return entry;
    }

    /** The effect list of the effect style the effect reference names; null without one. */
    public Properties getBorder() {
        EffectStyle effect = effectStyle();
        return effect == null ? null : effect.effects;
    }

    private EffectStyle effectStyle() {
        if (refs == null || refs.effectEntry == null || !(theme instanceof ThemePart)) {
            return null;
        }
        int index = refs.effectEntry.index;
        return index <= 0 ? null : ((ThemePart) theme).getEffectStyle(index - 1);
    }

    /** A render layout that carries the theme, as IndexedColorLookup reads it from a TargetInfo. */
    private static Layout layoutFor(Marker4 theme) {
        if (!(theme instanceof ThemePart) || ((ThemePart) theme).document == null) {
            return null;
        }
        Settings2 settings = new Settings2(((ThemePart) theme).document, null);
        settings.theme = theme;
        return settings;
    }
}
