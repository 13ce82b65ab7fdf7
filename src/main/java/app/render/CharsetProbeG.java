package app.render;

/**
 * Probe for IBM420 (EBCDIC Arabic).
 */
public final class CharsetProbeG implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        return DetectorStrategy.singleByte(detector, "IBM420", "ar", Character.UnicodeScript.ARABIC, false);
    }
}
