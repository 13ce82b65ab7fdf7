package app.render;

/** A message digest fed in pieces. */
public interface MessageDigester {
    void update(byte[] input, int offset, int length);

    int digestSize();

    int doFinal(byte[] out, int outOffset);

    void reset();
}
