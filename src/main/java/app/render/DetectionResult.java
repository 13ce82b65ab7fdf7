package app.render;

/**
 * What a charset probe found: the charset name, the language it suggests (may be null) and a
 * confidence from 0 to 100.
 */
public final class DetectionResult {
    public final String charsetName;
    public final String language;
    public final int confidence;

    public DetectionResult(String charsetName, String language, int confidence) {
        this.charsetName = charsetName;
        this.language = language;
        this.confidence = Math.max(0, Math.min(100, confidence));
    }

    /** Negative, zero or positive as this result is less, as or more confident than other. */
    public int compareConfidence(DetectionResult other) {
        return Integer.compare(confidence, other.confidence);
    }

    @Override
    public String toString() {
        return charsetName + (language == null ? "" : "/" + language) + " " + confidence;
    }
}
