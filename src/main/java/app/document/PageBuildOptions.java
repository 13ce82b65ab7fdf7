package app.document;

import app.render.Color2;

/**
 * How the pages of a document are drawn (the page options of the layout options): page and text
 * colours, whether the page background and borders are hidden, the page numbering start, the
 * rendering quality and the styles of the page regions. changed tells buildPageLayout to copy them
 * into the layout cache again.
 */
public final class PageBuildOptions {
    public boolean changed;
    public boolean hideBackground;
    public boolean hideBorders;
    /** The number the first page takes; 0 keeps the cache's own. */
    public int startPage;
    public Color2 pageColor;
    public Color2 textColor;
    public boolean antiAliasing;
    public boolean highQuality;
    public RegionStyle headerRegion;
    public RegionStyle footerRegion;
    public RegionStyle leftRegion;
    public RegionStyle rightRegion;
    public RegionStyle bodyRegion;
}
