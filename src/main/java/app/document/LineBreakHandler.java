/*
 * Implements field and bookmark behaviour for a line-break field. init builds the SelectionRange
 * and reads the layout switches: whether item 0 has non-empty formatted text, the range formatted
 * from item 0, and the alignment taken from the "\l" switch. findActiveRange returns that range
 * only when there is leading text and the range is not empty, and getPicture and createRange build
 * on it. Several interface methods return fixed answers or throw IllegalStateException. init must
 * run before the others, because state and range are set only there.
 */
package app.document;

import app.render.Key;

public final class LineBreakHandler extends FieldState implements FieldHandler, BookmarkAware {
    public static final Key LINE_BREAK_PATTERNS = new Key("\\n", "\\f", "\\l");

    public boolean hasLeadingText;
    public Event range;
    public int alignment;

    public final Event findActiveRange() {
        // Returns null when there is no leading text or the range is empty; otherwise activates
        // the range before returning it.
        if (hasLeadingText && !this.range.isEmpty()) {
            this.range.activate();
            return this.range;
        }
        return null;
    }

    @Override
    @Deprecated
    public final Paragraph getPicture() {
        Event range = this.findActiveRange();
        if (range == null) {
            return null;
        }
        // The picture is the first type-8 child of the node where the range starts; with no active
        // range there is none.
        return (Paragraph) range.start.node.getChildByType(8);
    }

    @Override
    @Deprecated
    public final String getContent() {
        throw new IllegalStateException();
    }

    @Override
    @Deprecated
    public final int classifyBreak(String s) {
        // A matchIndex result of 0 gives 1. Results 1 and 2 fall out of the switch to the final
        // return of 2. Any other result gives 0.
        switch (LINE_BREAK_PATTERNS.matchIndex(s)) {
            default: {
                return 0;
            }
            case 0: {
                return 1;
            }
            case 1:
            case 2: 
        }
        return 2;
    }

    @Override
    @Deprecated
    public final Event findEvent() {
        return null;
    }

    @Override
    @Deprecated
    public final int lookupIndex(String s) {
        throw new IllegalStateException();
    }

    @Override
    @Deprecated
    public final boolean isCollapsed() {
        return false;
    }

    @Override
    public final boolean hasNewlineMarker() {
        return this.getLayout().findSwitch("\\n") != null;
    }

    @Override
    @Deprecated
    public final int getAlignment() {
        return this.alignment;
    }

    @Override
    @Deprecated
    public final boolean isDefined() {
        return true;
    }

    @Override
    @Deprecated
    public final Event createRange(String name) {
        Event range = this.findActiveRange();
        if (range == null) {
            return null;
        }
        // Both markers carry a reference made from the state's start node, and the same name. The
        // start marker goes beside the range's start node and the end marker beside its end node,
        // with the insertChild flag chosen by the isStart and isEnd tests. BookmarkRange then
        // computes the result from the pair.
        ListLevelNode start = new ListLevelNode(this.state.startNode.createRef(), name, 0);
        EventSide rangeStart = range.start;
        Node2 container = rangeStart.node;
        if (rangeStart.isStart()) {
            container.getParentNode().insertChild(start, container, true);
        } else {
            container.getParentNode().insertChild(start, container, false);
        }
        EndNode end = new EndNode(this.state.startNode.createRef(), name);
        EventSide rangeEnd = range.end;
        Node2 endContainer = rangeEnd.node;
        if (rangeEnd.isEnd()) {
            endContainer.getParentNode().insertChild(end, endContainer, false);
        } else {
            endContainer.getParentNode().insertChild(end, endContainer, true);
        }
        return BookmarkRange.compute(start, end);
    }

    @Override
    @Deprecated
    public final int getPageNumber() {
        throw new IllegalStateException();
    }

    @Override
    public final void init(FieldNode start, FieldCode code, ControlWord2 end) {
        this.state = new SelectionRange(start, code, end);
        LazyText first = this.getLayout().itemAt(0);
        int alignment = 1;
        // Leading text is true only when item 0 exists and its formatText(true) result has at
        // least one character.
        this.hasLeadingText = first != null && first.formatText(true).length() > 0;
        SwitchParser layout = this.getLayout();
        this.range = layout.formatOf(layout.itemAt(0));
        if (this.getLayout().findSwitch("\\l") != null) {
            // The alignment stays at 1 unless the "\l" switch is present and its value passes
            // IntRange.isValidDigit.
            int value = this.getLayout().formatValue("\\l").getIntValue(1);
            if (IntRange.isValidDigit(value)) {
                alignment = value;
            }
        }
        this.alignment = alignment;
    }
}
