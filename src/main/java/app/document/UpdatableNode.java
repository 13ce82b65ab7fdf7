package app.document;

/**
 * A node the DOCX reader finishes only once the whole body is read (when every list, style and
 * bookmark it refers to is known): the reader calls update on each after the lists are updated.
 */
public interface UpdatableNode {
    void update();
}
