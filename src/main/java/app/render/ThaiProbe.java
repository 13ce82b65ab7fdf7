package app.render;

/** Detects Thai text in TIS-620. */
public final class ThaiProbe implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        return DetectorStrategy.singleByte(detector, "TIS-620", "th", Character.UnicodeScript.THAI, false);
    }
}
