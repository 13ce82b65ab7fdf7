package app.document;

/**
 * Steps through cells and fires one of the four hooks for each newly reached
 * cell. Setting {@link #stopped} from a hook ends the walk.
 */
public class ToolLoop extends NodeIterator3 {

    public boolean stopped;

    public ToolLoop(Event range) {
        super(range, true);
    }

    /**
     * Drives the walk until {@link #stopped} is set or no further step is
     * possible.
     */
    public final void run() {
        // Starts true; it tells moveNext whether the last forward hook was onSuccess.
        boolean lastWasOpen = true;
        Node2 last = null;
        // Reset so that a stop left over from a previous run does not end this one at once.
        stopped = false;
        do {
            // Checked before stepping, so a hook that sets stopped ends the walk after the current
            // cell.
            if (stopped) break;
            if (!moveNext(lastWasOpen, false)) break;
            // A step that stays on the same cell fires no hook and leaves lastWasOpen as it was.
            if (last == current()) continue;
            boolean doContinue;
            // Reverse steps fire only onDone. Other cells reached in reverse fire nothing and keep
            // lastWasOpen.
            if (direction.isReverse()) {
                doContinue = current().isContainer()
                        && TextUtil.isSameOrDescendant(range.start.node, current());
                if (doContinue) {
                    onDone();
                }
            } else if (current().isContainer()) {
                doContinue = TextUtil.isSameOrDescendant(range.end.node, current());
                if (doContinue) {
                    onSuccess();
                    lastWasOpen = true;
                } else {
                    onFail();
                    lastWasOpen = false;
                }
            } else {
                onIdle();
                lastWasOpen = false;
            }
            last = current();
        } while (true);
    }

    /** Called when stepping forward onto a container cell that matches the range end. */
    public void onSuccess() {}

    /** Called when stepping forward onto any other container cell. */
    public void onFail() {}

    /** Called when stepping forward onto a cell that is not a container. */
    public void onIdle() {}

    /** Called when stepping in reverse onto a container cell that matches the range start. */
    public void onDone() {}
}
