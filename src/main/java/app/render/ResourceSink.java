package app.render;

/**
 * Takes a resource (an image) of an XML package save and gives the name it is referred to by
 * in the package (DocumentPackage); the engine's ResourceHandler is one.
 */
public interface ResourceSink {
    /** The part name for a resource with the given file extension (without the dot). */
    String nameResource(byte[] data, String extension);
}
