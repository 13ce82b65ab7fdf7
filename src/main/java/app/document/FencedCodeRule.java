/*
 * A scorer that tracks, across successive calls, whether lines fall inside a fenced code block, so
 * lines must be fed to accepts in order. It accepts a line that opens a fence, or one that ends a
 * fence, only when the selector's table is non-empty, and each acceptance raises priority by one.
 */
package app.document;

import app.render.Regex;

// Tracks whether lines fall inside a fenced code block.
public final class FencedCodeRule extends Scorer {
    public boolean inFence;
    public Regex openFencePattern;
    public Regex closeFencePattern;

    public FencedCodeRule() {
        // Up to three leading spaces and an optional '>' quote marker, then three or more
        // backticks or tildes; the close pattern also requires the marker to run to the end of the
        // line.
        this.openFencePattern = new Regex("(^\\s{0,3}(>\\s{0,4})?(([`]{3,}(?!`))|[~]{3,}))", 0);
        this.closeFencePattern = new Regex("(^\\s{0,3}(>\\s{0,4})?([`]{3,}|[~]{3,})$)", 0);
    }

    @Override
    public boolean accepts(StyleSelector selector) {
        if (this.inFence) {
            boolean flag = false;
            // A non-empty table also ends the fence, even when the line is no closing marker.
            if (this.closeFencePattern.isMatch(selector.label) || !selector.table.isEmpty()) {
                this.inFence = false;
                flag = true;
            }
            if (flag) {
                this.priority++;
                return true;
            }
        }
        else if (this.inFence = this.openFencePattern.isMatch(selector.label)) {
            // inFence was already set by the open match in the condition above, so it stays true
            // even when this check fails and false is returned.
            boolean flag2 = !selector.table.isEmpty();
            if (flag2) {
                this.priority++;
                return true;
            }
        }
        return false;
    }

    @Override
    public int kind() {
        return 2;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
