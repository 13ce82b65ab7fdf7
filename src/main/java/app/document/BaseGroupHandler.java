package app.document;

/**
 * An RTF group handler whose work is split into four hooks: handleMathRun when its group opens
 * (the node the group stands for), handleSymbol for each control word inside it, flushPending when
 * the group closes (closing what handleMathRun or handleSymbol opened) and createHandler for a
 * child group. The GroupHandler callbacks the reader makes are routed to them; a subclass
 * overrides the hooks and calls super for the codes it does not handle.
 */
public abstract class BaseGroupHandler extends GroupHandler {

    public BaseGroupHandler(RtfWriterContext context) {
        super(context);
    }

    /**
     * The group has opened; the base opens nothing.
     */
    public void handleMathRun(RtfToken token) {
    }

    /**
     * A control word nobody took: marked ignored and reported, as GroupHandler.handleUnknown does.
     */
    public void handleSymbol(RtfToken token) {
        handleUnknown(token);
    }

    /**
     * The group closes; the base has nothing open.
     */
    public void flushPending() {
    }

    /**
     * The handler for a child group; the base declines it as GroupHandler.enterChild does.
     */
    public GroupHandler createHandler(GroupInfo info) {
        return super.enterChild(info);
    }

    @Override
    public void onGroupBegin() {
        handleMathRun(getCurrentToken());
    }

    @Override
    public void handleText(RtfToken token) {
        handleSymbol(token);
    }

    @Override
    public void onGroupClose() {
        flushPending();
    }

    @Override
    public GroupHandler enterChild(GroupInfo info) {
        return createHandler(info);
    }
}
