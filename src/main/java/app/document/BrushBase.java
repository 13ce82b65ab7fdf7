/*
 * Abstract brush holding a size and curve profile; subclasses implement apply, and accepts rejects
 * every task unless overridden.
 */
package app.document;

public abstract class BrushBase {

    public float size;
    public CurveProfile profile;

    public boolean accepts(LayerTask task) {
        return false;
    }

    public abstract void apply();

    public BrushBase(float size, CurveProfile profile) {
        this.size = size;
        this.profile = profile;
    }

}
