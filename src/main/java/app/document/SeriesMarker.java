package app.document;

public class SeriesMarker {
}
