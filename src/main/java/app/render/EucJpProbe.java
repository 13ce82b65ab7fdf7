package app.render;

/**
 * Probe for EUC-JP (Japanese).
 */
public final class EucJpProbe implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        return DetectorStrategy.multiByte(detector, "EUC-JP", "ja", Character.UnicodeScript.HAN, Character.UnicodeScript.HIRAGANA, Character.UnicodeScript.KATAKANA);
    }
}
