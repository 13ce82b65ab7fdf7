package app.document;

import app.render.BoundsCalculator;
import app.render.Builder;

/**
 * Applies one shape effect (reflection, blur ...) to a drawing and returns the drawing the effect
 * adds, or null where it draws nothing.
 */
public abstract class EffectRenderer {
    protected final EffectRenderContext context;

    protected EffectRenderer(EffectRenderContext context) {
        this.context = context;
    }

    public final EffectRenderContext getContext() {
        return context;
    }

    public abstract Builder applyEffect(Builder drawing);

    /** An effect radius in EMU as a length on the scaled drawing: 12700 EMU a point, times the scale. */
    protected final double convertRadius(double emu) {
        return emu / 12700.0d * context.scaleFactor;
    }

    /** Measures the area an effect's drawing covers, strokes included. */
    protected final BoundsCalculator getBoundsCalculator() {
        return new BoundsCalculator(true, false);
    }
}
