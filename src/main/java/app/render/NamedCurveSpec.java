package app.render;

/** Parameters of an EC operation on a standard curve. */
public class NamedCurveSpec {
    public final NamedCurve spec;

    public NamedCurveSpec(NamedCurve spec) {
        this.spec = spec;
    }
}
