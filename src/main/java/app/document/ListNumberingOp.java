package app.document;

public final class ListNumberingOp extends BrushBase {
    public boolean keepTogether;

    @Override
    public final void apply() {
        this.profile.setSize(this.size);
        this.profile.setActive(true);
        this.profile.setKeepTogether(this.keepTogether);
    }

    public ListNumberingOp(float size, CurveProfile profile, boolean keepTogether) {
        super(size, profile);
        this.keepTogether = keepTogether;
    }
}
