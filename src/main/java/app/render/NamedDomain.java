package app.render;

/** The domain of an EC key on a standard curve: it keeps the curve's name. */
public class NamedDomain extends ECDomain {
    public final String name;

    public NamedDomain(NamedCurve curve) {
        super(curve);
        this.name = curve.name;
    }
}
