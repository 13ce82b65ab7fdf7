package app.render;

/**
 * Detects UTF-8: a byte order mark is certain; otherwise each valid multi-byte sequence raises
 * the confidence and any invalid byte rules UTF-8 out. Plain ASCII gets a low score.
 */
public final class Utf8Probe implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        byte[] b = detector.buffer;
        int n = detector.length;
        if (n >= 3 && (b[0] & 0xFF) == 0xEF && (b[1] & 0xFF) == 0xBB && (b[2] & 0xFF) == 0xBF) {
            return new DetectionResult("UTF-8", null, 100);
        }
        int valid = 0;
        int i = 0;
        while (i < n) {
            int c = b[i] & 0xFF;
            int need = c < 0x80 ? 0 : c >= 0xC2 && c <= 0xDF ? 1 : c >= 0xE0 && c <= 0xEF ? 2 : c >= 0xF0 && c <= 0xF4 ? 3 : -1;
            if (need < 0) {
                return null;
            }
            if (i + need >= n && need > 0) {
                // A sequence cut off at the end of the sample does not count against UTF-8.
                break;
            }
            for (int k = 1; k <= need; k++) {
                if ((b[i + k] & 0xC0) != 0x80) {
                    return null;
                }
            }
            if (need > 0) {
                valid++;
            }
            i += need + 1;
        }
        int confidence = valid == 0 ? 15 : valid < 3 ? 50 : valid < 10 ? 80 : 100;
        return new DetectionResult("UTF-8", null, confidence);
    }
}
