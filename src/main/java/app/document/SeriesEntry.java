package app.document;

public class SeriesEntry {
}
