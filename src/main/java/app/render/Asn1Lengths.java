package app.render;

/**
 * Sizes of the identifier and length octets of a DER/BER encoding.
 */
public final class Asn1Lengths {
    private Asn1Lengths() {
    }

    /**
     * Octets the length field takes: one for lengths below 128, otherwise one plus the octets
     * of the length itself (200 takes 2, 70000 takes 4).
     */
    public static int lengthOf(int length) {
        if (length < 0) {
            throw new IllegalArgumentException("negative length " + length);
        }
        if (length < 128) {
            return 1;
        }
        int octets = 0;
        for (int v = length; v != 0; v >>>= 8) {
            octets++;
        }
        return 1 + octets;
    }

    /**
     * Octets the identifier takes for a tag number: one below 31, otherwise one plus one for
     * each 7 bits of the number (31 takes 2, 200 takes 3).
     */
    public static int tagLength(int tagNo) {
        if (tagNo < 31) {
            return 1;
        }
        int octets = 1;
        for (int v = tagNo; v != 0; v >>>= 7) {
            octets++;
        }
        return octets;
    }
}
