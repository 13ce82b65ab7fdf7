package app.render;

/**
 * Probe for ISO-8859-7 (Greek).
 */
public final class GreekProbe implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        return DetectorStrategy.singleByte(detector, "ISO-8859-7", "el", Character.UnicodeScript.GREEK, true);
    }
}
