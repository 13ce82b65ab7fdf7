package app.render;

/** The base of the crypto module's operation parameters: the key type they are for. */
public abstract class KeySpecBase {
    public final KeyType keyType;

    protected KeySpecBase(KeyType keyType) {
        this.keyType = keyType;
    }
}
