package office.core.model;

public class NotePreview {
}
