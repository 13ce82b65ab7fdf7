package app.render;

/**
 * Detects UTF-32: a byte order mark is certain; otherwise every four-byte unit must be a code
 * point (at most U+10FFFF, not a surrogate) in one byte order.
 */
public final class Utf32Probe implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        byte[] b = detector.buffer;
        int n = detector.length;
        if (n >= 4 && b[0] == 0 && b[1] == 0 && (b[2] & 0xFF) == 0xFE && (b[3] & 0xFF) == 0xFF) {
            return new DetectionResult("UTF-32BE", null, 100);
        }
        if (n >= 4 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE && b[2] == 0 && b[3] == 0) {
            return new DetectionResult("UTF-32LE", null, 100);
        }
        int units = n / 4;
        if (units < 2) {
            return null;
        }
        if (allValid(b, units, true)) {
            return new DetectionResult("UTF-32BE", null, 80);
        }
        if (allValid(b, units, false)) {
            return new DetectionResult("UTF-32LE", null, 80);
        }
        return null;
    }

    private static boolean allValid(byte[] b, int units, boolean bigEndian) {
        for (int u = 0; u < units; u++) {
            int i = u * 4;
            int cp = 0;
            for (int k = 0; k < 4; k++) {
                int v = b[i + k] & 0xFF;
                cp |= bigEndian ? v << (24 - 8 * k) : v << (8 * k);
            }
            if (cp < 0 || cp > 0x10FFFF || (cp >= 0xD800 && cp <= 0xDFFF)) {
                return false;
            }
        }
        return true;
    }
}
