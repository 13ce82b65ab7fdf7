package office.core.model;

import app.render.TreeNode;

/** An element that wraps drawings, known by its name (such as "anchor"). */
public class WrapperNode extends TreeNode {
    public String name;

    public WrapperNode(String name) {
        super(2);
        this.name = name;
    }
}
