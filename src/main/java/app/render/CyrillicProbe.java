package app.render;

/**
 * Probe for ISO-8859-5 (Cyrillic).
 */
public final class CyrillicProbe implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        return DetectorStrategy.singleByte(detector, "ISO-8859-5", "ru", Character.UnicodeScript.CYRILLIC, true);
    }
}
