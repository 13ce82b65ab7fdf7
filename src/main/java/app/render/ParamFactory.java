package app.render;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Makes the digest a ParamSpec names. */
public final class ParamFactory {
    /** The digest signatures use when none is asked for. */
    public static final Defaults DEFAULTS = new Defaults();

    private ParamFactory() {
    }

    public static Arithmetic create(ParamSpec spec) {
        final MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(spec.name);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("Unknown digest " + spec.name, e);
        }
        return new Arithmetic() {
            @Override
            public void update(byte[] input, int offset, int length) {
                digest.update(input, offset, length);
            }

            @Override
            public int digestSize() {
                return digest.getDigestLength();
            }

            @Override
            public int doFinal(byte[] out, int outOffset) {
                byte[] result = digest.digest();
                System.arraycopy(result, 0, out, outOffset, result.length);
                return result.length;
            }

            @Override
            public void reset() {
                digest.reset();
            }
        };
    }

    public static final class Defaults {
        /** SHA-1, the digest HashFunction also takes when none is named. */
        public final ParamSpec DEFAULT = new ParamSpec("SHA-1");
    }
}
