package app.render;

/**
 * Probe for EUC-KR (Korean).
 */
public final class EucKrProbe implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        return DetectorStrategy.multiByte(detector, "EUC-KR", "ko", Character.UnicodeScript.HANGUL, Character.UnicodeScript.HAN);
    }
}
