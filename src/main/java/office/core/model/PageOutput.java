package office.core.model;

/** Where laid-out drawings of a page go. */
public interface PageOutput {
    void translate(float x, float y);

    void endPage();

    void renderTextBox(TextBox box);

    void renderNote(NotePreview note);
}
