package app.document;

/**
 * The laid-out item of a run of type 12803 (TextRunLayout makes one beside the tab, footnote and
 * float items); like its siblings it takes everything from its source run.
 * The other sense of the name, DocumentBuilder.insertBookmarkNode's document node (made from the
 * document, a DocumentOptions2 and the current run properties; nothing calls that method), is not
 * this class.
 */
public class BookmarkNode extends MediaItem {
    public BookmarkNode(Edge source) {
        super(source);
    }
}
