package app.render;

/** Parameters of agreements that take one key, and of those that take a key pair (MQV, unified). */
public final class KeySpecs {
    private KeySpecs() {
    }

    public static class SingleKey extends KeySpecBase {
        public SingleKey(KeyType keyType) {
            super(keyType);
        }
    }

    public static class PairKey extends KeySpecBase {
        public PairKey(KeyType keyType) {
            super(keyType);
        }
    }
}
