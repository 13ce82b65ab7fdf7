package app.document;

/**
 * Told of each element a part reader steps onto (FontFaceParser2 reports every child of
 * office:font-face-decls before it reads or skips it), so a caller can keep elements the reader
 * itself does not import. isEnd is true when the element's end is reached.
 */
public interface ElementListener {
    void onElement(String element, boolean isEnd);
}
