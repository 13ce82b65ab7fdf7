package app.render;

/**
 * Probe for windows-1256 (Arabic).
 */
public final class CharsetProbeB implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        return DetectorStrategy.singleByte(detector, "windows-1256", "ar", Character.UnicodeScript.ARABIC, false);
    }
}
