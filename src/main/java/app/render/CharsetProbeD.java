package app.render;

/**
 * Probe for ISO-8859-8-I (Hebrew, logical order).
 */
public final class CharsetProbeD implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        DetectionResult visual = DetectorStrategy.singleByte(detector, "ISO-8859-8", "he", Character.UnicodeScript.HEBREW, false);
        // Logical order shares the bytes of visual order; it ranks just below it.
        return visual == null ? null : new DetectionResult("ISO-8859-8-I", "he", visual.confidence - 1);
    }
}
