package app.render;

/**
 * Probe for KOI8-R (Russian).
 */
public final class CharsetProbeC implements DetectorStrategy {
    @Override
    public DetectionResult detect(CharsetDetector detector) {
        return DetectorStrategy.singleByte(detector, "KOI8-R", "ru", Character.UnicodeScript.CYRILLIC, true);
    }
}
