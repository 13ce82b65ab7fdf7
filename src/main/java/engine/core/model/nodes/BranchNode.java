package engine.core.model.nodes;

/**
 * One branch of a node tree: the condition it is taken on (match) and the action it runs (body).
 * CommonUtils.addAndCreateBranch builds them.
 */
public class BranchNode {
    public final Branch.Condition match;
    public final Branch.Action body;

    public BranchNode(Branch.Condition match, Branch.Action body) {
        this.match = match;
        this.body = body;
    }
}
