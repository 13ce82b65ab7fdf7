package app.render;

/**
 * Probe for GB18030 (Simplified Chinese).
 */
public final class Gb18030Probe implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        return DetectorStrategy.multiByte(detector, "GB18030", "zh", Character.UnicodeScript.HAN);
    }
}
