package app.render;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;

/** The standard named elliptic curves (P-256, secp384r1, ...), from Bouncy Castle's curve table. */
public final class NamedCurves {
    private NamedCurves() {
    }

    /** The curve of that name, or null when there is no such curve. */
    public static XYCurve getByName(String name) {
        X9ECParameters params = ECNamedCurveTable.getByName(name);
        return params == null ? null : new XYCurve(params);
    }
}
