package app.render;

/**
 * A key pair: the public part and the private part. publicKey and publicPart name the public
 * part; privateKey, privatePart and second name the private part.
 */
public class Holder {
    public final Object publicKey;
    public final Object publicPart;
    public final Object privateKey;
    public final Object privatePart;
    public final Object second;

    public Holder(Object publicPart, Object privatePart) {
        this.publicKey = publicPart;
        this.publicPart = publicPart;
        this.privateKey = privatePart;
        this.privatePart = privatePart;
        this.second = privatePart;
    }
}
