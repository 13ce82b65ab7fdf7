package office.core.model;

import java.util.ArrayList;

/**
 * The customizations read from a document's keymap part.
 */
public final class DocumentState {
    /** Key bindings, in document order. */
    public ArrayList<KeyBinding> drawingObjects;
    /** Allocated commands, in manifest order. */
    public ArrayList<AcdData> shapes;
    /** Decoded toolbar data. */
    public Object theme;
}
