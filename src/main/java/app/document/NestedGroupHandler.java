package app.document;

/**
 * A group handler that keeps some of its child groups (enterChild returning itself) and so sees
 * the words and text of several nested groups: currentGroup tells which group is open now, and the
 * text of that group arrives at handleValue.
 */
public abstract class NestedGroupHandler extends GroupHandler {

    public NestedGroupHandler(RtfWriterContext context) {
        super(context);
    }

    /** The destination of the innermost open group. */
    public final GroupInfo currentGroup() {
        return currentState().keyword;
    }

    /** The text of the current group; the base keeps none, as GroupHandler.handleParam. */
    public void handleValue(RtfToken token) {
        super.handleParam(token);
    }

    @Override
    public void handleParam(RtfToken token) {
        handleValue(token);
    }
}
