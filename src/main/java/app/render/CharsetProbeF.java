package app.render;

/**
 * Probe for IBM424 stored left to right.
 */
public final class CharsetProbeF implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        DetectionResult rtl = DetectorStrategy.singleByte(detector, "IBM424", "he", Character.UnicodeScript.HEBREW, false);
        // Left-to-right storage shares the bytes of right-to-left storage; it ranks just below.
        return rtl == null ? null : new DetectionResult("IBM424_ltr", "he", rtl.confidence - 1);
    }
}
