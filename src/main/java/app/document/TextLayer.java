package app.document;

/**
 * The layer of a laid-out text that holds its cursor: LineBoxLayout.getContext casts its source's
 * layer to it and takes the cursor owner. Nothing in the tree creates one yet.
 */
public class TextLayer {

    public CharIndexCursorOwner cursorOwner;

    public CharIndexCursorOwner getCursorOwner() {
        return cursorOwner;
    }
}
