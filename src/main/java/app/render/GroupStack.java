/*
 * Keeps a stack of nested drawing groups, each remembering the transform, clip, shape and paint
 * that were active when it opened. pushGroup folds the current clip and a group matrix into the
 * transform and moves the current shape into the path builder's pending shape. popGroup unwinds to
 * the newest matching entry, rebuilds transform and pending shape from the entries that remain,
 * then reapplies both states.
 */
package app.render;

public final class GroupStack {
    public EntryStack<GroupEntry> entries = new EntryStack<>();
    public PathBuilder pathBuilder;
    public GraphicsState graphicsState;

    /**
     * Graphics state is reapplied only when the group matrix is not identity; entries pushed here
     * always have kind 1.
     */
    public final void pushGroup(int type, Matrix2 matrix) {
        GraphicsState graphicsState = this.graphicsState;
        MatrixPair matrixPair = new MatrixPair(graphicsState.savedTransform, graphicsState.clip);
        graphicsState.transform = graphicsState.transform.copy();
        graphicsState.transform.concat(graphicsState.clip);
        graphicsState.transform.concat(matrix);
        graphicsState.clip = new Matrix2();
        if (!matrix.isIdentity()) {
            graphicsState.apply();
        }
        ShapeState shapeState = new ShapeState(this.pathBuilder.shape, this.pathBuilder.paint);
        PathBuilder pathBuilder = this.pathBuilder;
        pathBuilder.pending = pathBuilder.pending.overlay(pathBuilder.shape);
        pathBuilder.shape = Shapes.EMPTY;
        GroupEntry groupEntry = new GroupEntry(type, 1, matrixPair, shapeState);
        this.entries.push(groupEntry);
    }

    /**
     * Does nothing when no entry matches. Otherwise every entry above the match is discarded with
     * it: for stack A, B, C (C on top) and a match on B, both C and B are popped and only A is
     * left to rebuild from.
     */
    public final void popGroup(int type, int kind) {
        GroupEntry groupEntry = null;
        EntryStack<GroupEntry> entryStack = this.entries;
        // Scans from top to bottom and stops at the first match found, which is the newest entry
        // with this type and kind.
        for (int size = entryStack.size(); size > 0; size--) {
            GroupEntry candidate = entryStack.elementAt(size - 1);
            if (candidate.type == type && candidate.kind == kind) {
                groupEntry = candidate;
                break;
            }
        }
        if (groupEntry != null) {
            while (true) {
                if (this.entries.size() > 0) {
                    GroupEntry pop = this.entries.pop();
                    if (pop == groupEntry) {
                        groupEntry = pop;
                        break;
                    }
                } else {
                    groupEntry = null;
                    break;
                }
            }
        }
        GroupEntry popped = groupEntry;
        if (popped != null) {
            GraphicsState graphicsState = this.graphicsState;
            MatrixPair matrixPair = popped.matrices;
            // Only the kind 1 entries left on the stack, taken from top to bottom, contribute
            // their saved clips to the new transform and their saved shapes to the pending shape.
            Matrix2 transform = new Matrix2();
            EntryStack<GroupEntry> entryStack2 = this.entries;
            int size2 = entryStack2.size();
            while (size2 > 0) {
                GroupEntry entry = entryStack2.elementAt(size2 - 1);
                if (entry.kind == 1) {
                    transform.concat(entry.matrices.savedClip);
                }
                size2--;
            }
            // The popped entry's saved transform, clip, shape and paint are restored, not the ones
            // current at pop time.
            graphicsState.savedTransform = matrixPair.savedTransform;
            graphicsState.transform = transform;
            graphicsState.clip = matrixPair.savedClip;
            graphicsState.apply();
            PathBuilder pathBuilder = this.pathBuilder;
            Shape shape = popped.state.shape;
            Shape pending = Shapes.EMPTY;
            EntryStack<GroupEntry> entryStack3 = this.entries;
            int size3 = entryStack3.size();
            while (size3 > 0) {
                GroupEntry entry = entryStack3.elementAt(size3 - 1);
                if (entry.kind == 1) {
                    pending = pending.overlay(entry.state.shape);
                }
                size3--;
            }
            pathBuilder.shape = shape;
            pathBuilder.pending = pending;
            pathBuilder.paint = popped.state.paint;
            pathBuilder.apply();
        }
    }

    public GroupStack(PathBuilder pathBuilder, GraphicsState graphicsState) {
        this.pathBuilder = pathBuilder;
        this.graphicsState = graphicsState;
    }
}
