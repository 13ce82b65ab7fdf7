package app.document;

/**
 * Receives a measure worked out from a style, such as a line height: its unit (0 points, 2 a
 * percentage-based size) and then its value.
 */
public interface ValueSink {
    void setUnit(int unit);

    void setValue(double value);
}
