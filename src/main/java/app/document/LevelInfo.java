package app.document;

/** One level of a chart's multi-level category data: its point count, number format and name. */
public final class LevelInfo {
    public int count;
    public String formatCode;
    public String name;
}
