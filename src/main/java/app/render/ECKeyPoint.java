package app.render;

/**
 * An EC public key: a point Q of its domain.
 */
public final class ECKeyPoint {
    public final ECPoint point;
    public final ECDomain domain;

    public ECKeyPoint(ECPoint point, ECDomain domain) {
        if (point == null || domain == null) {
            throw new IllegalArgumentException("point and domain are required");
        }
        this.point = point;
        this.domain = domain;
    }
}
