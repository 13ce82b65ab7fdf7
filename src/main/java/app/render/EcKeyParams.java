package app.render;

/**
 * The local key of an EC agreement: its point and the domain parameters it belongs to.
 */
public final class EcKeyParams implements KeyParamsSource {
    public final ECPoint point;
    public final DomainParams domain;

    public EcKeyParams(ECPoint point, DomainParams domain) {
        this.point = point;
        this.domain = domain;
    }
}
