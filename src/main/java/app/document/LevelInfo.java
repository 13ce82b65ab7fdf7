package app.document;

/** One level of a chart's multi-level category data (cx:lvl): its point count, number format and name; ValuePoint.getLabel(n) is the name of level n. */
public final class LevelInfo {
    public int count;
    public String formatCode;
    public String name;

    public final LevelInfo copy() {
        LevelInfo info = new LevelInfo();
        info.count = this.count;
        info.formatCode = this.formatCode;
        info.name = this.name;
        return info;
    }
}
