package app.document;

/**
 * The formatting properties of an OpenDocument page layout area (style:page-layout-properties, or
 * style:header-footer-properties for a header or footer area). StylesXmlLoader gives the default
 * page layout "pm0" an empty set; the page master reader fills the values it reads.
 */
public final class PageLayoutProperties {
    /** fo:page-width and fo:page-height, in points (0 when not given). */
    public double pageWidth;
    public double pageHeight;
    /** fo:margin-top, -bottom, -left and -right, in points (0 when not given). */
    public double marginTop;
    public double marginBottom;
    public double marginLeft;
    public double marginRight;
    /** style:print-orientation ("portrait" or "landscape"), or null. */
    public String printOrientation;
    /** style:num-format, the page number format, or null. */
    public String numFormat;
    /** style:writing-mode, or null. */
    public String writingMode;
}
