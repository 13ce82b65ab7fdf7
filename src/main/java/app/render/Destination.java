package app.render;

/**
 * A place in the PDF to go to: a page and how to show it. Mode 0 shows the page at a position
 * and zoom (/XYZ); 1 fits the page (/Fit), 2 its width (/FitH), 3 its height (/FitV), 4 its
 * content box (/FitB), 5 the box width (/FitBH) and 6 the box height (/FitBV).
 */
public final class Destination {
    private static final String[] FIT_NAMES = {"/XYZ", "/Fit", "/FitH", "/FitV", "/FitB", "/FitBH", "/FitBV"};

    public final PdfObject page;
    public final int mode;
    public final Bounds pageGeometry;
    public float left;
    public float zoom;

    public Destination(PdfObject page, int mode, Bounds pageGeometry) {
        if (mode < 0 || mode >= FIT_NAMES.length) {
            throw new IllegalArgumentException("Unknown destination mode " + mode);
        }
        this.page = page;
        this.mode = mode;
        this.pageGeometry = pageGeometry;
    }

    /** The page shown from its top at x left and the given zoom (0 keeps the viewer's zoom). */
    public static Destination withZoom(PdfObject page, float left, Bounds pageGeometry, float zoom) {
        Destination d = new Destination(page, 0, pageGeometry);
        d.left = left;
        d.zoom = zoom;
        return d;
    }

    /** The top of the page in PDF space, where y grows upwards. */
    private float top() {
        return pageGeometry == null ? 0f : pageGeometry.y + pageGeometry.height;
    }

    /** The destination array, for example "[3 0 R /XYZ 0 842 1.5]". */
    public void write(PdfWriter2 writer) {
        StringBuilder sb = new StringBuilder("[").append(page.reference()).append(' ').append(FIT_NAMES[mode]);
        switch (mode) {
            case 0:
                sb.append(' ').append(PdfWriter2.formatFloat(left)).append(' ').append(PdfWriter2.formatFloat(top()))
                  .append(' ').append(PdfWriter2.formatFloat(zoom));
                break;
            case 2:
            case 5:
                sb.append(' ').append(PdfWriter2.formatFloat(top()));
                break;
            case 3:
            case 6:
                sb.append(' ').append(PdfWriter2.formatFloat(pageGeometry == null ? 0f : pageGeometry.x));
                break;
            default:
                break;
        }
        writer.write(sb.append(']').toString());
    }
}
