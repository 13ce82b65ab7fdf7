package app.render;

/**
 * Probe for Big5 (Traditional Chinese).
 */
public final class Big5Probe implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        return DetectorStrategy.multiByte(detector, "Big5", "zh", Character.UnicodeScript.HAN);
    }
}
