package app.render;

/**
 * Names a resource (a font or an image) of an XPS package save (DocumentPackage): the part name it
 * is written under, without a leading slash; the engine's ResourceHandler is one.
 */
public interface ResourceSink {
    /** The part name for a resource with the given file extension (without the dot); data is null for a font. */
    String nameResource(byte[] data, String extension);
}
