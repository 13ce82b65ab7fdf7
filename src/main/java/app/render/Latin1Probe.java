package app.render;

/**
 * Probe for ISO-8859-1 (Western European).
 */
public final class Latin1Probe implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        return DetectorStrategy.singleByte(detector, "ISO-8859-1", null, Character.UnicodeScript.LATIN, true);
    }
}
