package app.document;

/**
 * The data styles (number:* styles of content.xml's automatic styles) an ODT export collects for
 * its fields and table cells. TableState and FieldExporter are handed one and hold it; neither
 * reads it yet.
 */
public final class RequestBuilder {
}
