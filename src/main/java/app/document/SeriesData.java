package app.document;

public class SeriesData {
}
