package app.document;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the chain of tracked runs of a layout (RunBuilder: when its runs are placed each run is
 * linked after the one before it, with one flush at the end; when they are cleared each tracked
 * run is untracked). Links wait until flush; an untracked run leaves the chain, its predecessor
 * then leading to its successor.
 */
public class Tracker {
    /** The run each tracked run follows (null for a run at the start of a chain). */
    public final HashMap<BoxItem2, BoxItem2> previous = new HashMap<>();

    /** The run that follows each tracked run. */
    public final HashMap<BoxItem2, BoxItem2> following = new HashMap<>();

    /** The document each tracked run was linked for. */
    public final HashMap<BoxItem2, Object> documents = new HashMap<>();

    private final ArrayList<Object[]> pending = new ArrayList<>();

    /** Links run after prev (prev may be null); takes effect at the next flush. */
    public void linkRuns(Object document, BoxItem2 prev, BoxItem2 run) {
        pending.add(new Object[] {document, prev, run});
    }

    /** Puts the pending links into the chain, in the order they were made. */
    public void flush() {
        for (Object[] link : pending) {
            BoxItem2 prev = (BoxItem2) link[1];
            BoxItem2 run = (BoxItem2) link[2];
            BoxItem2 oldPrev = previous.get(run);
            if (oldPrev != null && following.get(oldPrev) == run) {
                following.remove(oldPrev);
            }
            previous.put(run, prev);
            documents.put(run, link[0]);
            if (prev != null) {
                following.put(prev, run);
            }
        }
        pending.clear();
    }

    /** Takes the run out of the chain. */
    public void untrack(BoxItem2 run) {
        for (int i = pending.size() - 1; i >= 0; i--) {
            if (pending.get(i)[2] == run) {
                pending.remove(i);
            }
        }
        BoxItem2 prev = previous.remove(run);
        BoxItem2 next = following.remove(run);
        documents.remove(run);
        if (prev != null) {
            if (next != null) {
                following.put(prev, next);
            } else if (following.get(prev) == run) {
                following.remove(prev);
            }
        }
        if (next != null && previous.get(next) == run) {
            previous.put(next, prev);
        }
    }

    public boolean isTracked(BoxItem2 run) {
        return previous.containsKey(run);
    }
}
