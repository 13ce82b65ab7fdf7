package app.render;

/**
 * Probe for IBM424 (EBCDIC Hebrew).
 */
public final class CharsetProbeE implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        return DetectorStrategy.singleByte(detector, "IBM424", "he", Character.UnicodeScript.HEBREW, false);
    }
}
