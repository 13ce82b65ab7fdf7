package app.document;

/**
 * The handler of an RTF group that opens a section of content (FootnoteSection extends it): bound
 * to its reader group when the group begins, it hands the group's start and end to startSection and
 * endSection and its control words to handleControlWord. parent is the state of the enclosing
 * group (a plain RtfGroupState bound to that group when its handler is of another kind).
 */
public class RtfGroupState extends GroupHandler {

    /** The state of the enclosing group; null for the outermost group. */
    public RtfGroupState parent;
    /** The reader group this state is bound to; null before the group begins and after it ends. */
    public GroupState group;

    public RtfGroupState(RtfWriterContext context) {
        super(context);
    }

    /** The state for the given group: its handler when that is one, else a plain state bound to it. */
    public static RtfGroupState of(RtfWriterContext context, GroupState group) {
        if (group == null) {
            return null;
        }
        if (group.handler instanceof RtfGroupState) {
            return (RtfGroupState) group.handler;
        }
        RtfGroupState state = new RtfGroupState(context);
        state.bind(group);
        return state;
    }

    /** Binds this state to the group and its enclosing group's state. */
    public void bind(GroupState group) {
        this.group = group;
        this.parent = group == null ? null : of(context, group.parent);
    }

    /** The bound group, or the reader's innermost group when none is bound. */
    public final GroupState getGroup() {
        return group != null ? group : currentState();
    }

    /** The destination word of the group: its own, else the one its text belongs to. */
    public GroupInfo getDestination() {
        GroupState g = getGroup();
        GroupState destination = g.destination != null ? g.destination : g;
        return destination.keyword;
    }

    /** The group that holds the character formatting in effect. */
    public GroupState getCharacterState() {
        return getGroup();
    }

    @Override
    public void onGroupBegin() {
        bind(currentState());
        startSection(getCurrentToken());
    }

    @Override
    public void onGroupClose() {
        endSection();
    }

    /** A control word this state does not handle is reported as unsupported. */
    public void handleControlWord(RtfToken keyword) {
        handleUnknown(keyword);
    }

    /** A section this state does not know: its opening word is reported as unsupported. */
    public void startSection(RtfToken keyword) {
        if (keyword != null) {
            handleUnknown(keyword);
        }
    }

    /** Ends the section: the state is unbound from its group. */
    public void endSection() {
        this.group = null;
        this.parent = null;
    }
}
