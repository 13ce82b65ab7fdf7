package app.render;

/**
 * Probe for IBM420 stored left to right.
 */
public final class CharsetProbeH implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        DetectionResult rtl = DetectorStrategy.singleByte(detector, "IBM420", "ar", Character.UnicodeScript.ARABIC, false);
        // Left-to-right storage shares the bytes of right-to-left storage; it ranks just below.
        return rtl == null ? null : new DetectionResult("IBM420_ltr", "ar", rtl.confidence - 1);
    }
}
