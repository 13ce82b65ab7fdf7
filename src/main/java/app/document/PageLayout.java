package app.document;

/**
 * An OpenDocument page layout (style:page-layout), kept with the package's automatic styles under
 * its name (ValuePair) and named by the master pages: its page properties
 * (style:page-layout-properties) and the properties of its header and footer areas
 * (style:header-style / style:footer-style, each holding style:header-footer-properties).
 */
public final class PageLayout extends ValuePair {
    public PageLayoutProperties properties;
    public PageLayoutProperties headerStyle;
    public PageLayoutProperties footerStyle;
}
