package app.render;

/**
 * Probe for the 7-bit ISO-2022 encodings, told apart by their escape sequences: ESC $ B,
 * ESC $ @ and ESC ( J for Japanese, ESC $ ) C for Korean, ESC $ ) A and ESC $ ) G for Chinese.
 */
public final class Iso2022Probe implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        byte[] b = detector.buffer;
        int jp = 0;
        int kr = 0;
        int cn = 0;
        int high = 0;
        for (int i = 0; i < detector.length; i++) {
            if ((b[i] & 0x80) != 0) {
                high++;
            }
            if (b[i] != 0x1B || i + 2 >= detector.length) {
                continue;
            }
            if (b[i + 1] == '$' && (b[i + 2] == 'B' || b[i + 2] == '@') || b[i + 1] == '(' && b[i + 2] == 'J') {
                jp++;
            } else if (b[i + 1] == '$' && i + 3 < detector.length && b[i + 2] == ')') {
                if (b[i + 3] == 'C') {
                    kr++;
                } else if (b[i + 3] == 'A' || b[i + 3] == 'G') {
                    cn++;
                }
            }
        }
        int hits = Math.max(jp, Math.max(kr, cn));
        // These encodings are 7-bit; bytes with the high bit set rule them out.
        if (hits == 0 || high > 0) {
            return null;
        }
        int confidence = Math.min(100, 60 + 10 * hits);
        if (jp == hits) {
            return new DetectionResult("ISO-2022-JP", "ja", confidence);
        }
        if (kr == hits) {
            return new DetectionResult("ISO-2022-KR", "ko", confidence);
        }
        return new DetectionResult("ISO-2022-CN", "zh", confidence);
    }
}
