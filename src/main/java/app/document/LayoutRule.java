package app.document;

/**
 * A layout fix-up rule (ReplaceRule is one): apply tries it on a box of a document, checkCandidate
 * picks the node it works on, acceptsTarget tests a run, isApplicable says whether it runs at all
 * and allowsSplit whether its result may be split over lines. replace merges a picked space or
 * break line into the line before it and marks the scope for re-layout.
 */
public abstract class LayoutRule {
    /**
     * Whether rules run by default while change bars are not ignored; true is the project's own
     * choice. With change bars ignored they always run.
     */
    public static boolean applyWithChangeBars = true;

    public abstract boolean apply(Document3 document, ContainerBox node, boolean skipFormatting);

    public abstract boolean checkCandidate(ContainerBox node, boolean skipFormatting);

    public abstract boolean acceptsTarget(RunProperties2 tester);

    public abstract boolean isApplicable(boolean ignoreChangeBars);

    public abstract boolean allowsSplit();

    /** A locked line keeps its layout: no rule may change it. */
    public static boolean isLocked(Container4 line) {
        return line != null && line.isLocked();
    }

    public static boolean isApplicableByDefault(boolean ignoreChangeBars) {
        return ignoreChangeBars || applyWithChangeBars;
    }

    /**
     * Merges target into the line before it: target's child edges move to the end of that line,
     * target leaves its box, and scope is marked for re-layout (flags 1, and 3 to format again
     * unless skipFormatting; the flag values are the project's own choice). False when target
     * has no line before it in the same box, or scope is null.
     */
    public boolean replace(Container4 target, ContainerBox scope, boolean skipFormatting) {
        if (target == null || scope == null) {
            return false;
        }
        ContainerBox box = target.getParent();
        if (box == null || !(target.prev instanceof Container4) || ((Container4) target.prev).getParent() != box) {
            return false;
        }
        Container4 before = (Container4) target.prev;
        java.util.ArrayList<Edge> moved = target.children();
        for (Edge child : moved) {
            target.removeChild(child, false);
        }
        for (Edge child : moved) {
            before.addChild(child);
        }
        box.removeChild(target, true);
        scope.resetFlags(skipFormatting ? 1 : 3);
        return true;
    }
}
