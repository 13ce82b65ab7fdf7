package office.core.model;

/** The preview of an embedded object that is drawn as a note. */
public class NotePreview extends Preview {
    public NotePreview(byte[] data) {
        super(data);
    }
}
