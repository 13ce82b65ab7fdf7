package app.render;

/**
 * A package part whose content is produced on demand: XmlPartWriter.finish has each stream part
 * write itself into a memory buffer and copies the buffer to the part's stream. Nothing in the
 * tree implements it yet.
 */
public interface StreamSource {
    /** Writes the part's content into target, from target's current position. */
    void writeTo(InputSource target) throws java.io.IOException;
}
