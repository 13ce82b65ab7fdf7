package app.document;

/**
 * Maps the shading pattern of a binary shading record (its ipat value, [MS-DOC] Ipat) to a
 * Shading pattern. Shading numbers its patterns as the binary format does (0 clear, 1 solid, 2 to
 * 13 and 35 to 62 the percentages, 14 to 19 the dark and 20 to 25 the light hatches, as the RTF
 * reader registers them), so a defined value passes as it is. 0xFFFF (no pattern, automatic) and
 * any value the format leaves undefined give Shading.UNSET.
 */
public final class PatternMap {
    private PatternMap() {
    }

    public static int convert(int ipat) {
        if ((ipat >= 0 && ipat <= 25) || (ipat >= 35 && ipat <= 62)) {
            return ipat;
        }
        return Shading.UNSET;
    }
}
