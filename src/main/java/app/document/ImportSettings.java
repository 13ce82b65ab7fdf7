package app.document;

/**
 * The settings of a field that inserts another file's content (DocumentImporter.loadDocument
 * takes the field itself as them): the file and where its name is found among the field's
 * arguments, the part to take (bookmark, or XPath with its namespaces), the converter and
 * transform to use, and whether the inserted result is locked against updates.
 */
public interface ImportSettings {
    String getFileName();

    /** The index of the field argument that holds the file name. */
    int getFileNameArgument();

    String getBookmarkName();

    String getXPath();

    /** The namespace declarations the XPath uses, written as attributes. */
    String getNamespaces();

    String getTransformFile();

    String getConverterType();

    boolean isLocked();
}
