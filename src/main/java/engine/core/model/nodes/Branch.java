package engine.core.model.nodes;

/**
 * The parts of a conditional branch: the condition it tests and the action it runs.
 * CommonUtils.addAndCreateBranch hands one of each to a new BranchNode.
 */
public final class Branch {
    private Branch() {
    }

    /** The test a branch is taken on. */
    public interface Condition {
    }

    /** What a taken branch does. */
    public interface Action {
    }
}
