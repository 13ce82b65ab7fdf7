package office.core.model;

/**
 * Options of an image export that the caller fixes once for all pages: the page range and
 * the output format.
 */
public final class ExportConfig {
    public int firstPage;
    public int pageCount = Integer.MAX_VALUE;
    public int format;
}
