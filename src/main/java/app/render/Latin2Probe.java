package app.render;

/**
 * Probe for ISO-8859-2 (Central European).
 */
public final class Latin2Probe implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        return DetectorStrategy.singleByte(detector, "ISO-8859-2", null, Character.UnicodeScript.LATIN, true);
    }
}
