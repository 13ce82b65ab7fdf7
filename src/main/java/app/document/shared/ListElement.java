package app.document.shared;

/**
 * A list at one nesting depth; nested lists are added to it as children. The numbering kind comes
 * from the list level's number style (0 when the style has no kind of its own).
 */
public final class ListElement extends ElementContainer {
    public final int numbering;

    public ListElement(int numbering) {
        this.numbering = numbering;
    }
}
