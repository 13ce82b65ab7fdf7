package office.core.model;

import app.render.TreeNode;

/** A paragraph node of the document tree. */
public class Paragraph extends TreeNode {
    public Paragraph() {
        super(1);
    }
}
