package app.render;

/**
 * A digest whose output length the caller picks (an extendable-output function).
 */
public interface ExtendableOutput {
    String getAlgorithmName();

    /** Writes the output into out from outOff and resets; returns the bytes written. */
    int doFinal(byte[] out, int outOff);
}
