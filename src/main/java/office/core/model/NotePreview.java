package office.core.model;

/** An embedded object's annotation that is drawn as a note (PageOutput.renderNote). */
public interface NotePreview extends Preview {
}
