package app.document;

/**
 * The style one region of a page (header, footer, left or right margin, body) is drawn with.
 * PageBuildOptions holds one per region, and buildPageLayout copies them into the layout cache.
 */
public final class RegionStyle {
}
