package app.render;

/**
 * A message digest run as a codec (the name is the callers'; what it computes is a hash): bytes
 * written to the engine's input run through the digest, finish writes the digest of everything
 * written since the last reset and starts over. The digest is the one the algorithm id names
 * (a java.security name such as "SHA-512" or "SHA512").
 */
public final class DeflateCodec implements Taggable {
    public final Engine engine;

    public DeflateCodec(AlgorithmId algorithm) {
        this.engine = new Engine(new HashFunction(algorithm.name));
    }

    /** The length of the digest in bytes. */
    public int getOutputSize() {
        return engine.digest.getOutputSize();
    }

    /** Writes the digest at the start of out (which holds at least getOutputSize bytes) and resets. */
    public void finish(byte[] out) {
        engine.digest.finish(out, 0);
    }

    /** The digest and the input its bytes are written to. */
    public static final class Engine {
        public final HashFunction digest;
        private final Input input = new Input();

        Engine(HashFunction digest) {
            this.digest = digest;
        }

        /** Drops the bytes written since the last finish. */
        public void reset() {
            digest.reset();
        }

        public Input getInput() {
            return input;
        }

        /** Where the bytes to hash are written. */
        public final class Input {
            public void write(byte[] data, int offset, int length) {
                digest.update(data, offset, length);
            }
        }
    }
}
