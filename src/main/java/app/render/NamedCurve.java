package app.render;

/** The domain parameters of a standard curve, with its name ("P-256"). */
public class NamedCurve extends DomainParams {
    public final String name;

    public NamedCurve(String name) {
        this(name, NamedCurves.getByName(name));
    }

    private NamedCurve(String name, XYCurve curve) {
        super(curve.curve, curve.generator(), curve.order, curve.cofactor, curve.seed());
        this.name = name;
    }
}
