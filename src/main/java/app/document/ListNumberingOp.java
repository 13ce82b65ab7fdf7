/*
 * A brush operation that, when applied, writes its size into the profile, marks the profile
 * present and sets its hidden flag from keepTogether.
 */
package app.document;

public final class ListNumberingOp extends BrushBase {
    public boolean keepTogether;

    @Override
    public final void apply() {
        this.profile.setValue(this.size);
        this.profile.markPresent(true);
        this.profile.setHidden(this.keepTogether);
    }

    public ListNumberingOp(float size, CurveProfile profile, boolean keepTogether) {
        super(size, profile);
        this.keepTogether = keepTogether;
    }
}
