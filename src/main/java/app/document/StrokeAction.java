/*
 * Applies writes its size into the curve profile and marks the profile present.
 */
package app.document;

public final class StrokeAction extends BrushBase
{
    public StrokeAction(float lineWidth, CurveProfile profile)
    {
        super(lineWidth, profile);
    }

    @Override
    public final void apply()
    {
        this.profile.setValue(this.size);
        this.profile.markPresent(true);
    }
}
