/*
 * Parses list override entries. Keywords set the current StyleRun's style id and position. When
 * group 69 begins, that run is added to the document's overrides and its position is registered
 * with the matching list definition. When the group ends, a new StyleRun with the next override
 * index replaces it. Group 70 is delegated to a ListOverrideHandler that shares the current run.
 */
package app.document;

import app.render.IndexedNodeMap;
import app.render.Key;

public final class ListHandler extends GroupHandler {
    public static final Key LIST_KEYWORDS;
    public StyleRun currentList;
    public IndexedNodeMap<ComputedStyle2> listTable;

    @Override
    public final void handleText(RtfToken token) {
        // Index 0 (\listid) sets styleId and index 1 (\ls) sets position; any other keyword goes
        // to handleUnknown.
        switch(LIST_KEYWORDS.indexOf(token.getKeyword())) {
            case 0:
                this.currentList.styleId = token.getIntValue();
                break;
            case 1:
                this.currentList.position = token.getIntValue();
                break;
            default:
                this.handleUnknown(token);
        }

    }

    @Override
    public final void onGroupBegin() {
        if (this.getCurrentToken().id == 69) {
            this.context.document.overrides.add(this.currentList);
            // An id that is absent from listTable is still added to overrides but registers no
            // position.
            ComputedStyle2 list = this.listTable.get(this.currentList.styleId);
            if (list != null) {
                list.listDefinition.registerOverride(this.currentList.position);
            }
        }

    }

    @Override
    public final GroupHandler enterChild(GroupInfo child) {
        switch(child.id) {
            case 69:
                return this;
            case 70:
                return new ListOverrideHandler(this.context, this.currentList);
            default:
                return null;
        }
    }

    @Override
    public final void handleEnd(RtfToken token) {
        if (this.getCurrentToken().id == 69) {
            // A new run is prepared only after the previous one has been handed to overrides, so
            // each group gets its own StyleRun.
            int styleId = this.context.document.overrides.nextIndex();
            this.currentList = new StyleRun(this.context.document, styleId);
        }

    }

    public ListHandler(RtfWriterContext context, IndexedNodeMap<ComputedStyle2> listTable) {
        super(context);
        this.listTable = listTable;
    }

    static {
        LIST_KEYWORDS = new Key("\\listid", "\\ls");
    }
}
