/*
 * ElementStackWalker that, on each match, maps a node of the current FieldState to that
 * FieldState. kind 22 uses markers.start, 23 uses the separator (only when it is non-null), and 24
 * uses markers.end. Any other kind throws at the first match, not in the constructor. A repeated
 * node replaces its earlier mapping.
 */
package app.document;

import java.util.HashMap;

public final class RecordingNode extends ElementStackWalker {
    public HashMap<Node2, FieldState> nodeMap = new HashMap<>();
    public int kind;

    public RecordingNode(int kind) {
        super(null);
        this.kind = kind;
    }

    @Override
    public final void onMatch() {
        switch (kind) {
            case 22:
                nodeMap.put(currentResult().markers.start, currentResult());
                break;
            case 23:
                if (currentResult().getSeparator() != null)
                    nodeMap.put(currentResult().getSeparator(), currentResult());
                break;
            case 24:
                nodeMap.put(currentResult().markers.end, currentResult());
                break;
            default:
                throw new IllegalArgumentException();
        }
    }
}
