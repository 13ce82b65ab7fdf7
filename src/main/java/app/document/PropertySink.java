package app.document;

/**
 * Receives the values a RecordReader reads, each under its property id: numbers, strings, point
 * and size values, or the raw bytes of an option it does not decode.
 */
public interface PropertySink {
    void setProperty(int id, Object value);
}
