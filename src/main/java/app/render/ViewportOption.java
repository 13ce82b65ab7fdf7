package app.render;

/** Which part of a symbol's page is shown: the whole page, or a crop rectangle within it. */
public class ViewportOption {
    public final ThousandthsRect crop;

    public ViewportOption(ThousandthsRect crop) {
        this.crop = crop;
    }

    /** The viewport: the crop within the page, or the page itself when there is no crop. */
    public final ThousandthsRect apply(ThousandthsRect page) {
        return crop == null ? page : ThousandthsRect.intersect(page, crop);
    }
}
