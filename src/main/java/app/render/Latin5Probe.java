package app.render;

/**
 * Probe for ISO-8859-9 (Turkish).
 */
public final class Latin5Probe implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        return DetectorStrategy.singleByte(detector, "ISO-8859-9", "tr", Character.UnicodeScript.LATIN, true);
    }
}
