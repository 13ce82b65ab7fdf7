package app.render;

/**
 * Probe for windows-1251 (Cyrillic).
 */
public final class CharsetProbeA implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        return DetectorStrategy.singleByte(detector, "windows-1251", "ru", Character.UnicodeScript.CYRILLIC, true);
    }
}
