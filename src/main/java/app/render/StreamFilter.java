/*
 * Runs its engine over bytes with its key; PdfWriter2 encrypts strings with it.
 */
package app.render;

public final class StreamFilter {

    public byte[] key;
    public EncryptionEngine filter;

    public final byte[] transform(byte[] bytes) {
        return filter.process(key, bytes);
    }
}
