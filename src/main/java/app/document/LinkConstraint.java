package app.document;

/**
 * A constraint that ties one value to another: the receiver may be at most the sender times the
 * factor. copyValue picks which of the two values is compared and copied (getValue, else
 * getRawValue).
 */
public final class LinkConstraint {
    public CurveProfile sender;
    public CurveProfile receiver;
    public float factor;
    public boolean copyValue;

    public LinkConstraint(CurveProfile sender, CurveProfile receiver, float factor, boolean copyValue) {
        this.sender = sender;
        this.receiver = receiver;
        this.factor = factor;
        this.copyValue = copyValue;
    }

    public final float measure(CurveProfile profile) {
        return this.copyValue ? profile.getValue() : profile.getRawValue();
    }
}
