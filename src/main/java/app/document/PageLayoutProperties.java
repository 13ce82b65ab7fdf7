package app.document;

/**
 * The formatting properties of an OpenDocument page layout area (style:page-layout-properties, or
 * style:header-footer-properties for a header or footer area). StylesXmlLoader gives the default
 * page layout "pm0" an empty set; the page master reader fills the values it reads.
 */
public final class PageLayoutProperties {
}
