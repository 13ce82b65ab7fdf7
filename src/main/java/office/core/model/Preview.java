package office.core.model;

/**
 * The annotation built for an embedded object (a drawing's OleHolder keeps it in oleData). One
 * that is embedded is drawn as a note: it is then a NotePreview.
 */
public interface Preview {
    boolean isEmbedded();
}
