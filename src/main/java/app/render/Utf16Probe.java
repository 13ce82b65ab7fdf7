package app.render;

/**
 * Detects UTF-16: a byte order mark is certain; otherwise text that is mostly Latin shows zero
 * bytes at every other position, odd positions for little endian and even for big endian.
 */
public final class Utf16Probe implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        byte[] b = detector.buffer;
        int n = detector.length;
        if (n >= 2 && (b[0] & 0xFF) == 0xFE && (b[1] & 0xFF) == 0xFF) {
            return new DetectionResult("UTF-16BE", null, 100);
        }
        if (n >= 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE && !(n >= 4 && b[2] == 0 && b[3] == 0)) {
            return new DetectionResult("UTF-16LE", null, 100);
        }
        int pairs = n / 2;
        if (pairs < 2) {
            return null;
        }
        int evenZeros = 0;
        int oddZeros = 0;
        for (int i = 0; i + 1 < n; i += 2) {
            if (b[i] == 0) {
                evenZeros++;
            }
            if (b[i + 1] == 0) {
                oddZeros++;
            }
        }
        if (oddZeros * 10 >= pairs * 7 && evenZeros * 10 < pairs) {
            return new DetectionResult("UTF-16LE", null, 60 + 40 * oddZeros / pairs / 2);
        }
        if (evenZeros * 10 >= pairs * 7 && oddZeros * 10 < pairs) {
            return new DetectionResult("UTF-16BE", null, 60 + 40 * evenZeros / pairs / 2);
        }
        return null;
    }
}
