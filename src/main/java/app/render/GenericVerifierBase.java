package app.render;

/**
 * A signature check: the data goes into the stream from newDigestOutput, then verify tells
 * whether the signature matches it.
 */
public abstract class GenericVerifierBase<T> {
    public abstract WrappingOutputStream newDigestOutput();

    public abstract boolean verify(byte[] signature);
}
