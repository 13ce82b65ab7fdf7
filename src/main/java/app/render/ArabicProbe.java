package app.render;

/**
 * Probe for ISO-8859-6 (Arabic).
 */
public final class ArabicProbe implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        return DetectorStrategy.singleByte(detector, "ISO-8859-6", "ar", Character.UnicodeScript.ARABIC, false);
    }
}
