package app.document;

import android.content.Context;
import app.render.Bounds;
import app.render.BoundsCalculator;
import app.render.Builder;

/**
 * What a shape effect renderer (EffectRenderer) draws against: the render settings that own the
 * drawing (a Settings2, whose log takes the effects' warnings), the shape's bounds, the factor the
 * drawing is scaled up by while effects are applied, the DrawingML effects rendering mode (2 is the
 * full mode, where blurs are drawn) and the Android context a CanvasRenderer rasterises with.
 */
public final class EffectRenderContext {
    public Settings2 owner;
    public Bounds bounds;
    public int scaleFactor = 1;
    public int renderingMode;
    public Context renderOptions;

    public EffectRenderContext(Settings2 owner, Bounds bounds, int scaleFactor, int renderingMode, Context renderOptions) {
        this.owner = owner;
        this.bounds = bounds;
        this.scaleFactor = scaleFactor;
        this.renderingMode = renderingMode;
        this.renderOptions = renderOptions;
    }

    /** The theme the effects' colours resolve against: the owning settings' theme. */
    public Marker4 getTheme() {
        return owner.getTheme();
    }

    public int getRenderingMode() {
        return renderingMode;
    }

    public Context getRenderOptions() {
        return renderOptions;
    }

    /** The bounds the drawing covers, its strokes left out. */
    public Bounds getBounds(Builder drawing) {
        return new BoundsCalculator(false, false).measure(drawing);
    }
}
