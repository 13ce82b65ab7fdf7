package app.document;

/**
 * How a document asks to be shown: the view (w:view), the zoom (w:zoom, as a percentage and
 * a fit mode, 0 for none) and the page boundary, background and forms design switches.
 */
public final class ViewSettings {
    public int viewType;
    public int zoomPercent = 100;
    public int zoomType;
    public boolean doNotDisplayPageBoundaries;
    public boolean displayBackgroundShape;
    public boolean formsDesign;

    /** True while every setting has the value a new document has. */
    public boolean isDefault() {
        return viewType == 0 && zoomPercent == 100 && zoomType == 0 && !doNotDisplayPageBoundaries
                && !displayBackgroundShape && !formsDesign;
    }
}
