/*
 * Executes a bookmark link, but only when both a name and a target are present. It selects the
 * named bookmark if one is found, then either navigates to the target's URL or dispatches the
 * target's event. Finally it inserts a start marker and an end marker carrying the name into the
 * active view.
 */
package app.document;

import app.render.StringUtil;

public final class BookmarkAction extends EditorAction
{
    public String name;
    public LinkTarget target;
    
    @Override
    public final void execute() {
        if (StringUtil.isNotEmpty(this.name) && this.target != null) {
            final BookmarkRange bookmark = FileOpener.findBookmark(this.fieldState, this.name);
            if (bookmark != null) {
                bookmark.select();
            }
            final Event event = this.target.getEvent();
            // With no event, the target's address URL is followed. Otherwise selection mode 1 is
            // set and the state is marked dirty before dispatch.
            if (event == null) {
                final String url = this.target.getAddress().getUrl();
                new HyperlinkNavigator(this.fieldState, url, false).navigate();
            }
            else {
                this.fieldState.setSelectionMode(1);
                this.fieldState.setDirty(true);
                EventDispatcher.dispatch(event, this.fieldState.state.mainView, new EventCallback(event, true), null, 7);
            }
            final ListLevelNode startMarker = new ListLevelNode(this.getDocument(), this.name, 0);
            this.fieldState.getActiveView().getNodes().insert(startMarker, this.fieldState.getActiveView(), true);
            final EndNode endMarker = new EndNode(this.getDocument(), this.name);
            this.fieldState.getActiveView().getNodes().insert(endMarker, this.fieldState.getActiveView(), false);
        }
    }
    
    public BookmarkAction(final FieldState s, final String name, final LinkTarget target) {
        super(s);
        this.name = name;
        this.target = target;
    }
}
