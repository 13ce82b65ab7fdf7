package app.render;

/**
 * Probe for ISO-8859-8 (Hebrew, visual order).
 */
public final class HebrewProbe implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        return DetectorStrategy.singleByte(detector, "ISO-8859-8", "he", Character.UnicodeScript.HEBREW, false);
    }
}
