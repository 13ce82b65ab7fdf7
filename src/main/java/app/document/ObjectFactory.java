/*
 * Declares a factory that creates a MediaType from an ExportRequest.
 */
package app.document;

public interface ObjectFactory {
  MediaType createBuilder(ExportRequest params);
}
