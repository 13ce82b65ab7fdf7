package app.render;

import org.bouncycastle.crypto.digests.MD4Digest;

/**
 * The 16-byte unique id of a picture's data, as the BLIP uid of Office drawings gives it: the MD4
 * digest of the bytes (Bouncy Castle's MD4).
 */
public final class ImageDigest {
    private final byte[] data;

    public ImageDigest(byte[] data) {
        this.data = data;
    }

    public byte[] compute() {
        MD4Digest digest = new MD4Digest();
        digest.update(data, 0, data.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }
}
