package app.document;

/**
 * One part of a split HTML export (ExportDocument is the document part): its path in the output,
 * the ranges it covers, and the three texts its title may be built from.
 */
public abstract class ExportItem {
    public final String virtualPath;
    public final SpanList busyRanges;
    public final String text1;
    public final String text2;
    public final String text3;
    public final boolean text2UsedInTitle;
    public final boolean text3UsedInTitle;

    protected ExportItem(String virtualPath, SpanList busyRanges, String text1, String text2, String text3,
            boolean text2UsedInTitle, boolean text3UsedInTitle) {
        this.virtualPath = virtualPath;
        this.busyRanges = busyRanges;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text2UsedInTitle = text2UsedInTitle;
        this.text3UsedInTitle = text3UsedInTitle;
    }
}
