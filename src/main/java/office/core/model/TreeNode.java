package office.core.model;

public class TreeNode {
}
