package app.render;

/** Detects Shift_JIS Japanese text. */
public final class ShiftJisProbe implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        return DetectorStrategy.multiByte(detector, "Shift_JIS", "ja", Character.UnicodeScript.HAN,
                Character.UnicodeScript.HIRAGANA, Character.UnicodeScript.KATAKANA);
    }
}
